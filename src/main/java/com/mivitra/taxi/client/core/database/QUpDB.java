/*
 * Owns the app's single SQLite file. It defines eleven tables, builds them on first open, and
 * rebuilds them on any version change in either direction. createTables and dropTables handle the
 * ten tables other than User, so a version change clears their rows. User is instead moved to a
 * fresh definition by recreateTable, which copies across the columns the old and new layouts
 * share. Sibling classes such as RVSSettingDB and ReceiptDB repeat some of these table definitions
 * and take an open SQLiteDatabase to work on.
 */
package com.mivitra.taxi.client.core.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

class QUpDB extends SQLiteOpenHelper {

	// Database Name
	private static final String DB_NAME = "QUp.db";
	/**
	 * Raising this number makes the next open run onUpgrade, which empties every table except
	 * User. Lowering it runs onDowngrade, which does the same.
	 */
	private static final int DATABASE_VERSION = 7;

	QUpDB(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        // Each construction removes these separate database files if they exist. For a missing
        // file deleteDatabase just returns false, so repeating this on every construction has no
        // further effect.
        context.deleteDatabase("booking.db");
        context.deleteDatabase("banner.db");
        context.deleteDatabase("passenger_info.db");
        context.deleteDatabase("fleet_info.db");
		context.deleteDatabase("revision_setting.db");
		context.deleteDatabase("fare_location.db");
		context.deleteDatabase("fare_normal.db");
		context.deleteDatabase("fleet_fare.db");
        context.deleteDatabase("recentlocation.db");
        context.deleteDatabase("receipt.db");
	}
    /**
     * Lets the caller pick the file name, cursor factory and version. Unlike the other
     * constructor, it deletes no other database files.
     */
    QUpDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
                 int version) {
        super(context, name, factory, version);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		// User is created here rather than in createTables, so dropTables never removes it and a
		// version change can migrate its rows instead of losing them.
		createTables(db);
		db.execSQL("CREATE TABLE User(" +
				"userId TEXT," +
				"firstName TEXT," +
				"lastName TEXT," +
				"phone TEXT," +
				"countryPCode TEXT," +
				"fullPhone TEXT," +
                "email TEXT," +
                "dataObjEncode TEXT," +
				"deviceToken TEXT," +
				"fleetId TEXT," +
                "tips INTEGER," +
				"editedProfile INTEGER," +
                "corporateInfoStatus INTEGER," +
                "corporateInfo TEXT" +
                ")");
	}

	/**
	 * Creates the ten tables other than User. Only RecentLocation declares a key (its
	 * autoincrement id), so repeated inserts into the others add duplicate rows unless callers
	 * update first.
	 */
	private void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Card(" +
				"c_cardMask TEXT," +
				"c_cardHolder TEXT," +
				"c_expireddate TEXT," +
				"c_cvv TEXT," +
				"c_postalcode TEXT," +
				"c_qrcodeImageUrl TEXT," +
				"c_braintreeId TEXT," +
				"c_braintreeCrossToken TEXT," +
				"c_localFleetId TEXT," +
				"c_braintreeLocalToken TEXT," +
				"c_cardType TEXT," +
				"c_privateKeys TEXT," +
				"type INTEGER," +
				"gateway TEXT," +
				"c_default INTEGER" +
				")");

		db.execSQL("CREATE TABLE Book(" +
				"bookId TEXT," +
				"fleetId TEXT," +
				"vhcId TEXT," +
				"vehicleType TEXT," +
				"stoppedDispatch TEXT," +
				"localToken TEXT," +
				"crossToken TEXT," +
				"gateWay TEXT," +
				"cardMask TEXT," +
				"pickUpTime TEXT," +
				"vehicleAvatar TEXT," +
				"vehicleModel TEXT," +
				"vehicleMake TEXT," +
				"vehicleTypeRequest TEXT," +
				"note TEXT," +
				"crossZone TEXT," +
				"sameZone TEXT," +
				"timePickUp TEXT," +
				"bookFrom TEXT," +
				"token TEXT," +
				"p_address TEXT," +
				"p_lat DOUBLE," +
				"p_lng DOUBLE," +
				"liked TEXT," +
				"policies TEXT," +
				"currencySymbol TEXT," +
				"status INTEGER," +
				"pricingType INTEGER," +
				"p_zip_code TEXT," +
				"p_timezone TEXT," +
                "driverAvatar TEXT," +
                "driverFirstName TEXT," +
                "driverLastName TEXT," +
                "driverPhone TEXT," +
                "driverUserId TEXT," +
                "driverLat DOUBLE," +
                "driverLon DOUBLE," +
                "plateNumber TEXT," +
				"currencyISO TEXT," +
				"d_address TEXT," +
				"d_lat DOUBLE," +
				"d_lng DOUBLE," +
				"d_zip_code TEXT," +
				"airline TEXT," +
				"flightNumber TEXT," +
				"promoValue TEXT" +
				")");

		db.execSQL(" CREATE TABLE Message("
				+ "bookId TEXT," +
				"messageID TEXT,"
				+ "message TEXT," +
				"isSender INTEGER," +
                "m_status INTEGER," +
				"time TEXT" +
				")");

		db.execSQL("CREATE TABLE UserSetting(" +
				"userInfo INTEGER," +
				"operation INTEGER," +
				"maskedPhoneNumber INTEGER," +
				"version TEXT," +
				"inbox INTEGER" +
				")");

		db.execSQL("CREATE TABLE FleetSetting(" +
				"fleetId TEXT," +
				"vehicleType INTEGER," +
				"fareFlat INTEGER," +
				"fleetFare INTEGER," +
				"fleetInfo INTEGER," +
				"fareLocation INTEGER," +
				"fareNormal INTEGER" +
				")");

		db.execSQL("CREATE TABLE FleetInfo(fleetId TEXT,"
				+ "name TEXT," +
				"phone TEXT," +
				"unitDistance INTEGER," +
				"C_symbol TEXT," +
				"format24Hour TEXT," +
				"C_iso TEXT," +
				"maximumBookAhead INTEGER," +
				"additionalService TEXT," +
				"generalSetting TEXT," +
				"tipActive INTEGER," +
				"homeHeading TEXT," +
				"googleAddress INTEGER," +
                "showTrackLink INTEGER," +
				"wrongPsg INTEGER," +
				"isPartyLoc TEXT," +
				"dispatch3rd TEXT," +
				"bookNowLabel TEXT," +
				"bookLaterLabel TEXT," +
				"carTypeInfo INTEGER," +
				"waitingForProcessLabel TEXT" +
				")");

		db.execSQL("CREATE TABLE PaymentMethod(p_type TEXT," +
                "p_gateway TEXT," +
                "corporateName TEXT," +
                "p_balance DOUBLE," +
                "P_isActive INTEGER" +
                ")");

		db.execSQL("CREATE TABLE Banner(applyTo TEXT," +
				"banners TEXT" +
				")");
		
		db.execSQL("CREATE TABLE Receipt(" +
				"symbol TEXT," +
				"total DOUBLE," +
				"paidBy TEXT," +
				"tip DOUBLE," +
				"promo DOUBLE," +
				"fare DOUBLE," +
				"subTotal DOUBLE," +
				"bookId TEXT," +
				"bookingFeeActive INTEGER," +
				"currencyISOCharged TEXT," +
				"totalCharged DOUBLE," +
				"techFee DOUBLE," +
				"tax DOUBLE," +
				"rating INTEGER," +
				"partnerCommission DOUBLE," +
				"bookFrom TEXT," +
				"tipActive INTEGER," +
				"taxActive INTEGER," +
				"techFeeActive INTEGER" +
				")");

		// create table *** RECENT LOCATION ***
		db.execSQL("create table RecentLocation(" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"address TEXT," +
				"zipCode TEXT, " +
				"type_from TEXT, " +
				"lat DOUBLE, " +
				"lng DOUBLE, " +
				"city TEXT, " +
				"type INTEGER" +
				")");
	}

	/**
	 * IF EXISTS lets a rebuild succeed when the old file lacks some of these tables. User is left
	 * in place for recreateTable to migrate.
	 */
	private void dropTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS Card");
		db.execSQL("DROP TABLE IF EXISTS Book");
		db.execSQL("DROP TABLE IF EXISTS Message");
		db.execSQL("DROP TABLE IF EXISTS UserSetting");
		db.execSQL("DROP TABLE IF EXISTS FleetSetting");
		db.execSQL("DROP TABLE IF EXISTS FleetInfo");
		db.execSQL("DROP TABLE IF EXISTS PaymentMethod");
		db.execSQL("DROP TABLE IF EXISTS Banner");
		db.execSQL("DROP TABLE IF EXISTS Receipt");
		db.execSQL("DROP TABLE IF EXISTS RecentLocation");
	}

    /**
     * delete database file in the device.
     * 
     */
    void deleteDatabase(Context context) {
		// All eleven tables, User included, go with the file. A version change, by contrast, keeps
		// User rows.
		context.deleteDatabase(DB_NAME);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every non-User table is dropped and rebuilt empty, whatever the old and new version
		// numbers are.
		dropTables(db);
		createTables(db);
		// This list must match the User columns in onCreate, or a fresh install and an upgraded
		// one end up with different User layouts.
		String userColumns = "userId TEXT," +
				"firstName TEXT," +
				"lastName TEXT," +
				"phone TEXT," +
				"countryPCode TEXT," +
				"fullPhone TEXT," +
                "email TEXT," +
                "dataObjEncode TEXT," +
				"deviceToken TEXT," +
				"fleetId TEXT," +
                "tips INTEGER," +
				"editedProfile INTEGER," +
                "corporateInfoStatus INTEGER," +
                "corporateInfo TEXT";
        // Example: an old User table holding userId, firstName and a column not named in
        // userColumns keeps its userId and firstName values, while the unlisted column's values
        // are dropped with the backup table.
        recreateTable(db,"User", userColumns);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's default onDowngrade throws, so this override lets the file be opened
        // with a lower version by rebuilding it exactly as onUpgrade does.
        dropTables(db);
        createTables(db);
		String userColumns = "userId TEXT," +
				"firstName TEXT," +
				"lastName TEXT," +
				"phone TEXT," +
				"countryPCode TEXT," +
				"fullPhone TEXT," +
                "email TEXT," +
                "dataObjEncode TEXT," +
				"deviceToken TEXT," +
				"fleetId TEXT," +
                "tips INTEGER," +
				"editedProfile INTEGER," +
                "corporateInfoStatus INTEGER," +
                "corporateInfo TEXT";
        recreateTable(db,"User", userColumns);
	}

	/**
	 * Migrates a table in four steps: rename it to table_backup, create the new layout under the
	 * original name, copy the shared columns across, then drop the backup. The table must already
	 * exist for the rename to work, and at least one column must be shared, or the INSERT column
	 * list is empty.
	 */
	private void recreateTable(SQLiteDatabase db,String table, String newColumns) {
        // The shared column names are read before the rename, from the table's current layout.
        String commonColumns = TextUtils.join(", ", getCommonColumns(db,table,newColumns));

        String sql = "ALTER TABLE " + table + " RENAME TO " + table + "_backup";
        db.execSQL(sql);

        sql = "CREATE TABLE " + table + "(" + newColumns + ")";
        db.execSQL(sql);

        sql  = "INSERT INTO " + table + "(" + commonColumns + ") SELECT " + commonColumns + " FROM " + table + "_backup";
        db.execSQL(sql);
        sql  = "DROP TABLE " + table + "_backup";
        db.execSQL(sql);
    }

    private List<String> getCommonColumns(SQLiteDatabase db,String tableName, String newColumns) {
        List<String> commonColumns = new ArrayList<>();
        Cursor cursor = db.rawQuery("pragma table_info(" + tableName + ");", null);
        while (cursor.moveToNext()) {
            String columnName = cursor.getString(cursor.getColumnIndex("name"));
            if (newColumns.contains(columnName)) {
                commonColumns.add(columnName);
            }
        }
        cursor.close();
        return commonColumns;
    }

	@Override
	public SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase database = super.getReadableDatabase();
		// If the helper hands back a closed database, a new handle is opened straight on the same
		// path. That handle bypasses the helper, so onCreate and the version hooks do not run for
		// it, and the caller is left to close it.
		if(!database.isOpen())
			return SQLiteDatabase.openOrCreateDatabase(database.getPath(), null);
		return database;
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		// Same reopen step as getReadableDatabase, for the writable handle.
		SQLiteDatabase database = super.getWritableDatabase();
		if(!database.isOpen())
			return SQLiteDatabase.openOrCreateDatabase(database.getPath(), null);
		return database;
	}

}
