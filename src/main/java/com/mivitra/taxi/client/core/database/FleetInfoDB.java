/*
 * Stores the fleet configuration and the list of payment methods in two SQLite tables, and reads
 * them back. saveFleetInfo writes one row of fleet settings. It stores booleans as 0/1 integers or
 * as "true"/"false" text and nested objects as Gson JSON, then replaces the payment table through
 * savePaymentMethods. Every getter selects one or two columns with no WHERE clause and reads only
 * the first row. When the table is empty it falls back to null, false or zero. The two
 * create-table strings must have run before any method here, since every query assumes both tables
 * exist.
 */
package com.mivitra.taxi.client.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivitra.taxi.client.core.model.fleet.FleetInfo;
import com.mivitra.taxi.client.core.model.fleet.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains all methods that operate on SQLite database to get and save FleetInfo and payment methods
 */
class FleetInfoDB {

    /**
     * Builds a PaymentMethod from the cursor's current row by looking up each column by name, so
     * it works with SELECT * whatever the column order. It marks the method active without reading
     * P_isActive; both callers in this class select only rows where that column is 1.
     */
    @NonNull
    private static PaymentMethod readPaymentMethod(Cursor cur) {
        PaymentMethod pm = new PaymentMethod();
        pm.setType(cur.getString(cur.getColumnIndex(paymentTypeColumn)));
        pm.setGateway(cur.getString(cur.getColumnIndex(paymentGatewayColumn)));
        pm.setCorporateName(cur.getString(cur.getColumnIndex(corporateNameColumn)));
        pm.setBalance(cur.getDouble(cur.getColumnIndex(paymentBalanceColumn)));
        pm.setActive(true);
        return pm;
    }

    // region column name

    private static final String fleetIdColumn = "fleetId";
    private static final String nameColumn = "name";
    private static final String phoneColumn = "phone";
    private static final String unitDistanceColumn = "unitDistance";
    /**
     * These names must match the literal column names spelled out in createFleetInfoTableSql,
     * which uses string literals for most columns rather than these constants.
     */
    private static final String currencySymbolColumn = "C_symbol";
    private static final String currencyIsoColumn = "C_iso";
    private static final String maximumBookAheadColumn = "maximumBookAhead";
    private static final String additionalServiceColumn = "additionalService";
    private static final String generalSettingColumn = "generalSetting";
    /**
     * tipActive, googleAddress, showTrackLink, wrongPsg and carTypeInfo hold integers; the boolean
     * getters treat any value above 0 as true.
     */
    private static final String tipActiveColumn = "tipActive";
    private static final String homeHeadingColumn = "homeHeading";
    private static final String googleAddressColumn = "googleAddress";
    /**
     * format24Hour, isPartyLoc and dispatch3rd are TEXT columns holding "true" or "false"; only
     * the exact string "true" reads back as true.
     */
    private static final String format24HourColumn = "format24Hour";
    private static final String showTrackLinkColumn = "showTrackLink";
    private static final String wrongPsgColumn = "wrongPsg";
    private static final String carTypeInfoColumn = "carTypeInfo";
    private static final String bookNowLabelColumn = "bookNowLabel";
    private static final String bookLaterLabelColumn = "bookLaterLabel";
    private static final String waitingForProcessLabelColumn = "waitingForProcessLabel";
    private static final String isPartyLocColumn = "isPartyLoc";
    private static final String dispatch3rdColumn = "dispatch3rd";
    private static final String paymentTypeColumn = "p_type";
    private static final String paymentGatewayColumn = "p_gateway";
    private static final String corporateNameColumn = "corporateName";
    private static final String paymentBalanceColumn = "p_balance";
    /**
     * Written as 1 or 0 by savePaymentMethods; every payment query in this class filters on the
     * value 1.
     */
    private static final String paymentActiveColumn = "P_isActive";

    // endregion

    // region SQL to create tables
    static final String fleetInfoTable = "FleetInfo";
    static final String paymentMethodTable = "PaymentMethod";

    /**
     * One row holds the whole fleet configuration; additionalService and generalSetting hold Gson
     * JSON text that is parsed again on each read.
     */
    static final String createFleetInfoTableSql = "CREATE TABLE " + fleetInfoTable + "("
            + fleetIdColumn + " TEXT,"
            + nameColumn + " TEXT,"
            + phoneColumn + " TEXT,"
            + unitDistanceColumn + " INTEGER,"
            + currencySymbolColumn + " TEXT,"
            + "format24Hour" + " TEXT,"
            + "C_iso" + " TEXT,"
            + "maximumBookAhead" + " INTEGER,"
            + "additionalService" + " TEXT,"
            + "generalSetting" + " TEXT,"
            + "tipActive" + " INTEGER,"
            + "homeHeading" + " TEXT,"
            + "googleAddress" + " INTEGER,"
            + "showTrackLink" + " INTEGER,"
            + "wrongPsg" + " INTEGER,"
            + "isPartyLoc" + " TEXT,"
            + "dispatch3rd" + " TEXT,"
            + "bookNowLabel" + " TEXT,"
            + "bookLaterLabel" + " TEXT,"
            + "carTypeInfo" + " INTEGER,"
            + "waitingForProcessLabel" + " TEXT)";

    /**
     * p_balance is declared DOUBLE, which SQLite gives REAL affinity, so balances come back
     * through getDouble as floating-point values.
     */
    static final String createPaymentMethodTableSql = "CREATE TABLE " + paymentMethodTable + "("
            + paymentTypeColumn + " TEXT,"
            + paymentGatewayColumn + " TEXT,"
            + corporateNameColumn + " TEXT,"
            + paymentBalanceColumn + " DOUBLE,"
            + paymentActiveColumn + " INTEGER)";
    // endregion

    /**
     * get all active payment method
     */
    static List<PaymentMethod> getActivePaymentMethods(SQLiteDatabase db) {
        // Stays null rather than becoming an empty list when no active row exists, so callers must
        // check for null.
        List<PaymentMethod> listPayment = null;
        String query = "SELECT * FROM " + paymentMethodTable + " WHERE " + paymentActiveColumn + " = 1";
        Cursor cur = db.rawQuery(query, null);
        // moveToFirst returns false on an empty result; otherwise the loop reads each row until
        // the cursor moves past the last one.
        if (cur.moveToFirst()) {
            listPayment = new ArrayList<>();
            while (!cur.isAfterLast()) {
                PaymentMethod pm = readPaymentMethod(cur);
                listPayment.add(pm);
                cur.moveToNext();
            }
        }
        // Closed on both paths before returning; readPaymentMethod has already built a separate
        // object for each row.
        cur.close();
        return listPayment;
    }

    /**
     * save all payment methods...
     */
    static void savePaymentMethods(SQLiteDatabase db, List<PaymentMethod> listPayment) {
        // A where clause of "1" matches every row, so the table is emptied and the given list
        // becomes its whole contents; listPayment must be non-null for the loop.
        db.delete(paymentMethodTable, "1", null);
        // One ContentValues is reused across iterations; each pass overwrites all five keys, so no
        // value carries over from the previous method.
        ContentValues values = new ContentValues();
        for (PaymentMethod pm : listPayment) {
            values.put(paymentTypeColumn, pm.getType());
            // Inactive methods are still stored as 0, but every read in this class skips them.
            values.put(paymentActiveColumn, pm.isActive() ? 1 : 0);
            values.put(paymentGatewayColumn, pm.getGateway());
            values.put(corporateNameColumn, pm.getCorporateName());
            values.put(paymentBalanceColumn, pm.getBalance());
            db.insert(paymentMethodTable, null, values);
        }
    }

    /**
     * get currency iso ...
     */
    static String getCurrencyIso(SQLiteDatabase db) {
        String currency = null;
        // With no WHERE clause the value comes from the first row returned, which is the single
        // fleet row when saveFleetInfo is the only writer.
        String query = "SELECT " + currencyIsoColumn + " FROM " + fleetInfoTable;
        Cursor cur = db.rawQuery(query, null);
        // Returns null when no fleet row has been saved yet.
        if (cur.moveToFirst()) {
            currency = cur.getString(0);
        }
        cur.close();
        return currency;
    }

    /**
     * get max book ahead...
     */
    static long getMaximumBookAhead(SQLiteDatabase db) {
        // Defaults to 0 when the table is empty; the stored value is read with getInt and widened
        // to long.
        long maximumBookAhead = 0;
        String query = "SELECT " + maximumBookAheadColumn + " FROM " + fleetInfoTable;
        Cursor cur = db.rawQuery(query, null);
        if (cur.moveToFirst()) {
            maximumBookAhead = cur.getInt(0);
        }
        cur.close();
        return maximumBookAhead;
    }

    /**
     * get google address format...
     */
    static int getGoogleAddress(SQLiteDatabase db) {
        // 0 when no fleet row exists; otherwise the stored integer is returned unchanged.
        int googleAddress = 0;
        String query = "SELECT " + googleAddressColumn + " FROM " + fleetInfoTable;
        Cursor cur = db.rawQuery(query, null);
        if (cur.moveToFirst()) {
            googleAddress = cur.getInt(0);
        }
        cur.close();
        return googleAddress;
    }

    /**
     * get fleet phone number...
     */
    static String getFleetPhone(SQLiteDatabase db) {
        String phone = null;
        String query = "SELECT " + phoneColumn + " FROM " + fleetInfoTable;
        Cursor cur = db.rawQuery(query, null);
        if (cur.moveToFirst()) {
            phone = cur.getString(0);
        }
        cur.close();
        return phone;
    }

    /**
     * get home heading...
     */
    static String getHomeHeading(SQLiteDatabase db) {
        String homeHeading = null;
        String query = "SELECT " + homeHeadingColumn + " FROM " + fleetInfoTable;
        Cursor cur = db.rawQuery(query, null);
        if (cur.moveToFirst()) {
            homeHeading = cur.getString(0);
        }
        cur.close();
        return homeHeading;
    }

    /**
     * Get list data text for button book & book later
     *
     * @return null if there is no fleet info, else not null
     * index 0 for text button book now
     * index 1 for text button book later
     */
    static String[] getBookLabels(SQLiteDatabase db) {
        // Reads both labels from the same row in a single query.
        String query = "select " + bookNowLabelColumn + "," + bookLaterLabelColumn + " from " + fleetInfoTable;
        Cursor cur = db.rawQuery(query, null);
        String[] labels = null;
        if (cur.moveToFirst()) {
            labels = new String[3];
            labels[0] = cur.getString(0); //button book now
            labels[1] = cur.getString(1); //button book later
        }
        cur.close();
        return labels;
    }

    /**
     * get text label for waiting for process status
     */
    static String getWaitingForProcessLabel(SQLiteDatabase db) {
        String text = null;
        String query = "SELECT " + waitingForProcessLabelColumn + " FROM " + fleetInfoTable;
        Cursor cur = db.rawQuery(query, null);
        if (cur.moveToFirst()) {
            text = cur.getString(0);
        }
        cur.close();
        return text;
    }

    /**
     * get fleet name...
     */
    static String getFleetName(SQLiteDatabase db) {
        String fleetName = null;
        String query = "SELECT " + nameColumn + " FROM " + fleetInfoTable;
        Cursor cur = db.rawQuery(query, null);
        if (cur.moveToFirst()) {
            fleetName = cur.getString(0);
        }
        cur.close();
        return fleetName;
    }

    /**
     * check tip is active or not
     */
    static boolean isTipActive(SQLiteDatabase db) {

        boolean tipActive = false;
        String query = "SELECT " + tipActiveColumn + " FROM " + fleetInfoTable;
        Cursor cur = db.rawQuery(query, null);
        if (cur.moveToFirst()) {
            // A stored 1 gives true and 0 gives false; with no row the default false is returned.
            tipActive = (cur.getInt(0) > 0);
        }
        cur.close();
        return tipActive;
    }

    /**
     * get check show track link
     */
    static boolean isShowTrackLink(SQLiteDatabase db) {

        boolean showTrackLink = false;
        String query = "SELECT " + showTrackLinkColumn + " FROM " + fleetInfoTable;
        Cursor cur = db.rawQuery(query, null);
        if (cur.moveToFirst()) {
            showTrackLink = (cur.getInt(0) > 0);
        }
        cur.close();
        return showTrackLink;
    }

    /**
     * check show track link and wrong passenger
     */
    static boolean[] isShowTrackAndWrongPsg(SQLiteDatabase db) {
        // Both flags default to false, so an empty table returns {false, false} rather than null.
        // Index 0 is the track-link flag and index 1 the wrong-passenger flag.
        boolean[] showTrackAndWrongPsg = new boolean[2];
        String query = "SELECT " + showTrackLinkColumn + "," + wrongPsgColumn + " FROM " + fleetInfoTable;
        Cursor cur = db.rawQuery(query, null);
        if (cur.moveToFirst()) {
            showTrackAndWrongPsg[0] = (cur.getInt(0) > 0);
            showTrackAndWrongPsg[1] = (cur.getInt(1) > 0);
        }
        cur.close();
        return showTrackAndWrongPsg;
    }

    /**
     * check is format 24h or not
     */
    static boolean isFormat24Hour(SQLiteDatabase db) {
        boolean format24Hour = false;
        String query = "SELECT " + format24HourColumn + " FROM " + fleetInfoTable;
        Cursor cur = db.rawQuery(query, null);
        if (cur.moveToFirst()) {
            // Compared against the literal text written by saveFleetInfo; a NULL column gives
            // false because equals is called on the constant.
            format24Hour = "true".equals(cur.getString(0));
        }
        cur.close();
        return format24Hour;
    }

    /**
     * get check car type info
     */
    static boolean isCarTypeInfo(SQLiteDatabase db) {

        boolean carTypeInfo = false;
        String query = "SELECT " + carTypeInfoColumn + " FROM " + fleetInfoTable;
        Cursor cur = db.rawQuery(query, null);
        if (cur.moveToFirst()) {
            carTypeInfo = (cur.getInt(0) > 0);
        }
        cur.close();
        return carTypeInfo;
    }

    /**
     * check general setting field switch Map provider...
     */
    static boolean isSwitchMap(SQLiteDatabase db) {
        // generalSetting is parsed again from JSON on every call; isShowPromo and
        // isRegisterAsCorpTraveler repeat the same steps for other fields.
        FleetInfo.GeneralSetting generalSetting = null;
        String query = "SELECT " + generalSettingColumn + " FROM " + fleetInfoTable;
        Cursor cur = db.rawQuery(query, null);
        if (cur.moveToFirst()) {
            String jsonGeneralSetting = cur.getString(0);
            // A NULL or empty column skips parsing and leaves generalSetting null.
            if (!TextUtils.isEmpty(jsonGeneralSetting)) {
                generalSetting = new Gson().fromJson(jsonGeneralSetting, FleetInfo.GeneralSetting.class);
            }
        }
        cur.close();
        // False when there is no row, no JSON, or the parsed flag is false.
        return (generalSetting != null && generalSetting.isSwitchMapProvider());
    }

    /**
     * general setting field isShowPromo ...
     */
    static boolean isShowPromo(SQLiteDatabase db) {
        FleetInfo.GeneralSetting generalSetting = null;
        String query = "SELECT " + generalSettingColumn + " FROM " + fleetInfoTable;
        Cursor cur = db.rawQuery(query, null);
        if (cur.moveToFirst()) {
            String jsonGeneralSetting = cur.getString(0);
            if (!TextUtils.isEmpty(jsonGeneralSetting)) {
                generalSetting = new Gson().fromJson(jsonGeneralSetting, FleetInfo.GeneralSetting.class);
            }
        }
        cur.close();
        return (generalSetting != null && generalSetting.isShowPromo());
    }

    /**
     * check general setting field isRegAsCorpTraveler ...
     */
    static boolean isRegisterAsCorpTraveler(SQLiteDatabase db) {
        FleetInfo.GeneralSetting generalSetting = null;
        String query = "SELECT " + generalSettingColumn + " FROM " + fleetInfoTable;
        Cursor cur = db.rawQuery(query, null);
        if (cur.moveToFirst()) {
            String jsonGeneralSetting = cur.getString(0);
            if (!TextUtils.isEmpty(jsonGeneralSetting)) {
                generalSetting = new Gson().fromJson(jsonGeneralSetting, FleetInfo.GeneralSetting.class);
            }
        }
        cur.close();
        return (generalSetting != null && generalSetting.isRegAsCorpTraveler());
    }

    /**
     * check flag isPartyLoc...
     */
    static boolean isPartyLoc(SQLiteDatabase db) {
        boolean isPartyLoc = false;
        String query = "SELECT " + isPartyLocColumn + " FROM " + fleetInfoTable;
        Cursor cur = db.rawQuery(query, null);
        if (cur.moveToFirst()) {
            isPartyLoc = "true".equals(cur.getString(0));
        }
        cur.close();
        return isPartyLoc;
    }

    /**
     * check flag isDispatch3rd ...
     */
    static boolean isDispatch3rd(SQLiteDatabase db) {
        boolean isDispatch3rd = false;
        String query = "SELECT " + dispatch3rdColumn + " FROM " + fleetInfoTable;
        Cursor cur = db.rawQuery(query, null);
        if (cur.moveToFirst()) {
            isDispatch3rd = "true".equals(cur.getString(0));
        }
        cur.close();
        return isDispatch3rd;
    }

    /**
     * save fleetInfo ...
     */
    static void saveFleetInfo(SQLiteDatabase db, FleetInfo fleetInfo) {
        // Values are collected for every column except fleetId and then applied in a single update
        // or insert.
        ContentValues values = new ContentValues();
        // getCurrency() must return non-null, since its symbol and ISO code are read directly.
        values.put(currencySymbolColumn, fleetInfo.getCurrency().getSymbol());
        values.put(currencyIsoColumn, fleetInfo.getCurrency().getIso());
        values.put(nameColumn, fleetInfo.getName());
        values.put(phoneColumn, fleetInfo.getPhone());
        values.put(maximumBookAheadColumn, fleetInfo.getMaximumBookAhead());
        values.put(tipActiveColumn, fleetInfo.isTipActive() ? 1 : 0);
        values.put(homeHeadingColumn, fleetInfo.getHomeHeading());
        values.put(googleAddressColumn, fleetInfo.getGoogleAddress());
        // format24Hour, isPartyLoc and dispatch3rd are stored as text and the other flags as 1 or
        // 0, matching how each getter reads them back.
        values.put(format24HourColumn, fleetInfo.isFormat24Hour() ? "true" : "false");
        values.put(showTrackLinkColumn, fleetInfo.isShowTrackLink() ? 1 : 0);
        values.put(wrongPsgColumn, fleetInfo.isWrongPax() ? 1 : 0);
        values.put(carTypeInfoColumn, fleetInfo.isCarTypeInfo() ? 1 : 0);
        values.put(isPartyLocColumn, fleetInfo.isPartyLoc() ? "true" : "false");
        values.put(dispatch3rdColumn, fleetInfo.isDispatch3rd() ? "true" : "false");
        values.put(bookNowLabelColumn, fleetInfo.getBookNowLabel());
        values.put(bookLaterLabelColumn, fleetInfo.getBookLaterLabel());
        values.put(waitingForProcessLabelColumn, fleetInfo.getWaitingForProcessLabel());
        // When additionalService or generalSetting is null, its key is left out, so an update
        // keeps the JSON already stored instead of clearing it.
        if (fleetInfo.getAdditionalService() != null) {
            String jsonAdditionalService = new Gson().toJson(fleetInfo.getAdditionalService());
            values.put(additionalServiceColumn, jsonAdditionalService);
        }
        if (fleetInfo.getGeneralSetting() != null) {
            String jsonGeneralSetting = new Gson().toJson(fleetInfo.getGeneralSetting());
            values.put(generalSettingColumn, jsonGeneralSetting);
        }
        // An update with no where clause touches every row and returns the count; 0 means the
        // table is empty. Example: on the first save, update returns 0 and a row is inserted; on
        // the second save, update returns 1 and nothing is inserted.
        if (db.update(fleetInfoTable, values, null, null) == 0) {
            db.insert(fleetInfoTable, null, values);
        }

        // A null list leaves the stored payment methods as they are; a non-null list, even an
        // empty one, replaces all of them.
        if (fleetInfo.getPaymentClearanceHouses() != null) {
            savePaymentMethods(db, fleetInfo.getPaymentClearanceHouses());
        }

    }

    /**
     * get additionalService info ...
     */
    static FleetInfo.AdditionalService getAdditionalService(SQLiteDatabase db) {
        // Null when there is no row or the column is NULL or empty; otherwise Gson turns the
        // stored JSON back into an object.
        FleetInfo.AdditionalService additionalService = null;
        String query = "SELECT " + additionalServiceColumn + " FROM " + fleetInfoTable;
        Cursor cur = db.rawQuery(query, null);
        if (cur.moveToFirst()) {
            String json = cur.getString(0);
            if (!TextUtils.isEmpty(json)) {
                additionalService = new Gson().fromJson(json, FleetInfo.AdditionalService.class);
            }
        }
        cur.close();
        return additionalService;
    }

    /**
     * check CreditCard payment is active or not
     */
    static boolean hasCreditPaymentMethod(SQLiteDatabase db) {
        // Matches the literal type 'credit' among active rows; moveToFirst is true when at least
        // one such row exists.
        String query = "SELECT * FROM " + paymentMethodTable + " WHERE "
                + paymentActiveColumn + " =1 and " + paymentTypeColumn + "='credit'";
        Cursor cur = db.rawQuery(query, null);
        boolean activeCredit = cur.moveToFirst();
        cur.close();
        return activeCredit;
    }

    /**
     * get PaymentMethod info by type
     */
    static PaymentMethod getPaymentMethodByType(SQLiteDatabase db, String paymentType) {
        PaymentMethod paymentMethod = null;
        String query = "SELECT * FROM " + paymentMethodTable + " WHERE "
                + paymentTypeColumn + " =? and " + paymentActiveColumn + " = 1";
        // The type is bound as a query parameter; String.valueOf turns a null type into the text
        // "null" rather than a null binding.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(paymentType)});
        // Only the first matching active row is read, and null is returned when none match; the
        // cursor is closed on both branches.
        if (cursor.moveToFirst()) {
            paymentMethod = readPaymentMethod(cursor);
            cursor.close();
        } else {
            cursor.close();
        }
        return paymentMethod;
    }

    /**
     * update additionalService
     */
    private static boolean updateAdditionalServiceJson(SQLiteDatabase db, String additionalService) {
        ContentValues values = new ContentValues();
        values.put(additionalServiceColumn, additionalService);
        // Applies to every row; it returns false when the table is empty, because update then
        // reports 0 rows and nothing is inserted.
        long rs = db.update(fleetInfoTable, values, null, null);
        return rs != 0;
    }

    /**
     * update additionalService
     */
    static void saveAdditionalService(SQLiteDatabase db, FleetInfo.AdditionalService additionalService) {
        // A null argument is ignored, and the result of updateAdditionalServiceJson is not used,
        // so the call stores nothing if no fleet row has been saved yet.
        if (additionalService != null) {
            updateAdditionalServiceJson(db, new Gson().toJson(additionalService));
        }
    }
}
