/*
 * Stores and reads the revision settings: one UserSetting row holding user-level flags and an
 * inbox count, and one FleetSetting row per fleet id. saveSetting writes both tables with an
 * update-then-insert step. getSetting reads them back into an RVSSetting with its fleet list
 * attached, while getInbox and updateInbox work on the inbox column alone. Every method takes an
 * already open SQLiteDatabase and leaves closing it to the caller.
 */
package com.mivitra.taxi.client.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivitra.taxi.client.core.model.revision.FleetRevision;
import com.mivitra.taxi.client.core.model.revision.RVSSetting;

import java.util.ArrayList;
import java.util.List;

class RVSSettingDB {
    private static final String COLUMN_FLEET_ID = "fleetId";
    private static final String COLUMN_VEHICLE_TYPE = "vehicleType";
    private static final String COLUMN_FARE_FLAT = "fareFlat";
    private static final String COLUMN_FLEET_FARE = "fleetFare";
    private static final String COLUMN_FLEET_INFO = "fleetInfo";
    private static final String COLUMN_FARE_LOCATION = "fareLocation";
    private static final String COLUMN_FARE_NORMAL = "fareNormal";
    private static final String COLUMN_VERSION = "version";
    private static final String COLUMN_USER_INFO = "userInfo";
    private static final String COLUMN_OPERATION = "operation";
    private static final String COLUMN_MASKED_PHONE_NUMBER = "maskedPhoneNumber";
    private static final String COLUMN_INBOX = "inbox";

	/**
	 * These are the same UserSetting and FleetSetting layouts as in QUpDB.createTables. A column
	 * changed in one place must be changed in the other and in the name constants above.
	 */
	final static String CREATE_USER_SETTING = "CREATE TABLE UserSetting(" +
			"userInfo INTEGER," +
			"operation INTEGER," +
			"maskedPhoneNumber INTEGER," +
			"version TEXT," +
			"inbox INTEGER" +
			")";

	final static String CREATE_FLEET_SETTING = "CREATE TABLE FleetSetting(" +
			"fleetId TEXT," +
			"vehicleType INTEGER," +
			"fareFlat INTEGER," +
			"fleetFare INTEGER," +
			"fleetInfo INTEGER," +
			"fareLocation INTEGER," +
			"fareNormal INTEGER" +
			")";

	final static String TABLE_USER_SETTING = "UserSetting";
    final static String TABLE_FLEET_SETTING = "FleetSetting";

	/**
	 * Returns null when UserSetting has no row. Otherwise it builds the setting from the first row
	 * and attaches every FleetSetting row, giving an empty list when there are none.
	 */
	static RVSSetting getSetting(SQLiteDatabase db) {
		final String getUserSettingQuery = "SELECT * FROM UserSetting";
		Cursor cursor = db.rawQuery(getUserSettingQuery, null);
		RVSSetting revision = null;
		if (cursor.moveToFirst()) {
            revision = new RVSSetting();
			revision.setVersion(cursor.getString(cursor.getColumnIndex(COLUMN_VERSION)));
            revision.setUserInfo(cursor.getInt(cursor.getColumnIndex(COLUMN_USER_INFO)));
            revision.setInbox(cursor.getInt(cursor.getColumnIndex(COLUMN_INBOX)));
            revision.setOperation(cursor.getInt(cursor.getColumnIndex(COLUMN_OPERATION)));
            revision.setMaskedPhoneNumber(cursor.getInt(cursor.getColumnIndex(COLUMN_MASKED_PHONE_NUMBER)));
            revision.setFleetInfo(getFleetRevisions(db));
		}
		cursor.close();
		return revision;
	}

	/**
	 * The class-level lock serialises concurrent reads of the counter. Returns 0 when UserSetting
	 * has no row.
	 */
	static synchronized int getInbox(SQLiteDatabase db) {
		final String getInboxQuery = "SELECT inbox FROM UserSetting";
		Cursor cursor = db.rawQuery(getInboxQuery, null);
		int inbox = 0;
		if (!cursor.isClosed() && cursor.moveToFirst()) {
			inbox = cursor.getInt(0);
		}
		cursor.close();
		return inbox;
	}

	/**
	 * Changes the count by one inside SQL on every UserSetting row, so no read is needed first.
	 * With an empty table nothing changes.
	 */
	static void updateInbox(SQLiteDatabase db, boolean increase) {
		if (increase) {
			db.execSQL("UPDATE UserSetting SET inbox = inbox+1");
		} else {
			db.execSQL("UPDATE UserSetting SET inbox = inbox-1 WHERE inbox>>0");
		}
	}

	/**
	 * Writes UserSetting with an update across all rows and inserts only when that update touched
	 * nothing, which keeps the table at one row once created. The version column always gets the
	 * fixed literal below, not a value from revision. revision.getFleetInfo() must not be null,
	 * since it is iterated directly.
	 */
	static void saveSetting(SQLiteDatabase db, RVSSetting revision) {
		ContentValues values = new ContentValues();
        values.put(COLUMN_USER_INFO, revision.getUserInfo());
        values.put(COLUMN_INBOX, revision.getInbox());
        values.put(COLUMN_OPERATION, revision.getOperation());
        values.put(COLUMN_VERSION, "4.6.1800");
        values.put(COLUMN_MASKED_PHONE_NUMBER, revision.getMaskedPhoneNumber());
		int result = db.update(TABLE_USER_SETTING, values, null, null);
		if(result == 0){
			db.insert(TABLE_USER_SETTING, null, values);
		}
		for (FleetRevision revisionInfo : revision.getFleetInfo()) {
            ContentValues fleetValues = new ContentValues();
            fleetValues.put(COLUMN_FLEET_ID, revisionInfo.getFleetId());
            fleetValues.put(COLUMN_FLEET_FARE, revisionInfo.getFleetFare());
            fleetValues.put(COLUMN_FLEET_INFO, revisionInfo.getFleetInfo());
            fleetValues.put(COLUMN_FARE_NORMAL, revisionInfo.getFareNormal());
            fleetValues.put(COLUMN_VEHICLE_TYPE, revisionInfo.getVehicleType());
            fleetValues.put(COLUMN_FARE_FLAT, revisionInfo.getFareFlat());
            fleetValues.put(COLUMN_FARE_LOCATION, revisionInfo.getFareLocation());
			// Each fleet is matched by its id. An existing row is overwritten, a new id gets a new
			// row, and ids missing from revision keep their old rows.
			result = db.update(TABLE_FLEET_SETTING, fleetValues, COLUMN_FLEET_ID + "=?", new String[]{String.valueOf(revisionInfo.getFleetId())});
			if(result == 0){
				db.insert(TABLE_FLEET_SETTING, null, fleetValues);
			}
		}
	}
	/**
	 * On an empty table moveToFirst leaves the cursor past the end, so isAfterLast is true at
	 * once, the loop is skipped and an empty list is returned.
	 */
	private static List<FleetRevision> getFleetRevisions(SQLiteDatabase db) {
		final String getFleetRevisionsQuery = "SELECT * FROM FleetSetting";
		Cursor cursor = db.rawQuery(getFleetRevisionsQuery, null);
		cursor.moveToFirst();
        List<FleetRevision> revisions = new ArrayList<>();
		while (!cursor.isAfterLast()) {
			FleetRevision fleetRevision = new FleetRevision();
			fleetRevision.setFleetId(cursor.getString(cursor.getColumnIndex(COLUMN_FLEET_ID)));
			fleetRevision.setFareFlat(cursor.getInt(cursor.getColumnIndex(COLUMN_FARE_FLAT)));
			fleetRevision.setFareLocation(cursor.getInt(cursor.getColumnIndex(COLUMN_FARE_LOCATION)));
			fleetRevision.setFareNormal(cursor.getInt(cursor.getColumnIndex(COLUMN_FARE_NORMAL)));
			fleetRevision.setFleetFare(cursor.getInt(cursor.getColumnIndex(COLUMN_FLEET_FARE)));
			fleetRevision.setFleetInfo(cursor.getInt(cursor.getColumnIndex(COLUMN_FLEET_INFO)));
			fleetRevision.setVehicleType(cursor.getInt(cursor.getColumnIndex(COLUMN_VEHICLE_TYPE)));
			revisions.add(fleetRevision);
			cursor.moveToNext();
		}
		cursor.close();
		return revisions;
	}

}
