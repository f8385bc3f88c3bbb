/*
 * Stores the last known location and an in-China flag in a one-row SQLite table. Each setter
 * updates every row and inserts only when the table is empty, so both values share one row, and
 * the getters read the first row. onUpgrade carries over the columns that still appear in the
 * schema string into a recreated table.
 */
package com.mivitra.mapprovider.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationDB extends SQLiteOpenHelper {
    /**
     * The constructor sets instance, so the first getInstance call creates the helper and later
     * calls reuse it.
     */
    private static LocationDB instance;
    private static final String DB_NAME = "location.db";
    private static final String TABLE_NAME = "location";
    private static final int DB_VERSION = 1;
    private final String columnIsInChina = "isInChina"; //boolean
    private final String columnLat = "lat"; //double
    private final String columnLng = "lng"; //double
    /**
     * Column definitions separated by ", ". getTableColumns splits on that separator, then on a
     * space, to get each column name.
     */
    private String schema = columnIsInChina + " TEXT, " +
            columnLat + " DOUBLE, " +
            columnLng + " DOUBLE";

    private LocationDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        instance = this;
    }

    public static synchronized LocationDB getInstance(Context context) {
        if (instance == null) {
            return new LocationDB(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE " + TABLE_NAME + "(" + schema + ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Backup.
        List<String> columns = getTableColumns(db, TABLE_NAME);
        String tempTable = TABLE_NAME + "_backup";
        String columnsSeparated = TextUtils.join(", ", columns);

        // Renames the old table, creates the current schema and copies only the columns present in
        // both, so a column dropped from the schema loses its data.
        db.execSQL("ALTER TABLE " + TABLE_NAME + " RENAME TO " + tempTable);
        // Re-creating database with new schema
        db.execSQL(
                "CREATE TABLE " + TABLE_NAME + "(" + schema + ")"
        );
        db.execSQL("INSERT INTO " + TABLE_NAME + "(" + columnsSeparated + ") SELECT " + columnsSeparated + " FROM " + tempTable);
        db.execSQL("DROP TABLE " + tempTable);
    }

    private List<String> getTableColumns(SQLiteDatabase db, String tableName) {
        ArrayList<String> columns = new ArrayList<>();
        String cmd = "pragma table_info(" + tableName + ");";
        Cursor cur = db.rawQuery(cmd, null);

        String[] schemaArr = schema.split(", ");

        while (cur.moveToNext()) {
            String columnName = cur.getString(cur.getColumnIndex("name"));
            // If backup column name is in the new schema, it's kept.
            for (String schemaCol : schemaArr) {
                // For "lat DOUBLE" the first token is "lat", which is the name compared with the
                // table's column.
                String schemaColumn = schemaCol.split(" ")[0];
                if (columnName.equals(schemaColumn)) {
                    columns.add(columnName);
                    break;
                }
            }
        }
        cur.close();
        return columns;
    }

    public void addLastKnownLocation(Location location) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(columnLat, location.getLatitude());
        values.put(columnLng, location.getLongitude());
        // A null where clause updates all rows. update returns the count of changed rows, and zero
        // means the table holds none yet.
        int update = db.update(TABLE_NAME, values, null, null);
        if (update == 0) {
            db.insert(TABLE_NAME, null, values);
        }
    }

    public Location getLastKnownLocation() {
        Location location = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select lat,lng from location", null);
        if (cursor.moveToFirst()) {
            // A stored 0,0 pair counts as no location, so the method returns null.
            if (cursor.getDouble(0) != 0 || cursor.getDouble(1) != 0) {
                location = new Location("");
                location.setLatitude(cursor.getDouble(0));
                location.setLongitude(cursor.getDouble(1));
                cursor.close();
            } else {
                cursor.close();
            }
        } else {
            cursor.close();
        }
        return location;
    }

    public void setIsInChina(boolean isInChina) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // True is stored as 1 and false as -1. isInChina treats only values above zero as true.
        values.put(columnIsInChina, isInChina ? 1 : -1);
        int update = db.update(TABLE_NAME, values, null, null);
        if (update == 0) {
            db.insert(TABLE_NAME, null, values);
        }
    }

    public boolean isInChina() {
        boolean isInChina = false;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery("select " + columnIsInChina + " from " + TABLE_NAME, null);
            // An empty table leaves the result false, as does any exception, which is caught and
            // printed.
            if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                isInChina = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInChina;
    }
}
