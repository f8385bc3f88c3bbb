/*
 * Exercises the inbox inside QUpMainActivity against a local DispatchServer. Tests fill the
 * server's inbox map through message(). openInbox signs in, opens the inbox from the drawer by
 * menu id 6, and waits for the list's adapter. badge() reads the unread count from the drawer row,
 * and delete() drives the list's multi-choice action mode through its private fields. Server state
 * is checked by waiting until its maps change, since requests are answered off the test thread.
 * The last test uses an InboxAdapter alone, with its filter.
 */
package com.mivitra.taxi.client.feature.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ActionMode;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.corundumstudio.socketio.SocketIOClient;
import com.google.gson.Gson;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.model.Inbox;
import com.mivitra.taxi.client.core.menu.MenuAdapter;
import com.mivitra.taxi.support.StandInServerRule;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The inbox from the drawer: opening an unread message and deleting one lower the drawer's unread counter; pages of 20; a recreated screen shows its list. */
@RunWith(RobolectricTestRunner.class)
public class InboxFragmentTest {

    /**
     * Each test gets the rule's server and app; message() writes into that server's inbox map.
     */
    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /**
     * Set by openInbox and read by badge() and navigationButton(), so those two work only after
     * openInbox.
     */
    private QUpMainActivity activity;
    private ListView drawer;

    @Test
    public void readingAndDeletingMessagesLowerTheCounter() {
        // Three messages for u1 and one for u2. m1 and m2 are unread and m3 is read, so the badge
        // starts at 2, the list holds 3 rows, and newer messages come first.
        message("m1", "u1", "Welcome", false, "2024-01-01T10:00:00.000Z");
        message("m2", "u1", "Weekend offer", false, "2024-02-01T10:00:00.000Z");
        message("m3", "u1", "Receipt", true, "2024-03-01T10:00:00.000Z");
        message("m4", "u2", "Not yours", false, "2024-04-01T10:00:00.000Z");
        ListView list = openInbox();
        // Only u1's unread messages count; u2's m4 adds nothing.
        assertEquals("2", badge());
        assertEquals("Receipt", subject(list, 0));
        assertEquals("Weekend offer", subject(list, 1));
        assertEquals("Welcome", subject(list, 2));
        assertEquals(3, list.getAdapter().getCount());

        // Opening the unread m2 shows its content in the WebView. The server then marks it read
        // and the badge falls from 2 to 1.
        shadowOf(list).performItemClick(1);
        WebView content = activity.findViewById(R.id.tvContent);
        assertEquals("<p>Weekend offer</p>", shadowOf(content).getLastLoadData().data);
        StandInServerRule.idleUntil(() -> Boolean.TRUE.equals(rule.server.getState().inbox.get("m2").get("read")));
        StandInServerRule.idleUntil(() -> "1".equals(badge()));

        // The up arrow closes the message, brings the list back and hides the content view.
        navigationButton().performClick();
        StandInServerRule.idleUntil(() -> list.isShown());
        assertEquals(View.GONE, content.getVisibility());

        // Deleting the last unread message hides the badge, which badge() reports as "".
        delete(list, 2);   // "Welcome", unread
        assertEquals("", badge());
        StandInServerRule.idleUntil(() -> !rule.server.getState().inbox.containsKey("m1"));
        delete(list, 0);   // "Receipt", read: the counter stays
        StandInServerRule.idleUntil(() -> !rule.server.getState().inbox.containsKey("m3"));
        // Only "Weekend offer" is left of the three rows. m4 belongs to u2, was never shown, and
        // stays on the server.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("", badge());
        assertTrue(rule.server.getState().inbox.containsKey("m4"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // 25 read messages, p10 to p34, whose minutes 10 to 34 set their order; the first page
        // holds 20 of them.
        for (int i = 10; i < 35; i++) {
            message("p" + i, "u1", "Message " + i, true, "2024-01-01T10:" + i + ":00.000Z");
        }
        ListView list = openInbox();
        assertEquals(20, list.getAdapter().getCount());
        // Selecting row 19, the last one loaded, brings the next page: 20 + 5 = 25 rows.
        list.setSelection(19);
        StandInServerRule.idleUntil(() -> list.getAdapter().getCount() == 25);
        // Newest first: Message 34 at row 0 and Message 10 at row 24.
        assertEquals("Message 34", subject(list, 0));
        assertEquals("Message 10", subject(list, 24));
    }

    @Test
    public void givenUpSelectionsDeletionsAndTheHomeItemKeepTheListRight() {
        for (int i = 10; i < 35; i++) {
            message("p" + i, "u1", "Message " + i, true, "2024-01-01T10:" + i + ":00.000Z");
        }
        ListView list = openInbox();
        // Opens the first message, then the home menu item brings back the list and the inbox
        // title.
        shadowOf(list).performItemClick(0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(list.isShown());
        assertEquals(activity.getString(R.string.menu_inbox), activity.getSupportActionBar().getTitle().toString());

        // a selection given up is not deleted with a later one
        list.setItemChecked(0, true);
        ((ActionMode) ReflectionHelpers.getField(list, "mChoiceActionMode")).finish();
        // Only row 1, Message 33, is checked now. p34 at row 0 was given up with the finished
        // action mode and must stay.
        delete(list, 1);   // "Message 33"
        StandInServerRule.idleUntil(() -> !rule.server.getState().inbox.containsKey("p33"));
        assertTrue(rule.server.getState().inbox.containsKey("p34"));

        // the next page still comes after a deletion, from where the server's list goes on
        list.setSelection(18);
        // 24 rows are 25 minus the deleted p33, and the oldest, Message 10, ends up last at row
        // 23.
        StandInServerRule.idleUntil(() -> list.getAdapter().getCount() == 24);
        assertEquals("Message 10", subject(list, 23));
    }

    @Test
    public void recreatedScreenShowsTheListItShowed() {
        rule.signIn();
        ActivityController<QUpMainActivity> screen = Robolectric.buildActivity(QUpMainActivity.class).setup();
        // u1's live connection is taken from the server's online map, so its session can be ended
        // and later restarted on the same socket.
        SocketIOClient connection = rule.server.getState().online.get("u1");
        rule.server.getState().endSession(connection);   // the first page is refused
        ListView drawer = screen.get().findViewById(R.id.left_drawer);
        shadowOf(drawer).performItemClick(((MenuAdapter) drawer.getAdapter()).getPositionById(6));
        // One second of real time for the refused first page to come back.
        long settled = System.currentTimeMillis() + 1000;
        StandInServerRule.idleUntil(() -> System.currentTimeMillis() > settled);
        // recreated with no page shown: the first page is asked for again
        rule.server.getState().startSession(connection, "u1");
        // After the restarted session, recreation asks for the first page again. u1 has no
        // messages yet, so the new list has an adapter with 0 rows.
        screen.recreate();
        StandInServerRule.idleUntil(() -> inboxList(screen) != null && inboxList(screen).getAdapter() != null);
        assertEquals(0, inboxList(screen).getAdapter().getCount());

        // a refresh replaces the saved list as it replaces the rows
        message("m1", "u1", "Welcome", false, "2024-01-01T10:00:00.000Z");
        // The refresh listener is read from SwipeRefreshLayout's private field, so a refresh can
        // run without a swipe gesture.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(
                screen.get().findViewById(R.id.swipe_refresh_list), "mListener");
        refresh.onRefresh();
        StandInServerRule.idleUntil(() -> inboxList(screen).getAdapter().getCount() == 1);
        // A second refresh still leaves 1 row, not 2, because the rows are replaced, not appended.
        refresh.onRefresh();
        StandInServerRule.idleUntil(() -> inboxList(screen).getAdapter().getCount() == 1);
        screen.recreate();
        StandInServerRule.idleUntil(() -> true);
        // The list saved at the last refresh, one row "Welcome", is the one the recreated screen
        // shows.
        assertEquals(1, inboxList(screen).getAdapter().getCount());
        assertEquals("Welcome", subject(inboxList(screen), 0));
    }

    @Test
    public void adapterChangesReachTheListAndTheUnfilteredRows() {
        // The adapter stands alone here, with no screen or server, and two rows.
        InboxAdapter adapter = new InboxAdapter(rule.app, R.layout.inbox_item, Arrays.asList(inbox("Welcome"), inbox("Receipt")));
        int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // insert notifies its observers once.
        adapter.insert(inbox("Offer"), 0);
        assertEquals(1, changes[0]);

        filter(adapter, "");   // keeps the unfiltered rows from here on
        adapter.addAll(Collections.singletonList(inbox("Weekend offer")));
        filter(adapter, "we");
        // Rows are Offer, Welcome, Receipt and Weekend offer. "we" keeps Welcome and Weekend
        // offer, so the match ignores case.
        assertEquals(2, adapter.getCount());   // Welcome, Weekend offer
        adapter.clear();
        filter(adapter, "");
        // clear also empties the unfiltered rows, so an empty filter brings nothing back.
        assertEquals(0, adapter.getCount());
    }

    private static Inbox inbox(String subject) {
        return new Gson().fromJson("{\"subject\": \"" + subject + "\"}", Inbox.class);
    }

    private static void filter(InboxAdapter adapter, String query) {
        boolean[] done = {false};
        // Android's Filter works off the main thread and reports through the listener, so the
        // helper waits for it.
        adapter.getFilter().filter(query, count -> done[0] = true);
        StandInServerRule.idleUntil(() -> done[0]);
    }

    private static ListView inboxList(ActivityController<QUpMainActivity> screen) {
        return screen.get().findViewById(R.id.lvInbox);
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
        // The inbox row is found by menu id 6, as in openInbox.
        int row = ((MenuAdapter) drawer.getAdapter()).getPositionById(6);
        // A new row view is built from the adapter instead of reading the drawer's on-screen
        // child, so it shows the adapter's current count.
        TextView badge = drawer.getAdapter().getView(row, null, drawer).findViewById(R.id.tvMenuBadge);
        // A badge that is not visible reads as "".
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** Long-press selection of one row, then the action mode's delete item. */
    private void delete(ListView list, int position) {
        // Checking a row in the list's multi-choice modal mode starts the action mode read next.
        list.setItemChecked(position, true);
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        AbsListView.MultiChoiceModeListener callback = ReflectionHelpers.getField(list, "mMultiChoiceModeCallback");
        // Clicks the delete item as the action mode's menu would.
        callback.onActionItemClicked(mode, mode.getMenu().findItem(R.id.actionDelete));
        StandInServerRule.idleUntil(() -> true);
        // The delete ends the action mode, so the row is no longer checked.
        assertFalse(list.isItemChecked(position));
    }

    /** The toolbar's up arrow, shown in place of the drawer icon while a message is open. */
    private ImageButton navigationButton() {
        // Toolbar keeps its navigation button in a private field.
        return ReflectionHelpers.getField(activity.findViewById(R.id.toolbar), "mNavButtonView");
    }

    private static String subject(ListView list, int position) {
        // The subject is read from a row view newly built by the adapter for that position.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tvSubject)).getText().toString();
    }
}
