package com.mivitra.taxi.client.feature.receipt;

import static com.mivitra.taxi.support.StandInServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.menu.MenuAdapter;
import com.mivitra.taxi.client.core.service.QUPService;
import com.mivitra.taxi.client.feature.launch.SplashActivity;
import com.mivitra.taxi.support.StandInServerRule;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.dispatch.DriverEvents;
import standin.dispatch.MyBookEvents;

/** After the trip: the fare and the rating, forced rating of an unrated trip, the receipts list and its refresh, a receipt e-mailed. */
@RunWith(RobolectricTestRunner.class)
public class AfterTheTripTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /**
     * Runs before each test, so every screen built below already holds the location grant.
     */
    @Before
    public void locationAllowed() {
        // the main screen's booking map asks for the location otherwise
        shadowOf(rule.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void completedTripShowsTheFareAndTakesTheRating() {
        rule.signIn();
        onBoard("3001", 12.5);
        QUpMainActivity main = Robolectric.buildActivity(QUpMainActivity.class).setup().get();
        // Reports the main screen as the top task before the trip completes, so the completion
        // event arrives while the app is in front.
        inFront(main);
        DriverEvents.complete(rule.server.getState(), "3001");
        // show waits for the app to start PaymentCompletedActivity and builds it from that intent;
        // the fare 12.5 given to onBoard is shown as $12.50.
        PaymentCompletedActivity paid = show(PaymentCompletedActivity.class);
        assertEquals("$12.50", ((TextView) paid.findViewById(R.id.tvTotalPaid)).getText().toString());

        // A dislike with no comment is refused: the toast is the feedback-input error, and the
        // receipt for 3001 is still stored on the device.
        paid.mRadioGroup.check(R.id.rbDislike);
        paid.findViewById(R.id.btnNoThanksPayment).performClick();
        // Runs the main looper so the toast posted by the click exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(paid.getString(R.string.error_input_feed_back), ShadowToast.getTextOfLatestToast());
        assertNotNull(SqlPersistentStore.getInstance(rule.app).getReceipt("3001"));

        // A like with a comment is accepted: the wait ends once the server marks 3001 rated, then
        // the stored like flag and comment are checked and the device no longer holds the receipt.
        paid.mRadioGroup.check(R.id.rbLike);
        paid.edtComment.setText("Smooth ride");
        paid.findViewById(R.id.btnNoThanksPayment).performClick();
        idleUntil(() -> Boolean.TRUE.equals(booking("3001").get("rated")));
        assertEquals(true, booking("3001").get("like"));
        assertEquals("Smooth ride", booking("3001").get("comment"));
        assertNull(SqlPersistentStore.getInstance(rule.app).getReceipt("3001"));
    }

    @Test
    public void unratedTripIsShownAtEveryStart() {
        // The trip is completed before anyone signs in, so the app only learns of it when it
        // starts.
        onBoard("3101", 20);
        DriverEvents.complete(rule.server.getState(), "3101");
        rule.signIn();

        // the main screen asks for the trips to rate and opens the first
        afterSplash(QUpMainActivity.class);
        // $20.00 is the fare 20 given to onBoard.
        PaymentCompletedActivity paid = show(PaymentCompletedActivity.class);
        assertEquals("$20.00", ((TextView) paid.findViewById(R.id.tvTotalPaid)).getText().toString());

        // left unrated: the next start goes straight to it
        afterSplash(PaymentCompletedActivity.class);
    }

    @Test
    public void receiptsAreListedOpenedAndEmailed() {
        // 3201 is completed before 3202; the list is expected to show them the other way round,
        // 3202 at row 0 and 3201 at row 1.
        onBoard("3201", 10);
        DriverEvents.complete(rule.server.getState(), "3201");
        onBoard("3202", 30);
        DriverEvents.complete(rule.server.getState(), "3202");
        rule.signIn();
        QUpMainActivity main = Robolectric.buildActivity(QUpMainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.left_drawer);
        // getPositionById(4) turns the menu item id 4 into its row in the drawer; clicking that
        // row opens the screen holding lvReceipt.
        shadowOf(drawer).performItemClick(((MenuAdapter) drawer.getAdapter()).getPositionById(4));
        // The list view may not exist yet when the click returns, so the wait checks for null
        // before it counts the two receipts.
        idleUntil(() -> main.findViewById(R.id.lvReceipt) != null
                && ((ListView) main.findViewById(R.id.lvReceipt)).getAdapter().getCount() == 2);
        ListView list = main.findViewById(R.id.lvReceipt);
        assertEquals("3202", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvBookIdReceipt)).getText().toString());
        assertEquals("3201", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tvBookIdReceipt)).getText().toString());

        // Row 1 is trip 3201, whose fare 10 shows as $10.00.
        shadowOf(list).performItemClick(1);
        ReceiptDetailActivity detail = show(ReceiptDetailActivity.class);
        assertEquals("$10.00", ((TextView) detail.findViewById(R.id.tvTotalRC)).getText().toString());

        // A null address keeps the one the dialog fills in; the server records that address once
        // in receiptMails.
        assertEquals(detail.getString(R.string.send_receipt_ok, "ann@example.com"), email(detail, null));
        assertEquals(Arrays.asList("ann@example.com"), booking("3201").get("receiptMails"));
        // An empty address is refused with the invalid-e-mail toast and sends nothing:
        // receiptMails still holds one entry.
        assertEquals(detail.getString(R.string.invalidate_email), email(detail, ""));
        assertEquals(1, ((List<?>) booking("3201").get("receiptMails")).size());

        // opened from a notification that carries no receipt: it leaves
        Intent bare = new Intent(rule.app, ReceiptDetailActivity.class).putExtra("is_from_notification", true);
        // isFinishing is true because the screen called finish during setup.
        assertTrue(Robolectric.buildActivity(ReceiptDetailActivity.class, bare).setup().get().isFinishing());
    }

    @Test
    public void refreshAndNextPageShowTheirOwnOutcome() {
        // 21 completed trips: the first page is expected to hold 20 of them, so one is left for a
        // next page.
        for (int i = 0; i < 21; i++) {
            onBoard(String.valueOf(3300 + i), 10);
            DriverEvents.complete(rule.server.getState(), String.valueOf(3300 + i));
        }
        rule.signIn();
        QUpMainActivity main = Robolectric.buildActivity(QUpMainActivity.class).setup().get();
        // The connection of u1 is kept so the same client can be given a session again later.
        SocketIOClient connection = rule.server.getState().online.get("u1");
        rule.server.getState().endSession(connection);   // answers 403 until the next session
        ListView drawer = main.findViewById(R.id.left_drawer);
        shadowOf(drawer).performItemClick(((MenuAdapter) drawer.getAdapter()).getPositionById(4));
        // With the session ended the receipts request fails, and tvNoResult shows the
        // no-connection text.
        idleUntil(() -> main.findViewById(R.id.tvNoResult) != null && main.findViewById(R.id.tvNoResult).isShown());
        TextView message = main.findViewById(R.id.tvNoResult);
        assertEquals(main.getString(R.string.no_connection_try_again), message.getText().toString());

        // a refresh that brings receipts takes the message away
        rule.server.getState().startSession(connection, "u1");
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_list);
        // The listener is read from SwipeRefreshLayout's private mListener field so onRefresh can
        // be called directly, as a pull would.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(swipe, "mListener");
        refresh.onRefresh();
        ListView list = main.findViewById(R.id.lvReceipt);
        // 20 rows: the first page of the 21 trips.
        idleUntil(() -> list.getAdapter().getCount() == 20);
        assertEquals(View.GONE, message.getVisibility());

        // a next page that fails says so at the end of the list
        rule.server.getState().endSession(connection);
        // Selecting the last row, index 19, reaches the end of the list, which asks for the next
        // page; with the session ended again that page fails.
        list.setSelection(19);
        idleUntil(() -> main.findViewById(R.id.tvNoResultLM).isShown());
        // The failure shows tvNoResultLM at the end of the list, hides the load-more spinner and
        // leaves the top message hidden.
        assertEquals(View.GONE, main.findViewById(R.id.pbReceiptLM).getVisibility());
        assertEquals(View.GONE, message.getVisibility());

        // a refresh left unanswered stops spinning once it times out
        ((SocketIOServer) ReflectionHelpers.getField(rule.server, "server")).removeAllListeners("listTicketsByUserAndStatus");
        // With the computation scheduler replaced by a TestScheduler, advanceTimeBy jumps a minute
        // at once, past any timeout of a minute or less scheduled on it after this point.
        TestScheduler time = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        // The spinner is switched on by hand so the test can see the timeout switch it off.
        swipe.setRefreshing(true);
        refresh.onRefresh();
        time.advanceTimeBy(1, TimeUnit.MINUTES);
        idleUntil(() -> !swipe.isRefreshing());
    }

    // --- steps

    /** A trip of u1 in fleet f1, paid in cash at the estimate's fare, with the passenger on board. */
    private void onBoard(String bookId, double fare) {
        // The estimate's basicFare becomes the fare shown after the trip, e.g. 12.5 shown as
        // $12.50; paymentType 1 is the cash payment of the description.
        Map<String, Object> estimate = new LinkedHashMap<>();
        estimate.put("fare", Collections.singletonMap("basicFare", fare));
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("pickup", Collections.singletonMap("address", "1 Main St"));
        request.put("destination", Collections.singletonMap("address", "Airport"));
        request.put("paymentType", 1);
        request.put("estimate", estimate);
        rule.booking(bookId, request);
        // The driver accepts at 10.80, 106.70, then arrives and starts the trip, leaving it ready
        // for DriverEvents.complete.
        MyBookEvents.accept(rule.server.getState(), bookId, StandInServerRule.driver(), 10.80, 106.70);
        DriverEvents.arrive(rule.server.getState(), bookId);
        DriverEvents.startTrip(rule.server.getState(), bookId);
    }

    /**
     * Read afresh on each call, so each assertion sees the server's current record; null for an id
     * the server does not hold.
     */
    private Map<String, Object> booking(String bookId) {
        return rule.server.getState().bookings.get(bookId);
    }

    /** The device reports the app's screen as the one in front. */
    private void inFront(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, activity.getClass());
        // setTasks replaces the reported task list with this single task, whose top activity is
        // the given screen.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Shows the screen of this class once the app starts it (earlier starts of other screens are passed over). */
    private <T extends Activity> T show(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /**
     * Reads the app's started-activity intents one by one until one names cls; intents for other
     * classes are consumed on the way, so a later call cannot see them.
     */
    private Intent started(Class<?> cls) {
        // A one-element array lets the lambda hand the matched intent back out.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(rule.app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(cls.getName()));
        return next[0];
    }

    /** Starts from the launcher: the splash screen starts QUPService, whose sign-in answer opens the screen of this class. */
    private void afterSplash(Class<? extends Activity> cls) {
        // The old service is destroyed first, so the service built from the splash screen's start
        // replaces it.
        rule.service.destroy();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Three seconds of main-looper time run the splash screen's delayed work, which starts the
        // service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // getNextStartedService gives the intent the splash started; startCommand(0, 1) passes
        // flags 0 and start id 1, and the new service is kept in rule.service for the next
        // afterSplash.
        rule.service = Robolectric.buildService(QUPService.class, shadowOf(rule.app).getNextStartedService()).create().startCommand(0, 1);
        show(cls);
    }

    /** Sends the receipt from the e-mail menu, to the address the dialog offers when address is null; the toast that answers. */
    private static String email(ReceiptDetailActivity detail, String address) {
        // Earlier toasts are cleared so the wait below ends only on the answer to this send.
        ShadowToast.reset();
        shadowOf(detail).clickMenuItem(R.id.action_email);
        // The e-mail menu item opens an AlertDialog holding edtEmailTo.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (address != null) {
            ((EditText) dialog.findViewById(R.id.edtEmailTo)).setText(address);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
