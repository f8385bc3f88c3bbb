/*
 * Caches one ads response in the Banner table. save writes the applyTo value and the banner list,
 * turned into JSON with Gson. load parses that JSON back into a List<Banner>, loadApplyTo reads
 * the applyTo text, and clear deletes every row. The table stays at one row because save updates
 * in place and inserts only when nothing was stored.
 */
package com.mivitra.taxi.client.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivitra.taxi.client.core.model.Banner;
import com.mivitra.taxi.client.core.model.response.AdsResponse;

import java.util.List;

class BannerDB {

    //table
    final static String tableName = "Banner";
    //table Banner column names
    private final static String applyToColumn = "applyTo";
    private final static String bannersColumn = "banners";

    //SQL statement to create the banner table
    final static String createTableSql = "CREATE TABLE " + tableName //Banner
            + "("
            + applyToColumn + " TEXT," //applyTo
            + bannersColumn + " TEXT" //banners
            + ")";

    static void save(AdsResponse adsResponse, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put(applyToColumn, adsResponse.getApplyTo()); //applyTo
        cv.put(bannersColumn, new Gson().toJson(adsResponse.getResponse())); //banners

        // A null where clause updates every row. On an empty table it affects 0 rows, so the first
        // save inserts and later saves overwrite that row.
        int affected = db.update(tableName, cv, null, null);
        if(affected == 0) {
            db.insert(tableName, null, cv);
        }
    }

    static List<Banner> load(SQLiteDatabase db) {
        List<Banner> banners = null;
        Cursor cursor = db.rawQuery("SELECT "
                + bannersColumn // banners
                + " FROM " + tableName, null);

        if (cursor.moveToFirst()) {
            String rawBanners = cursor.getString(
                    cursor.getColumnIndex(bannersColumn));
            // The TypeToken gives Gson the full List<Banner> type so it builds Banner elements.
            // With no row, the method returns null.
            banners = new Gson().fromJson(rawBanners, new TypeToken<List<Banner>>() {}.getType());
        }
        cursor.close();

        return banners;
    }

    static String loadApplyTo(SQLiteDatabase db) {
        String applyTo = "";
        Cursor cursor = db.rawQuery("SELECT "
                + applyToColumn // applyTo = 0
                + " FROM " + tableName, null);

        if (cursor.moveToFirst()) {
            applyTo = cursor.getString(0);
        }
        cursor.close();

        return applyTo;
    }

    static void clear(SQLiteDatabase db) {
        db.delete(tableName, "1", null);
    }

}
