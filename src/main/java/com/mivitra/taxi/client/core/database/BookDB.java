/*
 * Keeps bookings and their chat messages in two SQLite tables, Book and Message, linked by a
 * shared bookId text column. Writes go through toContentValues and reads through toBook, which map
 * the same columns in both directions. They flatten pickup and destination into address, lat, lng
 * and zip columns and store booleans as the text "true" or "false". Status 4 and 5 split
 * reservations from active bookings in paging and in hasActiveBooks. Every method takes a database
 * the caller already opened, and bookId has no uniqueness constraint, so repeated inserts leave
 * duplicate rows.
 */
package com.mivitra.taxi.client.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mivitra.mapprovider.model.BookingLocation;
import com.mivitra.taxi.client.core.model.book.Book;
import com.mivitra.taxi.client.core.model.book.Message;

import java.util.ArrayList;
import java.util.List;

class BookDB {

    // book columns
    private final static String bookIdColumnName = "bookId";
    private final static String airlineColumn = "airline";
    private final static String flightNumberColumn = "flightNumber";
    private final static String bookFromColumn = "bookFrom";
    private final static String cardMaskColumn = "cardMask";
    private final static String crossTokenColumn = "crossToken";
    private final static String crossZoneColumn = "crossZone";
    private final static String currencyIsoColumn = "currencyISO";
    private final static String currencySymbolColumn = "currencySymbol";
    private final static String driverAvatarColumn = "driverAvatar";
    private final static String driverFirstNameColumn = "driverFirstName";
    private final static String driverLastNameColumn = "driverLastName";
    private final static String driverLatColumn = "driverLat";
    private final static String driverLonColumn = "driverLon";
    private final static String driverPhoneColumn = "driverPhone";
    private final static String driverUserIdColumn = "driverUserId";
    private final static String fleetIdColumn = "fleetId";
    private final static String gateWayColumn = "gateWay";
    private final static String likedColumn = "liked";
    private final static String localTokenColumn = "localToken";
    private final static String noteColumn = "note";
    private final static String pickUpTimeColumn = "pickUpTime";
    private final static String plateNumberColumn = "plateNumber";
    private final static String policiesColumn = "policies";

    //book pickup location
    private final static String pickupAddressColumn = "p_address";
    private final static String pickupLatColumn = "p_lat";
    private final static String pickupLngColumn = "p_lng";
    /**
     * Only the pickup has a timezone column; the destination is stored without one.
     */
    private final static String timezoneColumn = "p_timezone";
    private final static String pickupZipCodeColumn = "p_zip_code";
    //book destination location
    private final static String destinationAddressColumn = "d_address";
    private final static String destinationLatColumn = "d_lat";
    private final static String destinationLngColumn = "d_lng";
    private final static String destinationZipCodeColumn = "d_zip_code";
    private final static String promoValueColumn = "promoValue";
    /**
     * crossZone, sameZone, timePickUp and stoppedDispatch are TEXT columns holding "true" or
     * "false", which toBook compares against "true".
     */
    private final static String sameZoneColumn = "sameZone";
    /**
     * status is INTEGER, so the filters 4 and 5 compare as numbers. A row with NULL status fails
     * both the =4/=5 and the !=4/!=5 tests, so it shows up in neither list.
     */
    private final static String statusColumn = "status";
    private final static String timePickUpColumn = "timePickUp";
    private final static String tokenColumn = "token";
    private final static String vehicleAvatarColumn = "vehicleAvatar";
    private final static String vhcIdColumn = "vhcId";
    private final static String vehicleMakeColumn = "vehicleMake";
    private final static String vehicleModelColumn = "vehicleModel";
    private final static String vehicleTypeColumn = "vehicleType";
    private final static String vehicleTypeRequestColumn = "vehicleTypeRequest";
    private final static String pricingTypeColumn = "pricingType";
    private final static String stoppedDispatchColumn = "stoppedDispatch";

    //end book columns

    //table
    final static String bookTableName = "Book";

    //SQL statement to create the book table
    final static String createBookTableSql = "CREATE TABLE " + bookTableName //Book
            + "("
            + bookIdColumnName + " TEXT," //bookId
            + fleetIdColumn + " TEXT," //fleetID
            + vhcIdColumn + " TEXT," //vehicleID
            + vehicleTypeColumn + " TEXT," //vehicleTypeID
            + stoppedDispatchColumn + " TEXT," //stoppedDispatch
            + localTokenColumn + " TEXT," //localToken
            + crossTokenColumn + " TEXT," //crossToken
            + gateWayColumn + " TEXT," //gateWay
            + cardMaskColumn + " TEXT," // cardMask
            + pickUpTimeColumn + " TEXT," // pickupTime
            + vehicleAvatarColumn + " TEXT," //vehicleAvatar
            + vehicleModelColumn + " TEXT," //vehicleModel
            + vehicleMakeColumn + " TEXT," //vehicleMake
            + vehicleTypeRequestColumn + " TEXT," //vehicleTypeRequest
            + noteColumn + " TEXT," //note
            + crossZoneColumn + " TEXT," //crossZone
            + sameZoneColumn + " TEXT," //sameZone
            + timePickUpColumn + " TEXT," //timePickUp
            + bookFromColumn + " TEXT," //bookFrom
            + tokenColumn + " TEXT," //token
            + pickupAddressColumn + " TEXT," //p_address
            + pickupLatColumn + " DOUBLE," //p_lat
            + pickupLngColumn + " DOUBLE," //p_lng
            + likedColumn + " TEXT," //liked
            + policiesColumn + " TEXT," //policies
            + currencySymbolColumn + " TEXT," //currencySymbol
            + statusColumn + " INTEGER," // status
            + pricingTypeColumn + " INTEGER," // pricingType
            + pickupZipCodeColumn + " TEXT," // p_zip_code
            + timezoneColumn + " TEXT," // p_timezone

            //driver info
            + driverAvatarColumn + " TEXT," //driverAvatar
            + driverFirstNameColumn + " TEXT," //driverFirstName
            + driverLastNameColumn + " TEXT," //driverLastName
            + driverPhoneColumn + " TEXT," //driverPhone
            + driverUserIdColumn + " TEXT," //driverUserId
            + driverLatColumn + " DOUBLE," //driverLat
            + driverLonColumn + " DOUBLE," //driverLon
            + plateNumberColumn + " TEXT," //plateNumber
            + currencyIsoColumn + " TEXT," //currencyISO

            + destinationAddressColumn + " TEXT," //d_address
            + destinationLatColumn + " DOUBLE," //d_lat
            + destinationLngColumn + " DOUBLE," //d_lng
            + destinationZipCodeColumn + " TEXT," // d_zip_code
            + airlineColumn + " TEXT," // airline
            + flightNumberColumn + " TEXT," // flightNumber
            + promoValueColumn + " TEXT" // promo
            + ")";

    //table message
    final static String messageTableName = "Message";

    //table Message column names
    private final static String messageColumn = "message";

    /**
     * messageID is the value updateMessageStatus matches on. It is not declared unique and is
     * matched without the bookId.
     */
    private final static String idColumn = "messageID";
    private final static String timeColumn = "time";

    /**
     * isSender holds 1 for sent and 0 for received messages; findMessages turns it back into a
     * boolean with > 0.
     */
    private final static String isSenderColumn = "isSender";

    //table message column
    private final static String messageStatusColumn = "m_status";

    // SQL statement to create the message table

    final static String createMessageTableSql = " CREATE TABLE " + messageTableName
            + "("
            + bookIdColumnName + " TEXT,"
            + idColumn + " TEXT," // messageID
            + messageColumn + " TEXT," //message
            + isSenderColumn + " INTEGER," //isSender
            + messageStatusColumn + " INTEGER," // m_status
            + timeColumn + " TEXT" // time
            + ")";

    /**
     * Returns null when no row has this id. If several rows share the id, the first row the query
     * yields is mapped.
     */
    static Book findBook(SQLiteDatabase db, String bookId) {
        Book book = null;

        // String.valueOf turns a null bookId into the text "null", so a string is bound rather
        // than a null argument.
        Cursor cursor = db.rawQuery("SELECT * FROM " + bookTableName //Book
                + " where " + bookIdColumnName + "=?", new String[]{String.valueOf(bookId)});

        if (cursor.moveToFirst()) {
            book = toBook(cursor);
        }
        cursor.close();

        return book;
    }

    /**
     * Status 4 and 5 (Book.PRE, Book.CONFIRM_PRE) are reservations; everything else is active.
     * start is the row offset and limit the page size, e.g. start 20 and limit 10 return rows 21
     * to 30.
     */
    static List<Book> loadBooksPage(SQLiteDatabase db, int start, int limit, boolean isReservation) {
        // Returns null, not an empty list, when the page has no rows. start and limit are joined
        // into the LIMIT clause as integers, so SQLite reads them as offset and count. A negative
        // limit means no upper bound, so start 0 and limit -1 return every matching booking.
        List<Book> books = null;
        Cursor cursor;
        String sql;

        if (isReservation) {
            // GROUP BY bookId collapses duplicate rows for one booking into one; reservations are
            // sorted by pickUpTime ascending, which is text ordering.
            sql = "SELECT * FROM " + bookTableName + //Book
                    " where " + statusColumn + "=4 or " + statusColumn + "=5 GROUP BY " + bookIdColumnName + //bookId
                    " ORDER BY " + pickUpTimeColumn + " LIMIT "  + start + ", " + limit; // pickUpTime ASC

        } else {
            // Active bookings are listed newest pickup first, the reverse of the reservation
            // order.
            sql = "SELECT * FROM " + bookTableName + //Book
                    " where " + statusColumn + "!=4 and " + statusColumn + "!=5 GROUP BY " + bookIdColumnName + //bookId
                    " ORDER BY " + pickUpTimeColumn  +  " DESC LIMIT "  + start + ", " + limit; // pickUpTime DESC
        }

        // No selection arguments are needed, because the only values in the SQL are the status
        // literals and the two ints.
        cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            books = new ArrayList<>();

            // Each pass maps the current row through toBook before advancing; isAfterLast ends the
            // loop once the cursor is past the last row.
            while (!cursor.isAfterLast()) {
                books.add(toBook(cursor));
                cursor.moveToNext();
            }
        }
        cursor.close();

        return books;
    }

    /**
     * True when the Book table has at least one row of any status, duplicates included.
     */
    static boolean hasBooks(SQLiteDatabase db) {
        boolean hasBooks;

        Cursor cursor = db.rawQuery("SELECT * FROM " + bookTableName, null);
        hasBooks = cursor.moveToFirst();
        cursor.close();

        return hasBooks;
    }

    /**
     * Uses the same status filter as the active page but without GROUP BY, since only the presence
     * of a row matters. Rows with NULL status do not count.
     */
    static boolean hasActiveBooks(SQLiteDatabase db) {
        boolean hasBooks;

        Cursor cursor = db.rawQuery("SELECT * FROM " + bookTableName +
                " where " + statusColumn + "!=4 and " + statusColumn + "!=5", null);
        hasBooks = cursor.moveToFirst();
        cursor.close();

        return hasBooks;
    }

    /**
     * Each book is inserted as a new row with no existence check. Saving a booking that is already
     * stored therefore adds a second row with the same bookId; updateBook changes a stored one
     * instead.
     */
    static void saveBooks(SQLiteDatabase db, List<Book> books) {
        for (Book book: books) {
            insertBook(db, book);
        }
    }

    static void saveBook(SQLiteDatabase db, Book book) {
        insertBook(db, book);
    }

    /**
     * m_status is not set for received messages, so those rows keep NULL in that column.
     */
    static void insertReceivedMessage(SQLiteDatabase db, Message message, String bookId) {
        ContentValues mc = new ContentValues();
        mc.put(idColumn, message.getId()); //messageID
        mc.put(timeColumn, message.getTime()); //time
        mc.put(messageColumn, message.getMessage()); //message
        mc.put(isSenderColumn, 0); //isSender
        mc.put(bookIdColumnName, bookId); //bookId

        db.insert(messageTableName, null, mc);
    }

    static void insertSentMessage(SQLiteDatabase db, Message message, String bookId) {
        ContentValues mc = new ContentValues();
        mc.put(idColumn, message.getId()); //messageID
        mc.put(timeColumn, message.getTime()); //time
        mc.put(messageColumn, message.getMessage()); //message
        mc.put(isSenderColumn, 1); //isSender
        // Sent messages start with m_status 0 until updateMessageStatus changes it.
        mc.put(messageStatusColumn, 0); // m_status
        mc.put(bookIdColumnName, bookId); //bookId
        db.insert(messageTableName, null, mc);
    }

    /**
     * Returns null when the booking has no messages. The query has no ORDER BY, so rows come back
     * in whatever order SQLite returns them.
     */
    static ArrayList<Message> findMessages(SQLiteDatabase db, String bookId) {
        ArrayList<Message> messages = null;

        Cursor cursor = db.rawQuery("select  * from " + messageTableName +
                " where " +  bookIdColumnName + "=?", new String[]{String.valueOf(bookId)});

        if (cursor.moveToFirst()) {
            messages = new ArrayList<>();

            while (!cursor.isAfterLast()) {
                // The constructor takes the id, the sender flag, the text, the time and the
                // status, in that order.
                messages.add(new Message(cursor.getString(cursor.getColumnIndex(idColumn)), //messageID
                        cursor.getInt(cursor.getColumnIndex(isSenderColumn)) > 0, //isSender
                        cursor.getString(cursor.getColumnIndex(messageColumn)), //message
                        cursor.getString(cursor.getColumnIndex(timeColumn)), //time
                        cursor.getInt(cursor.getColumnIndex(messageStatusColumn)))); // m_status

                cursor.moveToNext();
            }
        }
        cursor.close();

        return messages;
    }

    /**
     * Changes the status of every message row with this messageID, whatever booking it belongs to,
     * and does nothing when none matches.
     */
    static void updateMessageStatus(SQLiteDatabase db, String messageId, int messageStatus) {
        ContentValues mc = new ContentValues();
        mc.put(messageStatusColumn, messageStatus); //messageStatus

        //Which row to update, based on the ID
        String selection = idColumn + "=?"; //messageID

        String[] selectionArgs = {messageId};
        db.update(messageTableName, mc, selection, selectionArgs);
    }

    /**
     * Like the other updates keyed on bookId, this changes every Book row carrying the id,
     * duplicates included.
     */
    static void updateNote(SQLiteDatabase db, String bookId, String note) {
        ContentValues c = new ContentValues();
        c.put(noteColumn, note); //note

        //Which row to update, based on the ID
        String selection = bookIdColumnName + "=?"; //bookId
        String[] selectionArgs = {bookId};
        db.update(bookTableName, c, selection, selectionArgs);
    }

    /**
     * Rewrites all mapped columns of every row with this bookId from the given Book. Columns that
     * toContentValues leaves out keep their stored values. With no destination address the d_
     * columns stay as they were, and with a missing pickup geo so do p_lat and p_lng.
     */
    static void updateBook(SQLiteDatabase db, Book book) {
        ContentValues c = toContentValues(book);

        // where book_id str
        String selection = bookIdColumnName + "=?"; //bookID

        String[] selectionArgs = {book.getBookId()};
        db.update(bookTableName, c, selection, selectionArgs);
    }

    /**
     * Sends the whole Book through toContentValues, so every mapped column is rewritten along with
     * the driver coordinates, not just the location.
     */
    static void updateDriverLocation(SQLiteDatabase db, Book book) {
        ContentValues c = toContentValues(book);

        c.put(driverLatColumn, book.getDriverLat()); //driverLat
        c.put(driverLonColumn, book.getDriverLon()); //driverLon

        // where book_id str
        String selection = bookIdColumnName + "=?"; //bookID

        String[] selectionArgs = {book.getBookId()};
        db.update(bookTableName, c, selection, selectionArgs);
    }

    /**
     * Setting status to 4 or 5 moves the booking onto the reservation page. Any other value moves
     * it to the active page and makes hasActiveBooks true.
     */
    static void updateStatus(SQLiteDatabase db, String bookId, int status) {
        ContentValues c = new ContentValues();
        c.put(statusColumn, status); //status

        //Which row to update, based on the ID
        String selection = bookIdColumnName + "=?"; //bookId
        String[] selectionArgs = {bookId};
        db.update(bookTableName, c, selection, selectionArgs);
    }

    static void updateStoppedDispatch(SQLiteDatabase db, String bookId, boolean stoppedDispatch) {
        ContentValues c = new ContentValues();
        // Written as the text "true" or "false" to match toContentValues and the equals("true")
        // read in toBook.
        c.put(stoppedDispatchColumn, stoppedDispatch ? "true" : "false"); //stoppedDispatch

        //Which row to update, based on the ID
        String selection = bookIdColumnName + "=?"; //bookId
        String[] selectionArgs = {bookId};
        db.update(bookTableName, c, selection, selectionArgs);
    }

    /**
     * Removes every Book row with this id; the booking's rows in the Message table are left in
     * place.
     */
    static void deleteBook(SQLiteDatabase db, String bookId) {
        db.delete(bookTableName, bookIdColumnName + "=?", new String[] {bookId});
    }

    /**
     * Besides moving the destination, forces status to 3 (Book.DROP_OFF) in the same update.
     */
    static void updateDestinationAndStatus(SQLiteDatabase db, String bookId, BookingLocation destination) {
        ContentValues c = new ContentValues();
        c.put(statusColumn, Book.DROP_OFF); //status
        c.put(destinationAddressColumn, destination.getAddress());
        // BookingLocation geo is ordered [longitude, latitude]. For geo {106.7, 10.8}, d_lat gets
        // 10.8 and d_lng gets 106.7. The destination and its geo must be non-null, and the geo
        // needs two elements.
        c.put(destinationLatColumn, destination.getGeo()[1]);
        c.put(destinationLngColumn, destination.getGeo()[0]);
        c.put(destinationZipCodeColumn, destination.getZipCode());
        //Which row to update, based on the ID
        String selection = bookIdColumnName + "=?"; //bookId
        String[] selectionArgs = {bookId};
        db.update(bookTableName, c, selection, selectionArgs);
    }

    /**
     * Same destination write as updateDestinationAndStatus, but status is left unchanged.
     */
    static void updateDestination(SQLiteDatabase db, String bookId, BookingLocation destination) {
        ContentValues c = new ContentValues();
        c.put(destinationAddressColumn, destination.getAddress());
        c.put(destinationLatColumn, destination.getGeo()[1]);
        c.put(destinationLngColumn, destination.getGeo()[0]);
        c.put(destinationZipCodeColumn, destination.getZipCode());
        //Which row to update, based on the ID
        String selection = bookIdColumnName + "=?"; //bookId
        String[] selectionArgs = {bookId};
        db.update(bookTableName, c, selection, selectionArgs);
    }

    static void deleteAllBooks(SQLiteDatabase db) {
        // Passing "1" as the where clause matches every row and makes delete return the number of
        // rows removed.
        db.delete(bookTableName, "1", null);
    }

    /**
     * Plain insert with no conflict handling; the table declares no key, so the same bookId can
     * appear more than once.
     */
    private static void insertBook(SQLiteDatabase db, Book book)
    {
        ContentValues c = toContentValues(book);
        db.insert(bookTableName, null, c);
    }

    /**
     * Builds the column values shared by insertBook, updateBook and updateDriverLocation.
     * getPickup must be non-null, because its address, timezone and zip are read outside the try.
     * status and pricingType go in as integers.
     */
    private static ContentValues toContentValues(Book book) {
        ContentValues c = new ContentValues();
        c.put(pickUpTimeColumn, book.getPickUpTime()); //pickupTime

        c.put(bookIdColumnName, book.getBookId()); //bookId
        c.put(fleetIdColumn, book.getFleetId()); //fleetID
        c.put(localTokenColumn, book.getLocalToken()); //localToken
        c.put(crossTokenColumn, book.getCrossToken()); //crossToken
        c.put(gateWayColumn, book.getGateway()); //gateWay
        c.put(cardMaskColumn, book.getCardMask()); // cardMask
        c.put(noteColumn, book.getNote()); //note
        c.put(promoValueColumn, book.getPromoValue()); //promo
        c.put(vehicleTypeRequestColumn, book.getVehicleTypeRequest()); //vehicleTypeRequest

        c.put(vhcIdColumn, book.getVhcId()); //vhcId
        c.put(driverAvatarColumn, book.getDriverAvatar()); //driverAvatar
        c.put(driverFirstNameColumn, book.getDriverFirstName()); //driverFirstName
        c.put(driverLastNameColumn, book.getDriverLastName()); //driverLastName
        c.put(driverPhoneColumn, book.getDriverPhone()); //driverPhone
        c.put(driverUserIdColumn, book.getDriverUserId()); //driverUserId
        c.put(vehicleAvatarColumn, book.getVehicleAvatar()); //vehicleAvatar
        c.put(vehicleMakeColumn, book.getVehicleMakeName()); //vehicleMake
        c.put(vehicleModelColumn, book.getVehicleModelName()); //vehicleModel

        c.put(plateNumberColumn, book.getPlateNumber()); //plateNumber
        c.put(likedColumn, book.getLiked()); //liked
        c.put(statusColumn, book.getStatus()); //status
        c.put(pricingTypeColumn, book.getPricingType()); //pricingType

        c.put(vehicleTypeColumn, book.getVehicleType()); //vehicleTypeID

        c.put(policiesColumn, book.getPolicies()); //policies
        c.put(currencySymbolColumn, book.getCurrencySymbol()); //currencySymbol
        c.put(currencyIsoColumn, book.getCurrencyISO()); //currencyISO

        c.put(bookFromColumn, book.getBookFrom()); //bookFrom
        c.put(tokenColumn, book.getToken()); //token
        c.put(flightNumberColumn, book.getFlightNumber()); //flightNumber
        c.put(driverLatColumn, book.getDriverLat()); //driverLat
        c.put(driverLonColumn, book.getDriverLon()); //driverLon

        // Booleans become the strings "true" or "false" because the columns are TEXT and toBook
        // parses them with equals.
        c.put(crossZoneColumn, book.isCrossZone() ? "true" : "false"); //crossZone
        c.put(sameZoneColumn, book.isSameZone() ? "true" : "false"); //sameZone
        c.put(timePickUpColumn, book.isTimePickUp() ? "true" : "false"); //timePickUp
        c.put(stoppedDispatchColumn, book.isStoppedDispatch() ? "true" : "false"); //stoppedDispatch

        // store pickup

        c.put(pickupAddressColumn, book.getPickup().getAddress()); //p_address
        c.put(timezoneColumn, book.getPickup().getTimezone()); // p_timezone
        c.put(pickupZipCodeColumn, book.getPickup().getZipCode()); // p_zip_code
        // If the pickup geo is missing or too short, the coordinate columns are skipped and the
        // row keeps nulls for them.
        try{

            // lng is put before lat. A one-element geo therefore stores p_lng and then throws at
            // index 1, leaving only p_lat unset.
            c.put(pickupLngColumn, book.getPickup().getGeo()[0]); //p_lng
            c.put(pickupLatColumn, book.getPickup().getGeo()[1]); //p_lat

        }catch(Exception ex){
            // pickup geo data is optional; keep what was stored so far
        }

        // destination
        if (book.getDestination() != null && !TextUtils.isEmpty(book.getDestination().getAddress())) {
            // The destination columns are filled only for a destination with an address. Otherwise
            // they stay NULL on insert, and on update the stored destination is kept. This block
            // has no guard, so a destination with an address needs a two-element geo.
            c.put(destinationAddressColumn, book.getDestination().getAddress());
            c.put(destinationLngColumn, book.getDestination().getGeo()[0]);
            c.put(destinationLatColumn, book.getDestination().getGeo()[1]);
            c.put(destinationZipCodeColumn, book.getDestination().getZipCode());
        }
        return c;
    }

    /**
     * Maps the row the cursor points at into a new Book. Columns are looked up by name, so this
     * works with SELECT * whatever the column order. The caller positions and closes the cursor.
     */
    private static Book toBook(Cursor cursor) {

        Book book = new Book();

        //cursor

        book.setPickUpTime(cursor.getString(cursor.getColumnIndex(pickUpTimeColumn)));//pickupTime

        book.setBookId(cursor.getString(cursor.getColumnIndex(bookIdColumnName)));//bookId
        book.setFleetId(cursor.getString(cursor.getColumnIndex(fleetIdColumn)));//fleetID
        book.setLocalToken(cursor.getString(cursor.getColumnIndex(localTokenColumn)));//localToken
        book.setCrossToken(cursor.getString(cursor.getColumnIndex(crossTokenColumn)));//crossToken
        book.setGateway(cursor.getString(cursor.getColumnIndex(gateWayColumn)));//gateWay
        book.setCardMask(cursor.getString(cursor.getColumnIndex(cardMaskColumn)));// cardMask
        book.setNote(cursor.getString(cursor.getColumnIndex(noteColumn)));//note
        book.setPromoValue(cursor.getString(cursor.getColumnIndex(promoValueColumn)));//promo
        book.setVehicleTypeRequest(cursor.getString(cursor.getColumnIndex(vehicleTypeRequestColumn)));//vehicleTypeRequest

        book.setVhcId(cursor.getString(cursor.getColumnIndex(vhcIdColumn)));//vhcId
        book.setDriverAvatar(cursor.getString(cursor.getColumnIndex(driverAvatarColumn)));//driverAvatar
        book.setDriverFirstName(cursor.getString(cursor.getColumnIndex(driverFirstNameColumn)));//driverFirstName
        book.setDriverLastName(cursor.getString(cursor.getColumnIndex(driverLastNameColumn)));//driverLastName
        book.setDriverPhone(cursor.getString(cursor.getColumnIndex(driverPhoneColumn)));//driverPhone
        book.setDriverUserId(cursor.getString(cursor.getColumnIndex(driverUserIdColumn)));//driverUserId
        book.setVehicleAvatar(cursor.getString(cursor.getColumnIndex(vehicleAvatarColumn)));//vehicleAvatar
        book.setVehicleMakeName(cursor.getString(cursor.getColumnIndex(vehicleMakeColumn)));//vehicleMake
        book.setVehicleModelName(cursor.getString(cursor.getColumnIndex(vehicleModelColumn)));//vehicleModel

        book.setPlateNumber(cursor.getString(cursor.getColumnIndex(plateNumberColumn)));//plateNumber
        book.setLiked(cursor.getString(cursor.getColumnIndex(likedColumn)));//liked
        // status and pricingType are read as ints, matching their INTEGER columns.
        book.setStatus(cursor.getInt(cursor.getColumnIndex(statusColumn)));//status
        book.setPricingType(cursor.getInt(cursor.getColumnIndex(pricingTypeColumn)));//pricingType

        book.setVehicleType(cursor.getString(cursor.getColumnIndex(vehicleTypeColumn)));//vehicleTypeID

        book.setPolicies(cursor.getString(cursor.getColumnIndex(policiesColumn)));//policies
        book.setCurrencySymbol(cursor.getString(cursor.getColumnIndex(currencySymbolColumn)));//currencySymbol
        book.setCurrencyISO(cursor.getString(cursor.getColumnIndex(currencyIsoColumn)));//currencyISO

        book.setBookFrom(cursor.getString(cursor.getColumnIndex(bookFromColumn)));//bookFrom
        book.setToken(cursor.getString(cursor.getColumnIndex(tokenColumn)));//token
        book.setFlightNumber(cursor.getString(cursor.getColumnIndex(flightNumberColumn)));//flightNumber

        // Any stored text other than "true" yields false.
        boolean crossZone = cursor.getString(cursor.getColumnIndex(crossZoneColumn)).equals("true") ;//crossZone
        book.setCrossZone(crossZone);
        boolean sameZone = cursor.getString(cursor.getColumnIndex(sameZoneColumn)).equals("true") ;//sameZone
        book.setSameZone(sameZone);
        boolean timePickUp = cursor.getString(cursor.getColumnIndex(timePickUpColumn)).equals("true") ; // timePickUp
        book.setTimePickUp(timePickUp);
        book.setStoppedDispatch(cursor.getString(cursor.getColumnIndex(stoppedDispatchColumn)).equals("true")); //stoppedDispatch

        BookingLocation pickup = new BookingLocation();
        pickup.setAddress(cursor.getString(cursor.getColumnIndex(pickupAddressColumn)));
        double lng = cursor.getDouble(cursor.getColumnIndex(pickupLngColumn));
        double lat = cursor.getDouble(cursor.getColumnIndex(pickupLatColumn));
        // Rebuilt in [lng, lat] order, matching how toContentValues split getGeo()[0] and
        // getGeo()[1].
        double[] geo = new double[] { lng, lat };
        pickup.setGeo(geo);
        pickup.setZipCode(cursor.getString(cursor.getColumnIndex(pickupZipCodeColumn)));
        pickup.setTimezone(cursor.getString(cursor.getColumnIndex(timezoneColumn)));
        book.setPickup(pickup);

        String destinationAddress = cursor.getString(cursor.getColumnIndex(destinationAddressColumn));
        // The destination is rebuilt only when an address was stored, mirroring the write side.
        // Otherwise setDestination is not called and the Book keeps its own default.
        if (!TextUtils.isEmpty(destinationAddress)) {
            BookingLocation destination = new BookingLocation();
            destination.setAddress(destinationAddress);
            lng = cursor.getDouble(cursor.getColumnIndex(destinationLngColumn));
            lat = cursor.getDouble(cursor.getColumnIndex(destinationLatColumn));
            geo = new double[]{lng, lat};
            destination.setGeo(geo);
            destination.setZipCode(cursor.getString(cursor.getColumnIndex(destinationZipCodeColumn)));
            book.setDestination(destination);
        }

        return book;
    }
}
