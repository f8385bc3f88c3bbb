/*
 * Keeps a passenger's saved places in one SQLite table and tells them apart by the integer type
 * column: one home row, one frequent row and a short list of recent pickup and drop-off places.
 * Home and frequent are written as upserts that update the row of their type and insert only when
 * none exists. Recent places are upserted by address, and the recent list is then trimmed to five
 * rows. Rows are built by two ContentValues helpers and read back by readLocation, which store and
 * restore the geo array as [lng, lat]. Every method takes an already open database from its
 * caller.
 */
package com.mivitra.taxi.client.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mivitra.mapprovider.model.BookingLocation;
import com.mivitra.taxi.client.core.model.book.Book;

import java.util.ArrayList;
import java.util.List;

class RecentLocationDB {
    static final String TABLE_NAME = "RecentLocation";

    private static final String ADDRESS = "address";
    private static final String ZIP_CODE = "zipCode";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String CITY = "city";
    private static final String ID = "id";
    private static final String TYPE = "type";
    private static final String TYPE_FROM = "type_from";
    /**
     * The id column is the AUTOINCREMENT key that the trimming step in addRecentLocation deletes
     * by; lat and lng are stored as DOUBLE and type as the INTEGER category.
     */
    static final String CREATE_TABLE_SQL = "create table " + RecentLocationDB.TABLE_NAME + "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            ADDRESS + " TEXT," + ZIP_CODE + " TEXT, "
            + TYPE_FROM + " TEXT, "
            + LAT + " DOUBLE, " + LNG + " DOUBLE, " + CITY
            + " TEXT, " + TYPE + " INTEGER)";


    /**
     * 1: Recent from
     * 2: Recent to
     * 3: home
     * 4: Frequent
     **/

    //table contain home, frequent, recent


    static void addHomeAndFrequent(SQLiteDatabase db, BookingLocation home, BookingLocation frequent) {
        // Null locations and ones with an empty address are skipped, so an existing home or
        // frequent row is left as it is rather than cleared.
        if (home != null && !TextUtils.isEmpty(home.getAddress())) {
            addHome(db, home);
        }

        if (frequent != null && !TextUtils.isEmpty(frequent.getAddress())) {
            addFrequent(db, frequent);
        }
    }

    static void addHome(SQLiteDatabase db, BookingLocation location) {
        ContentValues values = buildValuesWithType(location, 3);

        // Overwrites every type 3 row and inserts a new row only when none exists, so repeated
        // calls through this method keep a single home row.
        int affectRow = db.update(TABLE_NAME, values, "type = 3", null);
        if (affectRow == 0) {
            db.insert(TABLE_NAME, null, values);
        }
    }

    static void addFrequent(SQLiteDatabase db, BookingLocation location) {
        ContentValues values = buildValuesWithType(location, 4);

        // Same upsert as addHome, keyed on type 4 instead.
        int affectRow = db.update(TABLE_NAME, values, "type = 4", null);
        if (affectRow == 0) {
            db.insert(TABLE_NAME, null, values);
        }
    }

    static void addRecentLocation(SQLiteDatabase db, Book book) {
        //add or update recent pick up location
        BookingLocation pickup = book.getPickup();
        // buildValues leaves the type column out, so updating an existing row with this address
        // keeps whatever type it already had, even 3 or 4; type is set to 1 only for a fresh
        // insert.
        ContentValues values = buildValues(pickup);

        // Rows match on the address text alone, so a stored place with the same address gets its
        // coordinates, city and zip code replaced by the new ones.
        int affectRow = db.update(TABLE_NAME, values, "address=?", new String[]{pickup.getAddress()});
        if (affectRow == 0) {
            values.put(TYPE, 1);
            db.insert(TABLE_NAME, null, values);
        }

        //add or update recent drop off location
        BookingLocation destination = book.getDestination();
        // A booking without a destination adds only the pickup.
        if (destination != null) {
            values = buildValues(destination);

            affectRow = db.update(TABLE_NAME, values, "address=?", new String[]{destination.getAddress()});
            if (affectRow == 0) {
                values.put(TYPE, 2);
                db.insert(TABLE_NAME, null, values);
            }
        }

        // No ORDER BY is given, so rows are removed in whatever order the cursor returns them.
        Cursor cursor = db.rawQuery("select id from " + TABLE_NAME + " WHERE type = 1 OR type = 2", null);

        int rowCount = cursor.getCount();
        // deletedRow starts at 1, so the loop runs while rowCount - deletedRow >= 5. With 7 rows
        // it deletes the first two cursor rows (7-1=6, 7-2=5) and stops at 7-3=4, leaving 5; with
        // 5 or fewer rows nothing is deleted.
        int deletedRow = 1;
        if (rowCount > 5 && cursor.moveToFirst()) {
            while (!cursor.isAfterLast() && (rowCount - deletedRow) >= 5) {
                int deletedId = cursor.getInt(0);

                int delAffectRow = db.delete(TABLE_NAME, "id=?", new String[]{String.valueOf(deletedId)});
                // A delete that removes nothing is not counted, and the loop moves on to the next
                // id.
                if (delAffectRow > 0) deletedRow++;

                cursor.moveToNext();
            }
        }

        cursor.close();
    }


    private static ContentValues buildValuesWithType(BookingLocation location, int type) {
        ContentValues values = new ContentValues();

        values.put(ZIP_CODE, location.getZipCode());
        values.put(ADDRESS, location.getAddress());
        // geo is treated as [lng, lat]: index 1 goes to lat and index 0 to lng, mirrored in
        // readLocation.
        values.put(LAT, location.getGeo()[1]);
        values.put(LNG, location.getGeo()[0]);
        values.put(CITY, location.getCity());
        values.put(TYPE_FROM, location.getFrom());
        values.put(TYPE, type);
        return values;
    }

    private static ContentValues buildValues(BookingLocation location) {
        ContentValues values = new ContentValues();

        values.put(ZIP_CODE, location.getZipCode());
        values.put(ADDRESS, location.getAddress());
        values.put(LAT, location.getGeo()[1]);
        values.put(LNG, location.getGeo()[0]);
        values.put(CITY, location.getCity());
        values.put(TYPE_FROM, location.getFrom());

        return values;
    }


    static BookingLocation getHome(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("select  * from " + TABLE_NAME + " WHERE type = 3", null);
        BookingLocation home = null;
        // Returns null when no home is saved; if several type 3 rows exist, only the first one
        // returned is read.
        if (cursor.moveToFirst()) {
            home = readLocation(cursor);
        }
        cursor.close();
        return home;
    }

    @NonNull
    private static BookingLocation readLocation(Cursor cursor) {
        BookingLocation location = new BookingLocation();
        location.setAddress(cursor.getString(cursor.getColumnIndex(ADDRESS)));
        location.setCity(cursor.getString(cursor.getColumnIndex(CITY)));
        location.setZipCode(cursor.getString(cursor.getColumnIndex(ZIP_CODE)));
        location.setFrom(cursor.getString(cursor.getColumnIndex(TYPE_FROM)));

        double[] geo = new double[2];
        geo[0] = cursor.getDouble(cursor.getColumnIndex(LNG));
        geo[1] = cursor.getDouble(cursor.getColumnIndex(LAT));

        location.setGeo(geo);
        return location;
    }

    static BookingLocation getFrequent(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("select  * from " + TABLE_NAME + " WHERE type = 4", null);
        BookingLocation location = null;
        if (cursor.moveToFirst()) {
            location = readLocation(cursor);
        }
        cursor.close();
        return location;
    }

    static List<BookingLocation> getRecentLocations(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("select  * from " + TABLE_NAME + " WHERE type = 1 OR type = 2", null);
        List<BookingLocation> recentLocation = null;
        // Walks the cursor from the last row back to the first, so the list comes out in reverse
        // query order; with no recent rows the result is null, not an empty list.
        if (cursor.moveToLast()) {
            recentLocation = new ArrayList<>();
            while (!cursor.isBeforeFirst()) {
                BookingLocation location = readLocation(cursor);
                recentLocation.add(location);
                cursor.moveToPrevious();
            }
        }
        cursor.close();

        return recentLocation;
    }


    static boolean deleteHome(SQLiteDatabase db) {
        // True when at least one home row was deleted, false when none was saved.
        int row = db.delete(TABLE_NAME, "type=3", null);
        return row > 0;
    }

    static boolean deleteFrequent(SQLiteDatabase db) {
        int row = db.delete(TABLE_NAME, "type=4", null);
        return row > 0;
    }
}
