/*
 * Static handlers for server push actions about bookings, each taking the parsed action, a Context
 * and the notification manager. Most read "bookId", load the Book from the SqlPersistentStore
 * singleton, update or delete that local record, then push a localized message through
 * QUpNotificationManager. When the booking isn't stored locally they do nothing, and a
 * JSONException from a missing key is caught and printed, which abandons the rest of that handler.
 * The two calendar helpers pair up: a reminder event is inserted on acceptance and found again by
 * its exact title on cancel or trip start.
 */
package com.mivitra.taxi.client.core.service;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivitra.mapprovider.model.BookingLocation;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.Inbox;
import com.mivitra.taxi.client.core.model.Receipt;
import com.mivitra.taxi.client.core.model.book.Book;
import com.mivitra.taxi.client.core.util.DateUtils;
import com.mivitra.taxi.client.core.util.NumberUtils;
import com.mivitra.taxi.client.feature.notification.QUpNotificationManager;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleServerAction {

    /**
     * The message is chosen from the stored status before it is overwritten: a booking at status
     * 1, 5 or 6 gets the re-accepted text. Inside "drvInfo", fleetId, userId and vhcId are
     * optional but the other nine keys are required; a missing one throws and nothing is saved or
     * pushed.
     */
    public static void onAcceptJob(JSONObject action, int timebefore, Context context, QUpNotificationManager mQupNotification) {
        Book newBook;
        try {
            String bookID = action.getString("bookId");
            newBook = SqlPersistentStore.getInstance(context).getBook(bookID);
            if (newBook != null) {
                String msg = context.getString(R.string.booking_accepted);
                if(newBook.getStatus() == Book.CONFIRM || newBook.getStatus() == Book.CONFIRM_PRE ||
                        newBook.getStatus() == Book.ARRIVED) {
                    msg = context.getString(R.string.booking_re_accepted);
                }
                if (action.has("drvInfo")) {
                    JSONObject drvInfo = action.getJSONObject("drvInfo");
                    newBook.setLiked(drvInfo.getString("liked"));
                    newBook.setPlateNumber(drvInfo.getString("plateNumber"));
                    newBook.setDriverFirstName(drvInfo.getString("firstName"));
                    newBook.setDriverLastName(drvInfo.getString("lastName"));
                    // The current time in milliseconds is appended to the avatar URL, so every
                    // acceptance stores a different string.
                    newBook.setDriverAvatar(drvInfo.getString("avatar") + "?&amp;" + System.currentTimeMillis());
                    newBook.setDriverPhone(drvInfo.getString("phone"));
                    newBook.setVehicleAvatar(drvInfo.getString("vehicleAvatar"));
                    newBook.setVehicleMakeName(drvInfo.getString("vehicleMakeName"));
                    newBook.setVehicleModelName(drvInfo.getString("vehicleModelName"));
                    if (drvInfo.has("fleetId"))
                        newBook.setFleetId(drvInfo.getString("fleetId"));

                    if (drvInfo.has("userId"))
                        newBook.setDriverUserId(drvInfo.getString("userId"));
                    if (drvInfo.has("vhcId"))
                        newBook.setVhcId(drvInfo.getString("vhcId"));
                }
                if (action.has("currencySymbol"))
                    newBook.setCurrencySymbol(action.getString("currencySymbol"));
                if (action.has("token"))
                    newBook.setToken(action.getString("token"));

                if (action.has("currencyISO"))
                    newBook.setCurrencyISO(action.getString("currencyISO"));
                // Uses the status before the server value is applied, with timebefore passed on as
                // the reminder's minutes.
                if (newBook.getStatus() == Book.PRE) {
                    addCalendarReminder(context, timebefore, newBook);
                }
                // Captured before setStatus replaces the old value; it is needed to detect a move
                // from status 1 or 6 to status 5.
                boolean isBackToActivity = newBook.getStatus() == Book.CONFIRM
                        || newBook.getStatus() == Book.ARRIVED;
                String status = action.getString("status");
                newBook.setStatus(status);
                SqlPersistentStore.getInstance(context).updateBookRequest(newBook);
                if (isBackToActivity && newBook.getStatus() == Book.CONFIRM_PRE) {
                    // Set after updateBookRequest, so this marker rides on the object given to the
                    // notification manager rather than in the saved row.
                    newBook.setUpdateStatus(Book.REMOVE_ADD);
                }
                mQupNotification.pushNotificationBook(newBook, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The local booking is deleted before "ticketDetail" and "charge" are read, so if either is
     * missing the booking is gone but no notification is pushed. With charge true, the message
     * carries the receipt total rounded for its currency ISO.
     */
    public static void onNoShowJob(JSONObject action, Context context, QUpNotificationManager mQupNotification) {
        Book book;
        try {
            String bookID = action.getString("bookId");
            book = SqlPersistentStore.getInstance(context).getBook(bookID);
            if (book != null) {
                SqlPersistentStore.getInstance(context).deleteBooking(bookID);

                Gson gson = new Gson();
                Receipt receipt = gson.fromJson(action.getString("ticketDetail"), Receipt.class);
                String msg = context.getString(R.string.inform_no_show);
                if (action.getBoolean("charge")) {
                    msg = context.getString(R.string.inform_no_show_charged
                            , NumberUtils.roundNumber(receipt.getCurrencyISO(), receipt.getTotal()));
                }
                receipt.setPaidBy("No show");
                mQupNotification.pushNotificationReceipt(receipt, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 6 is written both to the in-memory book and to the store by id, so the notified
     * object matches what is saved.
     */
    public static void onArrived(JSONObject action, Context context, QUpNotificationManager mQupNotification) {
        Book book;
        try {
            String bookID = action.getString("bookId");
            book = SqlPersistentStore.getInstance(context).getBook(bookID);
            if (book != null) {
                book.setStatus(Book.ARRIVED);
                SqlPersistentStore.getInstance(context).updateStatus(book.getBookId(), Book.ARRIVED);
                String msg = context.getString(R.string.booking_arrived);
                mQupNotification.pushNotificationBook(book, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a booking at status 4 is reset to 0, saved and marked -2 after saving. A booking at any
     * other status is left unchanged, but the notification is still pushed.
     */
    public static void onNoDriver(JSONObject action, Context context, QUpNotificationManager mQupNotification) {
        try {
            String bookID = action.getString("bookId");
            Book book = SqlPersistentStore.getInstance(context).getBook(bookID);
            if (book != null) {
                if (book.getStatus() == Book.PRE) {
                    book.setStatus(Book.PENDING);
                    SqlPersistentStore.getInstance(context).updateBook(book);
                    book.setUpdateStatus(Book.REMOVE_ADD);
                }
                mQupNotification.pushNotificationBook(book, context.getString(R.string.try_dispatch));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Touches no local storage and works without "bookId". Only paymentBy 0 selects the
     * card-payment text, and an absent key keeps the default. "ticket" must be present.
     */
    public static void onCompleteJob(JSONObject action, Context context, QUpNotificationManager mQupNotification, boolean payBySystem) {
        try {
            String msg = context.getString(R.string.success_payment);
            if (action.has("paymentBy") && action.getInt("paymentBy") == 0) {
                msg = context.getString(R.string.success_payment_cc);
            }
            mQupNotification.pushNotificationReceiptComplete(msg, payBySystem, action.getJSONObject("ticket"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Not wrapped in a try, so a Gson parse failure of data.toString() propagates to the caller.
     * The inbox counter is updated before the notification is pushed.
     */
    public static void onNewInbox(Object data, Context context, QUpNotificationManager mQupNotification) {
        String msg = String.format(context.getString(R.string.new_inbox), context.getString(R.string.app_name));
        Gson gson = new Gson();
        Inbox myInbox = gson.fromJson(data.toString(), Inbox.class);
        SqlPersistentStore.getInstance(context).updateInboxNumber(true);
        mQupNotification.pushNotificationNewInbox(myInbox, msg);
    }

    /**
     * "canceller" is required before the booking is even looked up. The booking is deleted first,
     * and the receipt parsed from "ticketDetail" is then filled in from the stored copy: the
     * pickup address is always read, the destination only when present.
     */
    public static void onCancelJob(JSONObject action, Context context, QUpNotificationManager mQupNotification) {
        try {
            String bookID = action.getString("bookId");
            String canceller = action.getString("canceller");
            Book book = SqlPersistentStore.getInstance(context).getBook(bookID);
            if (book != null) {
                SqlPersistentStore.getInstance(context).deleteBooking(bookID);
                Gson gson = new Gson();
                Receipt mReceipt = gson.fromJson(action.getString("ticketDetail"), Receipt.class);
                mReceipt.setPickup(book.getPickup().getAddress());
                String pickup = mReceipt.getPickup();
                if(book.getDestination() != null)  {
                    mReceipt.setDestination(book.getDestination().getAddress());
                }
                // First and last names are joined with no separator.
                String driverName = null;
                if (!TextUtils.isEmpty(book.getDriverFirstName())) {
                    driverName = book.getDriverFirstName();
                }
                if (!TextUtils.isEmpty(book.getDriverLastName())) {
                    driverName = (driverName == null ? "" : driverName) + book.getDriverLastName();
                }
                mReceipt.setDriverName(driverName);
                String msg;
                // Corporate, web-booking and "CC" cancellations each get their own message; any
                // other canceller value is treated as a driver cancellation.
                if (canceller != null && canceller.equals("CorpAD")) {
                    msg = context.getString(R.string.corpo_cancel_request, bookID, pickup);
                } else if (canceller != null && canceller.equals("webBooking")) {
                    msg = context.getString(R.string.wb_cancel_request, bookID, pickup);
                } else if (canceller != null && canceller.equals("CC")) {
                    mReceipt.setPaidBy("Canceled by CC");
                    msg = context.getString(R.string.cc_cancel_request, bookID, pickup);
                } else {
                    mReceipt.setPaidBy("Canceled by driver");
                    // When charged, the server techFee is taken out of the total for both subtotal
                    // and fare: a total of 20 with techFee 2 gives subtotal 18 and fare 18, while
                    // the message still shows the full total.
                    if (action.getBoolean("charge")) {
                        mReceipt.setTechFee(action.getDouble("techFee"));
                        mReceipt.setSubTotal(mReceipt.getTotal() - mReceipt.getTechFee());
                        mReceipt.setFare(mReceipt.getTotal() - mReceipt.getTechFee());
                        msg = context.getString(R.string.confirm_cancel_book_charge,
                                NumberUtils.roundNumber(mReceipt.getCurrencyISO(), mReceipt.getTotal()));
                    } else {
                        msg = context.getString(R.string.inform_job_cancel);
                    }
                }
                // Removes the calendar event added on acceptance before notifying; it is matched
                // by the same reminder title.
                removeCalendarReminder(context, bookID);
                mQupNotification.pushNotificationReceipt(mReceipt, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored book is read before it is deleted, so the notification can still carry its
     * details.
     */
    public static void onIncident(JSONObject action, Context context, QUpNotificationManager mQupNotification) {
        try {
            String bookID = action.getString("bookId");
            Book book = SqlPersistentStore.getInstance(context).getBook(bookID);
            if (book != null) {
                SqlPersistentStore.getInstance(context).deleteBooking(bookID);
                String msg = context.getString(R.string.receipt_complete_without_payment);
                mQupNotification.pushNotificationToHome(book, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * "dt" is required, and every field inside it is optional. Pickup and destination are parsed
     * by Gson into BookingLocation objects. The book is saved before notifying, and this is the
     * only handler that tolerates a null notification manager.
     */
    public static void onEditBookCC(JSONObject action, Context context, QUpNotificationManager mQupNotification) {
        try {
            String bookID = action.getString("bookId");
            Book book = SqlPersistentStore.getInstance(context).getBook(bookID);
            if (book != null) {
                JSONObject dt = action.getJSONObject("dt");
                if (dt.has("request")) {
                    JSONObject request = dt.getJSONObject("request");
                    if (request.has("destination"))
                        book.setDestination(new Gson().fromJson(request.getJSONObject("destination").toString(), BookingLocation.class));
                    if (request.has("pickup"))
                        book.setPickup(new Gson().fromJson(request.getJSONObject("pickup").toString(), BookingLocation.class));
                    if (request.has("vehicleTypeRequest"))
                        book.setVehicleTypeRequest(request.getString("vehicleTypeRequest"));
                    if (request.has("note"))
                        book.setNote(request.getString("note"));
                    // vehicleType must be a JSON array; any other value throws here, but the error
                    // is caught locally so the remaining edits are still saved.
                    try {
                        if (request.has("vehicleType") && request.get("vehicleType") != null) {
                            book.setVehicleType(request.getJSONArray("vehicleType").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (dt.has("stoppedDispatch")) {
                    book.setStoppedDispatch(dt.getBoolean("stoppedDispatch"));
                }
                if (dt.has("time")){
                    JSONObject time = dt.getJSONObject("time");
                    if (time.has("pickUpTime"))
                        book.setPickUpTime(time.getString("pickUpTime"));
                }
                SqlPersistentStore.getInstance(context).updateBook(book);
                if (mQupNotification != null)
                    mQupNotification.pushNotificationBook(book, context.getString(R.string.edit_booking_by_cc, bookID));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The store is updated to in car before the in-memory copy, the reminder is removed, and -2
     * is set only on the object that is pushed.
     */
    public static void onStartTrips(JSONObject action, Context context, QUpNotificationManager mQupNotification) {
        try {
            final Book book = SqlPersistentStore.getInstance(context).getBook(action.getString("bookId"));
            if (book != null) {
                String msg = context.getString(R.string.booking_started);
                SqlPersistentStore.getInstance(context).updateStatus(book.getBookId(), Book.IN_CAR);
                book.setStatus(Book.IN_CAR);
                removeCalendarReminder(context, book.getBookId());
                book.setUpdateStatus(Book.REMOVE_ADD);
                mQupNotification.pushNotificationBook(book, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The event starts at the booking's pickup time, parsed by DateUtils.parseDateGMT into
     * milliseconds, and is written to calendar id 1. Its title is built from title_reminder and
     * the booking id, the same string removeCalendarReminder matches on, so the two must stay in
     * step.
     */
    private static void addCalendarReminder(Context context, int reminder, Book book) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART,  DateUtils.parseDateGMT(book.getPickUpTime()).getTime());
        values.put(CalendarContract.Events.TITLE, context.getString(R.string.title_reminder, book.getBookId()));
        values.put(CalendarContract.Events.DESCRIPTION, book.getNote());
        values.put(CalendarContract.Events.EVENT_LOCATION, book.getPickup().getAddress());
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        values.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
        values.put(CalendarContract.Events.DURATION, "+P0H");
        values.put(CalendarContract.Events.HAS_ALARM, true);

        // insert event to calendar
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR)
                == PackageManager.PERMISSION_GRANTED) {
            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
            try {
                if (uri != null) {
                    // The new event's id is the last path segment of the returned URI; the
                    // reminder row links to it with method 1 and the given minutes. Any failure
                    // here is swallowed, which can leave an event with no reminder.
                    long eventID = Long.parseLong(uri.getLastPathSegment());
                    ContentValues reminderValues = new ContentValues();
                    reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
                    reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                    reminderValues.put(CalendarContract.Reminders.MINUTES, reminder);
                    cr.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Package-private. Finds events whose title equals the reminder title for this booking and
     * deletes only the first match, and only when READ_CALENDAR is granted, since that is the sole
     * check before both the query and the delete.
     */
    static void removeCalendarReminder(Context context, String bookId) {
        String[] Projection = new String[]{CalendarContract.Events._ID};
        ContentResolver cr = context.getContentResolver();

        String WHERE = "((" + CalendarContract.Events.TITLE + " = ?))";
        String[] WHERE_PARAM = new String[]{context.getString(R.string.title_reminder, bookId)};

        // query for the reminder event
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR)
                == PackageManager.PERMISSION_GRANTED) {
            Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI, Projection, WHERE, WHERE_PARAM, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events._ID));
                    Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
                    // delete the event.
                    context.getContentResolver().delete(uri, null, null);
                }
                // Closed whether or not a row matched.
                cursor.close();
            }
        }
    }

    /**
     * Sets the stopped-dispatch flag on the in-memory book and through the store's boolean
     * updateStatus overload, then notifies the dispatch timeout.
     */
    public static void stopDispatch(JSONObject action, Context context, QUpNotificationManager mQupNotification) {
        try {
            String bookID = action.getString("bookId");
            Book book = SqlPersistentStore.getInstance(context).getBook(bookID);
            if (book != null) {
                book.setStoppedDispatch(true);
                SqlPersistentStore.getInstance(context).updateStatus(bookID, true);
                mQupNotification.pushNotificationBook(book, context.getString(R.string.dispatch_time_out));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
