/*
 * Tests the bookings screens by seeding booking maps into the server rule's state and opening the
 * main activity on the bookings tabs. The tests then drive the list, detail, chat and cancel
 * flows, and each check reads the server state, the local store or a dialog. seed adds the pickup,
 * reservation and time fields through rule.booking. page finds a tab's fragment by its position
 * field, and openDetail clicks a row and builds the detail activity from the intent main recorded.
 * Steps idle the main looper or poll with idleUntil, since server replies arrive asynchronously.
 */
package com.mivitra.taxi.client.feature.mybook;

import static com.mivitra.taxi.support.StandInServerRule.driver;
import static com.mivitra.taxi.support.StandInServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivitra.mapprovider.model.BookingLocation;
import com.mivitra.mapprovider.model.SearchDetailResponse;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.app.event.FragmentEvent;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.feature.location.SearchLocationActivity;
import com.mivitra.taxi.support.StandInServerRule;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.dispatch.MyBookEvents;

/** The passenger's bookings: list, change destination and note, chat with the driver, cancel with the fee. */
@RunWith(RobolectricTestRunner.class)
public class MyBookTest {

    @Rule public StandInServerRule rule = new StandInServerRule();

    @Test
    public void listsCurrentBookingsAndReservationsApart() {
        rule.signIn();
        seed("2001", false, "1 Main St");
        seed("2002", true, "9 Park Ave");
        // A canceled booking and another user's booking are seeded so the current tab must leave
        // them out and list only 2001.
        seed("2003", false, "5 Gone Rd").put("status", "canceled");
        seed("2004", false, "7 Other Ln").put("userId", "someoneElse");
        QUpMainActivity main = openMyBookings();

        MyBookFragment now = page(main, 0);
        idleUntil(() -> now.adapter.getCount() > 0);
        assertEquals(Arrays.asList("2001"), ids(now));
        assertEquals("1 Main St", text(row(now, 0), R.id.tvPickUp));
        assertEquals("Waiting for a driver", text(row(now, 0), R.id.tvStatusBook));

        MyBookActivity tabs = (MyBookActivity) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The second tab is selected before page(main, 1) is looked up, since page throws when no
        // fragment has that position.
        tabs.mPagerTabStrip.getTabAt(1).select();
        MyBookFragment reservations = page(main, 1);
        idleUntil(() -> reservations.adapter.getCount() > 0);
        assertEquals(Arrays.asList("2002"), ids(reservations));
    }

    @Test
    public void changesTheDestinationAndTheNote() {
        rule.signIn();
        seed("2011", false, "1 Main St");
        MyBookDetailActivity detail = openDetail(openMyBookings(), 0);
        idleUntil(() -> detail.tvEditToBook.getVisibility() == View.VISIBLE);

        detail.tvEditToBook.performClick();
        Intent search = shadowOf(detail).getNextStartedActivity();
        BookingLocation airport = new BookingLocation("Airport Terminal 2");
        // The geo array uses the same order as seed's geo list, longitude first.
        airport.setGeo(new double[]{106.66, 10.81});
        // The search screen is not built; the detail activity gets the result a search would
        // return, a SearchDetailResponse under SEARCH_RESULT.
        shadowOf(detail).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra(SearchLocationActivity.SEARCH_RESULT, new SearchDetailResponse(airport)));
        idleUntil(() -> "Airport Terminal 2".equals(detail.tvDestination.getText().toString()));
        // The new destination must reach the server request's destination map, not only the label.
        assertEquals("Airport Terminal 2", ((Map<?, ?>) request("2011").get("destination")).get("address"));

        detail.findViewById(R.id.tvEditNote).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's EditText is found by walking its decor view, since it has no id to look up.
        StandInServerRule.find(dialog.getWindow().getDecorView(), EditText.class).setText("Gate B, blue bag");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView note = detail.findViewById(R.id.tvNote);
        idleUntil(() -> "Gate B, blue bag".equals(note.getText().toString()));
        assertEquals("Gate B, blue bag", request("2011").get("note"));
        // The note is checked in three places: the detail label, the server request and the
        // booking in the local store.
        assertEquals("Gate B, blue bag", SqlPersistentStore.getInstance(rule.app).getBook("2011").getNote());
    }

    @Test
    public void chatsWithTheDriverButSendsNoEmptyMessage() {
        rule.signIn();
        seed("2021", false, "1 Main St");
        // A driver accepts the booking before the detail opens, and the message button is used
        // right after.
        MyBookEvents.accept(rule.server.getState(), "2021", driver(), 10.80, 106.70);
        MyBookDetailActivity detail = openDetail(openMyBookings(), 0);
        detail.mBtnMessage.performClick();
        MessagesActivity chat = Robolectric.buildActivity(MessagesActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        send(chat, "I am at the door");
        send(chat, "Blue shirt");
        assertEquals(Arrays.asList("I am at the door", "Blue shirt"), sentBodies("2021"));
        // The first message must still carry status 1, the value send waits for, after the second
        // message was sent.
        assertEquals(1, messages(chat).getItem(0).getStatus());

        // An empty text plus a click, then a full looper idle: the adapter, the store and the
        // server chat list must all still hold two messages.
        chat.edtContentMessage.setText("");
        chat.btnSendMessage.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, messages(chat).getCount());
        assertEquals(2, SqlPersistentStore.getInstance(rule.app).getMessages("2021").size());
        assertEquals(2, sentBodies("2021").size());
    }

    @Test
    public void cancelsAfterShowingTheFee() {
        rule.signIn();
        // Fee and currency go on the fleet before the screen opens, and they produce the "$5.00"
        // in the dialog.
        rule.server.getState().fleets.get("f1").put("cancelFee", 5);
        rule.server.getState().fleets.get("f1").put("currencyISO", "USD");
        seed("2031", false, "1 Main St");
        seed("2032", false, "2 Side St");
        MyBookEvents.accept(rule.server.getState(), "2032", driver(), 10.80, 106.70);
        MyBookDetailActivity detail = openDetail(openMyBookings(), 0);
        // Row 0 must be 2032, the booking a driver accepted, not 2031; the title check proves it.
        assertTrue(detail.getSupportActionBar().getTitle().toString().endsWith("2032"));

        detail.mBtnCancel.performClick();
        idleUntil(() -> message() != null && message().contains("fee"));
        assertEquals("Cancelling now costs a fee of $5.00. Do you still want to cancel this booking?", message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Your booking has been cancelled.".equals(message()));

        assertEquals("canceled", rule.server.getState().bookings.get("2032").get("status"));
        // The server records the fee as the double 5.0 even though the fleet's value was set as
        // the int 5.
        assertEquals(5.0, rule.server.getState().bookings.get("2032").get("cancelFee"));
        // The cancelled booking leaves the local store, while the other seeded booking stays
        // pending on the server.
        assertNull(SqlPersistentStore.getInstance(rule.app).getBook("2032"));
        assertEquals("pending", rule.server.getState().bookings.get("2031").get("status"));
    }

    // --- steps

    /** A booking of the signed-in passenger (u1) in the fleet f1, waiting for a driver. */
    private Map<String, Object> seed(String bookId, boolean reservation, String pickup) {
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("geo", Arrays.asList(106.70, 10.80));
        location.put("address", pickup);
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("pickup", location);
        request.put("note", "");
        Map<String, Object> time = new LinkedHashMap<>();
        time.put("pickUpTime", "2026-12-20T10:00:00.000Z");
        // rule.booking registers the booking and returns its map. seed extends that map and
        // returns it, so callers can change status or userId afterwards.
        Map<String, Object> booking = rule.booking(bookId, request);
        booking.put("reservation", reservation);
        booking.put("time", time);
        return booking;
    }

    private QUpMainActivity openMyBookings() {
        // The FragmentEvent extra opens main on the bookings tabs that page() looks for in
        // content_frame.
        Intent intent = new Intent(rule.app, QUpMainActivity.class).putExtra("event", new FragmentEvent(3, false));
        QUpMainActivity main = Robolectric.buildActivity(QUpMainActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static MyBookFragment page(QUpMainActivity main, int position) {
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            // Pages are matched by their position field, not by their order in the child fragment
            // manager.
            if (fragment instanceof MyBookFragment && ((MyBookFragment) fragment).position == position) {
                return (MyBookFragment) fragment;
            }
        }
        // A missing page fails here with its number, rather than a null causing a failure later.
        throw new AssertionError("no page " + position);
    }

    /** Opens the row'th current booking from the list. */
    private MyBookDetailActivity openDetail(QUpMainActivity main, int row) {
        MyBookFragment now = page(main, 0);
        // The wait for more rows than the index ensures the click lands on a real row; row serves
        // as both position and id.
        idleUntil(() -> now.adapter.getCount() > row);
        now.mListViewBook.performItemClick(row(now, row), row, row);
        MyBookDetailActivity detail = Robolectric.buildActivity(MyBookDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return detail;
    }

    private void send(MessagesActivity chat, String text) {
        chat.edtContentMessage.setText(text);
        chat.btnSendMessage.performClick();
        MessageAdapter adapter = messages(chat);
        int count = adapter.getCount();
        // count is read straight after the click, which assumes the click adds the message at
        // once. Item count - 1 is then the message just sent, and the wait ends when its status
        // becomes 1.
        idleUntil(() -> adapter.getItem(count - 1).getStatus() == 1);
    }

    private static MessageAdapter messages(MessagesActivity chat) {
        return (MessageAdapter) chat.mListViewMessage.getAdapter();
    }

    @SuppressWarnings("unchecked")
    private List<Object> sentBodies(String bookId) {
        // The chat list is absent until a first message; null yields an empty list, so size checks
        // still work.
        List<Map<String, Object>> chat = (List<Map<String, Object>>) rule.server.getState().bookings.get(bookId).get("chat");
        List<Object> bodies = new java.util.ArrayList<>();
        if (chat != null) {
            chat.forEach(m -> bodies.add(m.get("body")));
        }
        return bodies;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> request(String bookId) {
        return (Map<String, Object>) rule.server.getState().bookings.get(bookId).get("request");
    }

    private static View row(MyBookFragment page, int position) {
        return page.adapter.getView(position, null, page.mListViewBook);
    }

    private static List<String> ids(MyBookFragment page) {
        List<String> ids = new java.util.ArrayList<>();
        for (int i = 0; i < page.adapter.getCount(); i++) {
            ids.add(page.adapter.getItem(i).getBookId());
        }
        return ids;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the latest message dialog, or null. */
    private static String message() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Null is returned when there is no dialog, when it is hidden or when it lacks
        // tv_content_mess, so idleUntil can poll before any dialog appears.
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_content_mess);
        return text == null ? null : text.getText().toString();
    }
}
