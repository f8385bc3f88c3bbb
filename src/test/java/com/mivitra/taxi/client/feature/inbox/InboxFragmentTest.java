package com.mivitra.taxi.client.feature.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ActionMode;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.menu.MenuAdapter;
import com.mivitra.taxi.support.StandInServerRule;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The inbox from the drawer: opening an unread message and deleting one lower the drawer's unread counter; pages of 20. */
@RunWith(RobolectricTestRunner.class)
public class InboxFragmentTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    private QUpMainActivity activity;
    private ListView drawer;

    @Test
    public void readingAndDeletingMessagesLowerTheCounter() {
        message("m1", "u1", "Welcome", false, "2024-01-01T10:00:00.000Z");
        message("m2", "u1", "Weekend offer", false, "2024-02-01T10:00:00.000Z");
        message("m3", "u1", "Receipt", true, "2024-03-01T10:00:00.000Z");
        message("m4", "u2", "Not yours", false, "2024-04-01T10:00:00.000Z");
        ListView list = openInbox();
        assertEquals("2", badge());
        assertEquals("Receipt", subject(list, 0));
        assertEquals("Weekend offer", subject(list, 1));
        assertEquals("Welcome", subject(list, 2));
        assertEquals(3, list.getAdapter().getCount());

        shadowOf(list).performItemClick(1);
        WebView content = activity.findViewById(R.id.tvContent);
        assertEquals("<p>Weekend offer</p>", shadowOf(content).getLastLoadData().data);
        StandInServerRule.idleUntil(() -> Boolean.TRUE.equals(rule.server.getState().inbox.get("m2").get("read")));
        StandInServerRule.idleUntil(() -> "1".equals(badge()));

        navigationButton().performClick();
        StandInServerRule.idleUntil(() -> list.isShown());
        assertEquals(View.GONE, content.getVisibility());

        delete(list, 2);   // "Welcome", unread
        assertEquals("", badge());
        StandInServerRule.idleUntil(() -> !rule.server.getState().inbox.containsKey("m1"));
        delete(list, 0);   // "Receipt", read: the counter stays
        StandInServerRule.idleUntil(() -> !rule.server.getState().inbox.containsKey("m3"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("", badge());
        assertTrue(rule.server.getState().inbox.containsKey("m4"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        for (int i = 10; i < 35; i++) {
            message("p" + i, "u1", "Message " + i, true, "2024-01-01T10:" + i + ":00.000Z");
        }
        ListView list = openInbox();
        assertEquals(20, list.getAdapter().getCount());
        list.setSelection(19);
        StandInServerRule.idleUntil(() -> list.getAdapter().getCount() == 25);
        assertEquals("Message 34", subject(list, 0));
        assertEquals("Message 10", subject(list, 24));
    }

    /** Signs in and opens the inbox from the drawer; returns its list once the first page is in. */
    private ListView openInbox() {
        rule.signIn();
        activity = Robolectric.buildActivity(QUpMainActivity.class).setup().get();
        drawer = activity.findViewById(R.id.left_drawer);
        shadowOf(drawer).performItemClick(((MenuAdapter) drawer.getAdapter()).getPositionById(6));
        StandInServerRule.idleUntil(() -> activity.findViewById(R.id.lvInbox) != null
                && ((ListView) activity.findViewById(R.id.lvInbox)).getAdapter() != null);
        return activity.findViewById(R.id.lvInbox);
    }

    private void message(String id, String userId, String subject, boolean read, String createdDate) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("_id", id);
        message.put("subject", subject);
        message.put("content", "<p>" + subject + "</p>");
        message.put("read", read);
        message.put("createdDate", createdDate);
        message.put("userId", userId);
        rule.server.getState().inbox.put(id, message);
    }

    /** The unread count the drawer's inbox row shows; empty when hidden. */
    private String badge() {
        int row = ((MenuAdapter) drawer.getAdapter()).getPositionById(6);
        TextView badge = drawer.getAdapter().getView(row, null, drawer).findViewById(R.id.tvMenuBadge);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** Long-press selection of one row, then the action mode's delete item. */
    private void delete(ListView list, int position) {
        list.setItemChecked(position, true);
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        AbsListView.MultiChoiceModeListener callback = ReflectionHelpers.getField(list, "mMultiChoiceModeCallback");
        callback.onActionItemClicked(mode, mode.getMenu().findItem(R.id.actionDelete));
        StandInServerRule.idleUntil(() -> true);
        assertFalse(list.isItemChecked(position));
    }

    /** The toolbar's up arrow, shown in place of the drawer icon while a message is open. */
    private ImageButton navigationButton() {
        return ReflectionHelpers.getField(activity.findViewById(R.id.toolbar), "mNavButtonView");
    }

    private static String subject(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tvSubject)).getText().toString();
    }
}
