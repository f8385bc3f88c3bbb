/*
 * Turns booking, receipt, inbox and chat updates into system notifications. Most push methods
 * first post bus events so screens that are already listening can update, then build an Intent
 * aimed at the relevant activity and pass it to showNotification. That method marks the intent,
 * wraps it in a PendingIntent and replaces every earlier notification from the app with the new
 * one. Notification ids mostly come from parsing a booking id as an int, and currentIntent is
 * static state that the receipt-complete path writes.
 */
package com.mivitra.taxi.client.feature.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.AndroidRuntimeException;

import com.google.gson.Gson;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgApplication;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.app.event.FragmentEvent;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.Inbox;
import com.mivitra.taxi.client.core.model.Receipt;
import com.mivitra.taxi.client.core.model.book.Book;
import com.mivitra.taxi.client.feature.inbox.event.InboxEvent;
import com.mivitra.taxi.client.feature.launch.SplashActivity;
import com.mivitra.taxi.client.feature.mybook.MessagesActivity;
import com.mivitra.taxi.client.feature.mybook.MyBookDetailActivity;
import com.mivitra.taxi.client.feature.receipt.PaymentCompletedActivity;
import com.mivitra.taxi.client.feature.receipt.ReceiptDetailActivity;
import com.mivitra.taxi.client.feature.trip.event.FinishEvent;
import com.mivitra.taxi.client.feature.trip.event.UpdateBookEvent;
import com.mivitra.taxi.client.feature.trip.event.UpdateReceiptEvent;
import com.mivitra.taxi.library.util.DeviceUtils;
import com.squareup.otto.Bus;

import org.json.JSONException;
import org.json.JSONObject;

public class QUpNotificationManager {

    private Bus bus;
    private NotificationManager notificationManager;
    public static final String TAG = "direct_tag";
    /**
     * Static and so shared by every instance; written only in pushNotificationReceiptComplete, and
     * only when isForeground is false.
     */
    public static Intent currentIntent;
    private Context context;
    public static final String IS_FROM_NOTIFICATION = "is_from_notification";

    public QUpNotificationManager(Context context, NotificationManager notificationManager, Bus bus) {
        this.bus = bus;
        this.notificationManager = notificationManager;
        this.context = context;
    }

    /**
     * Uses the application's own getContext() result when the stored context is the PsgApplication
     * and that result is non-null; otherwise it uses the stored context. The instanceof checks
     * against SplashActivity and MessagesActivity further down test this returned object.
     */
    public Context getContext() {
        Context ctx = context;
        if (context instanceof PsgApplication) {
            Context appContext = ((PsgApplication) context).getContext();
            if (appContext != null) {
                ctx = appContext;
            }
        }
        return ctx;
    }

    public void pushNotificationBook(Book book, String message) {
        Intent intent = new Intent();
        bus.post(new UpdateBookEvent(book));
        intent.setClass(getContext(), MyBookDetailActivity.class);
        intent.putExtra("book", book.getBookId());
        // A book id of "1024" gives notification id 1024; a non-numeric id throws
        // NumberFormatException after the UpdateBookEvent has already been posted.
        int notificationId = Integer.parseInt(book.getBookId());
        showNotification(notificationId, message, intent);
    }

    public void pushNotificationToHome(Book book, String message) {

        Intent intent = new Intent();
        // The status is changed before posting, so subscribers to UpdateBookEvent receive the
        // modified book, and FinishEvent carries the same id.
        book.setUpdateStatus(-1);
        bus.post(new UpdateBookEvent(book));
        bus.post(new FinishEvent(book.getBookId()));
        intent.setClass(getContext(), QUpMainActivity.class);

        int notificationId = Integer.parseInt(book.getBookId());
        showNotification(notificationId, message, intent);
    }

    public void pushNotificationReceipt(Receipt receipt, String msgInfo) {

        // The Book is built from the receipt's booking id only, so the update event carries no
        // other booking fields.
        Book book = new Book(receipt.getBookId());
        book.setUpdateStatus(-1);
        bus.post(new UpdateBookEvent(book));
        bus.post(new UpdateReceiptEvent(receipt, msgInfo));
        Intent intent = new Intent(getContext(), ReceiptDetailActivity.class).putExtra("receipt", receipt);
        int notificationId = Integer.parseInt(receipt.getBookId());
        showNotification(notificationId, msgInfo, intent);
    }

    public void pushNotificationNewInbox(Inbox inbox, String message) {
        bus.post(new InboxEvent());
        Intent intent = new Intent(getContext(), QUpMainActivity.class);
        intent.putExtra("event", new FragmentEvent(6, inbox));
        // The time in milliseconds is cast to int, which keeps only its low 32 bits, so the id can
        // be negative.
        int notificationId = (int) System.currentTimeMillis();
        showNotification(notificationId, message, intent);
    }

    public void pushNotificationReceiptComplete(String msgInfo, boolean isForeground, JSONObject data) {
        String bookId = null;
        try {
            bookId = data.getString("bookId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Context context = getContext();

        Gson gson = new Gson();
        // The whole data object is mapped onto Receipt by Gson; the receipt is stored and the
        // booking with the same id is deleted before any UI step.
        Receipt receipt = gson.fromJson(data.toString(), Receipt.class);
        SqlPersistentStore.getInstance(context).addReceipt(receipt);
        SqlPersistentStore.getInstance(context).deleteBooking(bookId);

        Book book = new Book(bookId);
        book.setUpdateStatus(-1);
        bus.post(new UpdateBookEvent(book));

        Intent i = new Intent(context, PaymentCompletedActivity.class);
        i.putExtra(PaymentCompletedActivity.RECEIPT_BOOK_ID, bookId);
        try {
            // A notification is shown when the context is a SplashActivity or the app is not
            // visible; otherwise PaymentCompletedActivity is started at once.
            if ((context instanceof SplashActivity) || !DeviceUtils.isAppVisible(context)) {
                if (!isForeground) {
                    QUpNotificationManager.currentIntent = i;
                }
                int notificationId = Integer.parseInt(bookId);
                showNotification(notificationId, msgInfo, i);
            } else {
                // NEW_TASK lets the activity start from a context that is not an activity, and
                // CLEAR_TOP drops any activities above an existing instance of it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        } catch (AndroidRuntimeException androidRuntimeException) {
            if (!isForeground) {
                QUpNotificationManager.currentIntent = i;
            }
            int notificationId = Integer.parseInt(bookId);
            showNotification(notificationId, msgInfo, i);
            androidRuntimeException.printStackTrace();
        }
    }

    public void pushNotificationMessage(String bookId, String message) {
        Context context = getContext();
        // The notification is skipped only when the context is a MessagesActivity and the app is
        // visible; any other combination shows it.
        if (!(context instanceof MessagesActivity) || !DeviceUtils.isAppVisible(context)) {
            Intent intent = new Intent(context, MessagesActivity.class);
            intent.putExtra("book", bookId);
            int id = Integer.parseInt(bookId);
            showNotification(id, message, intent);
        }
    }

    /**
     * Every intent passes through here, so each one carries IS_FROM_NOTIFICATION set to true.
     * Because the request code is always 0, FLAG_CANCEL_CURRENT cancels any existing matching
     * PendingIntent, so the new extras are used rather than old ones.
     */
    private void showNotification(int id, String message, Intent intent) {
        intent.putExtra(IS_FROM_NOTIFICATION, true);
        Context context = getContext();
        PendingIntent pendIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String title = context.getString(R.string.app_name);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                .setBigContentTitle(title)
                .bigText(message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setTicker(message)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setLights(Color.RED, 3000, 3000)
                .setSound(alarmSound)
                .setStyle(bigTextStyle)
                .setContentIntent(pendIntent);
        // cancelAll clears every notification the app has posted, so only the newest one remains,
        // identified by TAG and id.
        notificationManager.cancelAll();
        notificationManager.notify(TAG, id, builder.build());
    }
}
