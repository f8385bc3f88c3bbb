/*
 * Tests how booking events reach the user. Server-side events change a booking seeded both on the
 * server and in the local store. Each test waits for the notification posted under the booking's
 * numeric id with the expected text, then reads the intent its tap would send. A second path calls
 * the push service's onMessageReceived with built messages. A third triggers a token refresh and
 * waits until the server's user record holds the new token. notification and tapped are the shared
 * checks; store and manager look up the app's store and the system notification manager.
 */
package com.mivitra.taxi.client.feature.notification;

import static com.mivitra.taxi.support.StandInServerRule.driver;
import static com.mivitra.taxi.support.StandInServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.mivitra.mapprovider.model.BookingLocation;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.app.event.FragmentEvent;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.book.Book;
import com.mivitra.taxi.client.feature.mybook.MyBookDetailActivity;
import com.mivitra.taxi.client.feature.receipt.PaymentCompletedActivity;
import com.mivitra.taxi.support.StandInServerRule;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.dispatch.DriverEvents;
import standin.dispatch.MyBookEvents;

/**
 * Booking pushes, over the socket (QUPService) and as push messages (NotificationService), through
 * HandleServerAction to the store and the notification whose tap opens the booking's screen; and the
 * refreshed push token reaching the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Rule public StandInServerRule rule = new StandInServerRule();

    @Test
    public void aTripFromAcceptToCompleteIsNotifiedStepByStep() {
        rule.signIn();
        seed("3001");

        MyBookEvents.accept(rule.server.getState(), "3001", driver(), 37.7880, -122.4075);
        // The notification is posted under QUpNotificationManager.TAG with the booking id as an
        // int; accepting also fills the driver's details into the stored booking.
        Notification accepted = notification(3001, R.string.booking_accepted);
        assertEquals(MyBookDetailActivity.class.getName(), tapped(accepted).getComponent().getClassName());
        assertEquals("3001", tapped(accepted).getStringExtra("book"));
        assertEquals("Tran", store().getBook("3001").getDriverLastName());

        DriverEvents.arrive(rule.server.getState(), "3001");
        // Every step posts under the same id, so notification waits for the text to change, not
        // merely for a notification to exist.
        notification(3001, R.string.booking_arrived);
        assertEquals(Book.ARRIVED, store().getBook("3001").getStatus());

        DriverEvents.startTrip(rule.server.getState(), "3001");
        Notification started = notification(3001, R.string.booking_started);
        assertEquals(Book.IN_CAR, store().getBook("3001").getStatus());
        // Building the detail activity from the tapped intent alone shows that the intent carries
        // enough to open the screen with the in-car status.
        MyBookDetailActivity detail = Robolectric.buildActivity(MyBookDetailActivity.class, tapped(started)).setup().get();
        assertEquals(rule.app.getString(R.string.status_pickup), ((TextView) detail.findViewById(R.id.tvStatus)).getText().toString());

        DriverEvents.complete(rule.server.getState(), "3001");
        Notification completed = notification(3001, R.string.success_payment);
        assertEquals(PaymentCompletedActivity.class.getName(), tapped(completed).getComponent().getClassName());
        assertEquals("3001", tapped(completed).getStringExtra("bookId"));
        // On completion the booking leaves the store and a receipt replaces it, paid in cash as
        // seed's paymentType set.
        assertNull(store().getBook("3001"));
        assertEquals("Cash", store().getReceipt("3001").getPaidBy());
    }

    @Test
    public void pushMessagesGoThroughTheSameHandlerAndAnUnknownBookingIsIgnored() {
        rule.signIn();
        seed("3002");
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();

        // An unknown booking id, a missing action or missing data must each post nothing; the
        // single empty check covers all three pushes.
        service.onMessageReceived(push("arrive", "{\"bookId\":\"9999\"}"));
        // ignored too: a push lacking its action or its data
        service.onMessageReceived(push(null, "{\"bookId\":\"3002\"}"));
        service.onMessageReceived(push("arrive", null));
        assertTrue(shadowOf(manager()).getAllNotifications().isEmpty());

        service.onMessageReceived(push("arrive", "{\"bookId\":\"3002\"}"));
        notification(3002, R.string.booking_arrived);
        assertEquals(Book.ARRIVED, store().getBook("3002").getStatus());

        service.onMessageReceived(push("newInboxPsg", "{\"_id\":\"m1\",\"subject\":\"Hello\",\"content\":\"Ten percent off\"}"));
        Intent inbox = tapped(shadowOf(manager()).getAllNotifications().get(0));
        assertEquals(QUpMainActivity.class.getName(), inbox.getComponent().getClassName());
        assertEquals(6, ((FragmentEvent) inbox.getSerializableExtra("event")).getAction());
    }

    @Test
    public void aRefreshedTokenReachesTheServer() {
        rule.signIn();
        // The server token is set to "old" first, so the wait ends only once the refresh has sent
        // the new token.
        rule.server.getState().users.get("u1").put("deviceToken", "old");

        Robolectric.buildService(QUpFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        idleUntil(() -> FirebaseInstanceId.getInstance().getToken().equals(rule.server.getState().users.get("u1").get("deviceToken")));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), store().getDeviceToken());
    }

    // --- steps

    /** A booking of the signed-in passenger waiting for a driver, on the server and in the app's store (as after "rq"). */
    private void seed(String bookId) {
        Map<String, Object> pickup = new LinkedHashMap<>();
        // Longitude comes first in geo, latitude second.
        pickup.put("geo", Arrays.asList(-122.4075, 37.7880));
        pickup.put("address", "Union Square");
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("pickup", pickup);
        request.put("paymentType", Book.CASH);
        rule.booking(bookId, request);
        // The store copy matches what the app holds after a request, so incoming events have a
        // local booking to update.
        Book book = new Book(bookId);
        book.setPickup(new BookingLocation("Union Square"));
        store().addBook(book);
    }

    private static RemoteMessage push(String action, String data) {
        Map<String, String> message = new HashMap<>();
        // HashMap accepts null values, so push(null, ...) and push(..., null) build messages whose
        // action or data maps to null.
        message.put("action", action);
        message.put("data", data);
        return new RemoteMessage(message);
    }

    /** The notification shown under the booking's id once it carries this text (the app shows one at a time). */
    private Notification notification(int id, int text) {
        String expected = rule.app.getString(text);
        // Both the notification's existence and its content text are required before it is
        // returned.
        idleUntil(() -> shadowOf(manager()).getNotification(QUpNotificationManager.TAG, id) != null
                && expected.equals(shadowOf(shadowOf(manager()).getNotification(QUpNotificationManager.TAG, id)).getContentText()));
        return shadowOf(manager()).getNotification(QUpNotificationManager.TAG, id);
    }

    private static Intent tapped(Notification notification) {
        // A notification without a tap action fails here, before shadowOf is given a null.
        assertNotNull(notification.contentIntent);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private NotificationManager manager() {
        return (NotificationManager) rule.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private SqlPersistentStore store() {
        return SqlPersistentStore.getInstance(rule.app);
    }
}
