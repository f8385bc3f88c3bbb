/*
 * Persists the signed-in user's profile and payment cards in two SQLite tables, User and Card, and
 * keeps the chosen default card tokens in SharedPreferences. The User table is used as a single
 * row: writes update every row with no WHERE clause, and reads take the first row returned. A full
 * profile save rebuilds the Card table from scratch and appends synthetic cash, prepaid and
 * direct-billing entries built from the fleet's payment methods. It then picks one default card
 * per zone, local or cross, and reuses the token held in preferences only when it was saved for
 * the same user id. A card's zone is decided by which token column, c_braintreeLocalToken or
 * c_braintreeCrossToken, is non-empty.
 */
package com.mivitra.taxi.client.core.database;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mivitra.taxi.client.core.model.fleet.PaymentMethod;
import com.mivitra.taxi.client.core.model.user.CreditCard;
import com.mivitra.taxi.client.core.model.user.PhoneFormat;
import com.mivitra.taxi.client.core.model.user.UserInfo;
import com.mivitra.taxi.client.core.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static and works on the database passed in by the caller. The class keeps no
 * mutable state of its own; only the preferences and tables hold state between calls.
 */
class UserInfoDB {

    /**
     * Table names are package-visible so table creation elsewhere in the package can use them
     * together with the schema strings below.
     */
    static final String userTable = "User";
    static final String cardTable = "Card";
    /**
     * Holds only the column list for the User table, without CREATE TABLE, unlike cardTableSchema.
     * Each column constant in the user group must match a name here, because reads look columns up
     * by name.
     */
    static final String userTableSchema = "userId TEXT,firstName TEXT,lastName TEXT,phone TEXT,countryPCode TEXT,fullPhone TEXT,email TEXT,dataObjEncode TEXT,deviceToken TEXT,fleetId TEXT,tips INTEGER,editedProfile INTEGER,corporateInfoStatus INTEGER,corporateInfo TEXT";
    /**
     * Complete CREATE statement for the Card table. The table has no key and no unique constraint,
     * so repeated inserts of the same card produce duplicate rows.
     */
    static final String cardTableSchema = "CREATE TABLE Card(c_cardMask TEXT,c_cardHolder TEXT,c_expireddate TEXT,c_cvv TEXT,c_postalcode TEXT,c_qrcodeImageUrl TEXT,c_braintreeId TEXT,c_braintreeCrossToken TEXT,c_localFleetId TEXT,c_braintreeLocalToken TEXT,c_cardType TEXT,c_privateKeys TEXT,type INTEGER,gateway TEXT,c_default INTEGER)";

    //user table
    private static final String userIdColumn = "userId";
    private static final String firstNameColumn = "firstName";
    private static final String lastNameColumn = "lastName";
    private static final String phoneColumn = "phone";
    private static final String corporateInfoColumn = "corporateInfo";
    private static final String corporateInfoStatusColumn = "corporateInfoStatus";
    private static final String countryPCodeColumn = "countryPCode";
    private static final String fullPhoneColumn = "fullPhone";
    private static final String emailColumn = "email";
    private static final String dataObjEncodeColumn = "dataObjEncode";
    private static final String deviceTokenColumn = "deviceToken";
    private static final String fleetIdColumn = "fleetId";
    private static final String tipsColumn = "tips";
    private static final String editedProfileColumn = "editedProfile";

    //credit card table
    private static final String cardHolderColumn = "c_cardHolder";
    /**
     * Card columns carry a c_ prefix, except type and gateway. They must match cardTableSchema
     * exactly, since toContentValues, cursorToCard and the WHERE clauses all address columns by
     * these names.
     */
    private static final String cardMaskColumn = "c_cardMask";
    private static final String expiredDateColumn = "c_expireddate";
    private static final String cvvColumn = "c_cvv";
    private static final String postalCodeColumn = "c_postalcode";
    private static final String qrcodeImageUrlColumn = "c_qrcodeImageUrl";
    private static final String braintreeIdColumn = "c_braintreeId";
    private static final String braintreeCrossTokenColumn = "c_braintreeCrossToken";
    private static final String localFleetIdColumn = "c_localFleetId";
    private static final String braintreeLocalTokenColumn = "c_braintreeLocalToken";
    private static final String cardTypeColumn = "c_cardType";
    private static final String privateKeysColumn = "c_privateKeys";
    private static final String defaultColumn = "c_default";
    private static final String typeColumn = "type";
    private static final String gatewayColumn = "gateway";

    /**
     * Upsert for the single user row: it first updates every row, and inserts only when no row was
     * changed. Afterwards it rebuilds the Card table from the user's credit list, which is passed
     * on and extended in place.
     */
    static void updateUserProfile(SQLiteDatabase database, SharedPreferences sharedPref, UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put(phoneColumn, userInfo.getPhoneFormat().getNumber());
        values.put(countryPCodeColumn, userInfo.getPhoneFormat().getCountry());
        values.put(fullPhoneColumn, userInfo.getPhoneFormat().getFull());
        values.put(userIdColumn, userInfo.getUserId());
        values.put(lastNameColumn, userInfo.getLastName());
        values.put(firstNameColumn, userInfo.getFirstName());
        // Appends a query suffix with the current time in milliseconds, so the stored avatar value
        // differs on every save even when the URL itself is the same.
        values.put(dataObjEncodeColumn, userInfo.getAvatar() + "?&amp;" + System.currentTimeMillis());
        values.put(emailColumn, userInfo.getEmail());
        // Corporate fields are written only when present, so a profile without them keeps the
        // existing corporate id and status in the row.
        if (userInfo.getCorporateUserInfo() != null && !userInfo.getCorporateUserInfo().isJsonNull()) {
            values.put(corporateInfoColumn, userInfo.getCorporateUserInfo().getAsJsonObject().get("_id").getAsString());
        }
        if (userInfo.getCorporateInfo() != null) {
            values.put(corporateInfoStatusColumn, userInfo.getCorporateInfo().getStatus());
        }
        // An empty or null device token from the server leaves the stored token untouched instead
        // of clearing it.
        if (!TextUtils.isEmpty(userInfo.getDeviceToken())) {
            values.put(deviceTokenColumn, userInfo.getDeviceToken());
        }
        values.put(fleetIdColumn, userInfo.getFleetId());
        values.put(tipsColumn, userInfo.getTips());
        values.put(editedProfileColumn, userInfo.isEditedProfile() ? 1: 0);
        // A null WHERE clause makes update touch all rows; it returns 0 only when the table is
        // empty, and the insert then creates the first row.
        int updated = database.update(userTable, values, null, null);
        if (updated == 0) {
            database.insert(userTable, null, values);
        }
        //save Cards
        List<CreditCard> cards = userInfo.getCredits();
        // This must run after the user row is written, because the token lookups inside compare
        // against the user id read back from the table.
        saveFleetPaymentCards(database, sharedPref, cards);
    }

    /**
     * Changes only the two corporate columns of existing rows; when the User table is empty it
     * does nothing and inserts no row.
     */
    static void updateCorporateInfo(SQLiteDatabase database, String corporateId, int status) {
        ContentValues values = new ContentValues();
        values.put(corporateInfoColumn, corporateId);
        values.put(corporateInfoStatusColumn, status);
        database.update(userTable, values, null, null);
    }

    /**
     * Returns null both when no user row exists and when the column itself is NULL.
     */
    static String getCorporateInfo(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("SELECT " + corporateInfoColumn + " FROM " + userTable, null);
        String corporateId = null;
        if (cursor.moveToFirst()) {
            corporateId = cursor.getString(0);
        }
        cursor.close();
        return corporateId;
    }

    /**
     * Valid only when the stored status equals 2 and the corporate id is non-empty. For example,
     * status 2 with id "abc" gives true, while status 2 after clearCorporateInfo (id "") gives
     * false.
     */
    static boolean isCorporateInfoValid(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("SELECT " + corporateInfoStatusColumn + "," + corporateInfoColumn + " FROM " + userTable, null);
        boolean valid;
        if (cursor.moveToFirst()) {
            int corporateStatus = cursor.getInt(0);
            String corporateId = cursor.getString(1);
            valid = (2 == corporateStatus && !TextUtils.isEmpty(corporateId));
        } else {
            valid = false;
        }
        cursor.close();
        return valid;
    }

    /**
     * Sets the corporate id to the empty string but leaves the status alone; isCorporateInfoValid
     * still reports false because TextUtils.isEmpty treats "" as empty.
     */
    static void clearCorporateInfo(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.put(corporateInfoColumn, "");
        database.update(userTable, values, null, null);
    }

    /**
     * Returns the id chosen as default, or null when there are no cards at all after the synthetic
     * entries are added.
     */
    private static String saveFleetPaymentCards(SQLiteDatabase database, SharedPreferences sharedPref, List<CreditCard> cards) {
        String defaultCardId;
        // Active methods are read from the fleet tables before the Card table is wiped; the delete
        // with WHERE "1" removes every card row.
        List<PaymentMethod> listPayments = FleetInfoDB.getActivePaymentMethods(database);
        //delete existing cards
        database.delete(cardTable, "1", null);
        if(listPayments != null && !listPayments.isEmpty()) {
            for (PaymentMethod item : listPayments) {
                CreditCard card;
                // Only the type strings cash, prepaid and directBilling produce a card; any other
                // type is skipped silently.
                switch (item.getType()) {
                    case "cash":
                        card = createCashCard();
                        // Adds to the caller's list, so the list passed in must be mutable, and it
                        // keeps the synthetic cards after this call returns.
                        cards.add(card);
                        break;
                    case "prepaid":
                        card = createPrepaidCard(database, item.getBalance());
                        cards.add(card);
                        break;
                    case "directBilling":
                        card = createDirectBillingCard(item.getCorporateName());
                        cards.add(card);
                        break;
                }
            }
        }

        if (!cards.isEmpty()) {
            //insert cards and multi tokens
            defaultCardId = insertCardsAndSetDefault(database, sharedPref, cards);
        } else {
            defaultCardId = null;
        }

        return defaultCardId;
    }

    /**
     * Inserts every card and settles the defaults in two phases. First, a card whose token equals
     * the token stored for this user is flagged default before its row is written. Second, for
     * each zone with no match, the first card of that zone is promoted through setDefault*Card.
     * The returned id is the last one assigned, so a cross-zone fallback overrides a local choice.
     */
    private static String insertCardsAndSetDefault(SQLiteDatabase database, SharedPreferences sharedPref, List<CreditCard> cards) {
        //insert cards and multi tokens
        String localToken = null, crossToken = null, defaultCardId = null;
        boolean hasCrossZone = false, hasLocalZone = false;
        // Both stored tokens are read once, before any insert; each is null when the stored user
        // id differs from the current user row.
        localToken = getLocalToken(database, sharedPref);
        crossToken = getCrossToken(database, sharedPref);
        for (CreditCard card : cards) {
            if (card.isCrossZone()) {
                //store token cross
                if (card.getCrossToken().equals(crossToken)) {
                    // Flagging happens before toContentValues, so the row goes in with c_default
                    // set to 1 and needs no later update.
                    hasCrossZone = true;
                    defaultCardId = card.getId();
                    //need update default card
                    card.setDefault(true);
                }

            } else {
                // Local cards with an empty token never match; the zero-length check also prevents
                // calling equals on a null token.
                if (!TextUtils.isEmpty(card.getLocalToken())) {
                    //store token local
                    if (card.getLocalToken().equals(localToken)) {
                        hasLocalZone = true;
                        defaultCardId = card.getId();
                        //need update default card
                        card.setDefault(true);
                    }
                }
            }
            // Every card is inserted whatever its zone or default state; the default decisions
            // only change the flag written with it.
            ContentValues data = toContentValues(card);
            database.insert(cardTable, null, data);
        }
        //set default cards
        if (!hasLocalZone) {
            //set default local card is the first card in list
            for (CreditCard card : cards) {
                // Takes the first non-cross card, even when its local token is empty. A null token
                // is then passed on as the text "null" in the update arguments.
                if (!card.isCrossZone()) {
                    defaultCardId = card.getId();
                    setDefaultLocalCard(database, sharedPref, card.getLocalToken());
                    break;
                }
            }
        }
        // Runs even when a local default was just chosen, so a list with both kinds of card gets
        // one default in each zone. Example: cards [cash, visa(cross "X")] with stored cross token
        // "X" and no stored local token: visa is flagged on insert, cash is promoted here, and the
        // cash card's id is returned.
        if (!hasCrossZone) {
            //set default cross card is the first card in list
            for (CreditCard card : cards) {
                if (card.isCrossZone()) {
                    defaultCardId = card.getId();
                    setDefaultCrossCard(database, sharedPref, card.getCrossToken());
                    break;
                }
            }
        }

        return defaultCardId;
    }

    private static CreditCard createCashCard() {
        CreditCard card = new CreditCard();
        card.setLocalToken("cash");
        card.setCardType("cash");
        // Type codes are 2 for cash, 5 for prepaid and 3 for direct billing. The local token
        // doubles as the type name, which places these cards in the local zone.
        card.setType(2);
        return card;
    }

    private static CreditCard createPrepaidCard(SQLiteDatabase database, double balance) {
        CreditCard card = new CreditCard();
        card.setLocalToken("prepaid");
        card.setCardType("prepaid");
        card.setType(5);
        // The prepaid balance is shown in the mask field, rounded using the fleet's currency ISO
        // code.
        card.setCardMask(NumberUtils.roundNumber(FleetInfoDB.getCurrencyIso(database), balance));
        return card;
    }

    private static CreditCard createDirectBillingCard(String name) {
        CreditCard card = new CreditCard();
        card.setLocalToken("directBilling");
        card.setCardType("directBilling");
        card.setType(3);
        // The corporate name is shown in the mask field.
        card.setCardMask(name);
        return card;
    }

    /**
     * The token and the current user id are written in the same edit, so getLocalToken can later
     * tell whose token it is. apply updates the in-memory preferences at once and writes to disk
     * in the background.
     */
    private static void saveLocalToken(SQLiteDatabase database, SharedPreferences sharedPref, String token) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("token", token);
        String userId = getUserId(database);
        editor.putString("userId", userId);
        editor.apply();
    }

    /**
     * Shares the single "userId" key with saveLocalToken, so saving either token re-tags both
     * tokens with the current user.
     */
    private static void saveCrossToken(SQLiteDatabase database, SharedPreferences sharedPref, String tokenCross) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("tokenCross", tokenCross);
        String userId = getUserId(database);
        editor.putString("userId", userId);
        editor.apply();
    }

    /**
     * Returns the stored local token only when the user id saved with it equals the user row's id;
     * a token saved under a different user is ignored and null is returned.
     */
    private static String getLocalToken(SQLiteDatabase database, SharedPreferences sharedPref) {
        String token;
        String storedUserId = sharedPref.getString("userId", null);
        String userId = getUserId(database);
        if (userId.equals(storedUserId)) {
            // get same userID: get stored token!
            token = sharedPref.getString("token", null);
        } else {
            //other userID: no stored token
            token = null;
        }
        return token;
    }

    /**
     * Same user-id check as getLocalToken, applied to the cross-zone token.
     */
    private static String getCrossToken(SQLiteDatabase database, SharedPreferences sharedPref) {
        String tokenCross;
        String storedUserId = sharedPref.getString("userId", null);
        String userId = getUserId(database);
        if (userId.equals(storedUserId)) {
            // get same userID: get stored token!
            tokenCross = sharedPref.getString("tokenCross", null);
        } else {
            //other userID: no stored token
            tokenCross = null;
        }
        return tokenCross;
    }

    /**
     * True when any card in the chosen zone has c_default = 1. The zone filter keeps a local
     * default from hiding a missing cross default, and the reverse.
     */
    private static boolean hasDefaultCard(SQLiteDatabase database, boolean isCrossZone) {
        boolean hasDefault;
        String colName;
        if (isCrossZone) {
            colName = braintreeCrossTokenColumn;
        } else {
            colName = braintreeLocalTokenColumn;
        }
        String query = "select * from " + cardTable + " where " +
                defaultColumn + "=1 and " +
                colName + " IS NOT NULL and " +
                colName + "!=''";
        Cursor cursor = database.rawQuery(query, null);
        hasDefault = cursor.moveToFirst();
        cursor.close();
        return hasDefault;
    }

    /**
     * Inserts one card and makes it the zone's default only when that zone has none yet; its token
     * is then saved to preferences. Returns whether it became default. An existing default in the
     * zone is never replaced here.
     */
    static boolean addCard(SQLiteDatabase database, SharedPreferences sharedPref, CreditCard card) {

        boolean madeDefault = false;
        if (!hasDefaultCard(database, card.isCrossZone())) {
            madeDefault = true;
            card.setDefault(true);
            if (card.isCrossZone()) {
                saveCrossToken(database, sharedPref, card.getCrossToken());
            } else {
                saveLocalToken(database, sharedPref, card.getLocalToken());
            }

        }
        ContentValues data = toContentValues(card);
        database.insert(cardTable, null, data);
        return madeDefault;
    }

    /**
     * Maps every card field to a column; the default flag is stored as 1 or 0 because SQLite has
     * no boolean type.
     */
    private static ContentValues toContentValues(CreditCard card) {
        ContentValues data = new ContentValues();
        data.put(cardMaskColumn, card.getCardMask());
        data.put(cardHolderColumn, card.getCardHolder());
        data.put(expiredDateColumn, card.getExpiredDate());
        data.put(cvvColumn, card.getCvv());
        data.put(postalCodeColumn, card.getPostalCode());
        data.put(qrcodeImageUrlColumn, card.getQrcodeImageUrl());
        data.put(braintreeIdColumn, card.getId());
        data.put(braintreeCrossTokenColumn, card.getCrossToken());
        data.put(localFleetIdColumn, card.getLocalFleetId());
        data.put(braintreeLocalTokenColumn, card.getLocalToken());
        data.put(cardTypeColumn, card.getCardType());
        data.put(privateKeysColumn, card.getPrivateKeys());
        data.put(defaultColumn, card.isDefault() ? 1 : 0);
        data.put(gatewayColumn, card.getGateway());
        data.put(typeColumn, card.getType());
        return data;
    }

    /**
     * Returns null, not an empty list, when no card in the zone exists. A card with both tokens
     * set appears in both zones.
     */
    static List<CreditCard> getCards(SQLiteDatabase database, boolean isCrossZone) {
        List<CreditCard> cards;
        String colName;
        if (isCrossZone) {
            colName = braintreeCrossTokenColumn;
        } else {
            colName = braintreeLocalTokenColumn;
        }
        Cursor cursor = database.rawQuery("SELECT * FROM " + cardTable +
                " where " + colName + " IS NOT NULL and " +
                colName + "!=''", null);
        //check available
        if (cursor.moveToFirst()) {
            cards = new ArrayList<>();
            //loop through
            while (!cursor.isAfterLast()) {
                CreditCard card = cursorToCard(cursor);
                cards.add(card);
                cursor.moveToNext();
            }
        } else {
            cards = null;
        }
        cursor.close();
        return cards;
    }

    /**
     * Looks each column up by name, so it works with SELECT * whatever the column order, and it
     * turns c_default into a boolean with any non-zero value meaning true.
     */
    private static CreditCard cursorToCard(Cursor cursor) {
        CreditCard card = new CreditCard();
        card.setCardMask(cursor.getString(cursor.getColumnIndex(cardMaskColumn)));
        card.setCardHolder(cursor.getString(cursor.getColumnIndex(cardHolderColumn)));
        card.setExpiredDate(cursor.getString(cursor.getColumnIndex(expiredDateColumn)));
        card.setCvv(cursor.getString(cursor.getColumnIndex(cvvColumn)));
        card.setPostalCode(cursor.getString(cursor.getColumnIndex(postalCodeColumn)));
        card.setQrcodeImageUrl(cursor.getString(cursor.getColumnIndex(qrcodeImageUrlColumn)));
        card.setId(cursor.getString(cursor.getColumnIndex(braintreeIdColumn)));
        card.setCrossToken(cursor.getString(cursor.getColumnIndex(braintreeCrossTokenColumn)));
        card.setLocalFleetId(cursor.getString(cursor.getColumnIndex(localFleetIdColumn)));
        card.setLocalToken(cursor.getString(cursor.getColumnIndex(braintreeLocalTokenColumn)));
        card.setCardType(cursor.getString(cursor.getColumnIndex(cardTypeColumn)));
        card.setPrivateKeys(cursor.getString(cursor.getColumnIndex(privateKeysColumn)));
        card.setDefault(cursor.getInt(cursor.getColumnIndex(defaultColumn)) != 0);
        card.setType(cursor.getInt(cursor.getColumnIndex(typeColumn)));
        card.setGateway(cursor.getString(cursor.getColumnIndex(gatewayColumn)));
        return card;
    }

    /**
     * Returns the first default row of the zone, or null. Nothing here prevents several rows from
     * being flagged, in which case the first row returned wins.
     */
    static CreditCard getDefaultCard(SQLiteDatabase database, boolean isCrossZone) {
        CreditCard creditCard;
        String colName;
        if (isCrossZone) {
            colName = braintreeCrossTokenColumn;
        } else {
            colName = braintreeLocalTokenColumn;
        }
        String query = "select * from " + cardTable + " where " +
                defaultColumn + "=1 and " +
                colName + " IS NOT NULL and " +
                colName + "!=''";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            creditCard = cursorToCard(cursor);
            cursor.close();
        } else {
            cursor.close();
            creditCard = null;
        }
        return creditCard;
    }

    static void updateCard(SQLiteDatabase database, CreditCard card) {
        ContentValues data = toContentValues(card);
        // Rows are matched by local token, so every row sharing that token is overwritten; a null
        // token becomes the text "null" and matches nothing real.
        database.update(cardTable, data, braintreeLocalTokenColumn + "=?", new String[]{String.valueOf(card.getLocalToken())});
    }

    /**
     * Returns null when the User table is empty. Corporate columns are not read back, so the
     * returned object carries no corporate data.
     */
    static UserInfo getUserInfo(SQLiteDatabase database) {
        UserInfo userInfo = null;
        Cursor cursor = database.rawQuery("SELECT * FROM " + userTable, null);
        if (cursor.moveToFirst()) {
            userInfo = new UserInfo();
            userInfo.setPhoneFormat(new PhoneFormat(cursor.getString(cursor.getColumnIndex(countryPCodeColumn)), cursor.getString(cursor.getColumnIndex(phoneColumn)), cursor.getString(cursor.getColumnIndex(fullPhoneColumn))));
            userInfo.setUserId(cursor.getString(cursor.getColumnIndex(userIdColumn)));
            userInfo.setLastName(cursor.getString(cursor.getColumnIndex(lastNameColumn)));
            userInfo.setFirstName(cursor.getString(cursor.getColumnIndex(firstNameColumn)));
            userInfo.setAvatar(cursor.getString(cursor.getColumnIndex(dataObjEncodeColumn)));
            userInfo.setEmail(cursor.getString(cursor.getColumnIndex(emailColumn)));
            userInfo.setDeviceToken(cursor.getString(cursor.getColumnIndex(deviceTokenColumn)));
            userInfo.setFleetId(cursor.getString(cursor.getColumnIndex(fleetIdColumn)));
            userInfo.setTips(cursor.getInt(cursor.getColumnIndex(tipsColumn)));
            userInfo.setEditedProfile(cursor.getInt(cursor.getColumnIndex(editedProfileColumn)) != 0);
            cursor.close();
        } else {
            cursor.close();
        }
        return userInfo;
    }

    static String getDeviceToken(SQLiteDatabase database) {
        String deviceToken;
        Cursor cursor = database.rawQuery("SELECT " + deviceTokenColumn + " FROM " + userTable, null);
        if (cursor.moveToFirst()) {
            deviceToken = cursor.getString(0);
        } else {
            // Returns the empty string only when there is no user row; a present row with a NULL
            // column still yields null.
            deviceToken = "";
        }
        cursor.close();
        return deviceToken;
    }

    static String getFullPhone(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("SELECT " + fullPhoneColumn + " FROM " + userTable, null);
        String fullPhone = null;
        if (cursor.moveToFirst())
            fullPhone = cursor.getString(0);
        cursor.close();
        return fullPhone;
    }

    /**
     * True when at least one user row exists, even if its userId column is NULL.
     */
    static boolean hasUser(SQLiteDatabase database) {
        boolean hasUser;
        Cursor cursor = database.rawQuery("SELECT " + userIdColumn + " FROM " + userTable, null);
        hasUser = cursor.moveToFirst();
        cursor.close();
        return hasUser;
    }

    /**
     * static synchronized locks on the class object, so the synchronized getters exclude one
     * another but not the unsynchronized methods of this class.
     */
    static synchronized String getUserId(SQLiteDatabase database) {
        String userId = null;
        Cursor cursor = database.rawQuery("SELECT " + userIdColumn + " from " + userTable, null);
        if (cursor.moveToFirst()) {
            userId = cursor.getString(0);
        }
        cursor.close();
        return userId;
    }

    /**
     * Returns 0 when no user row exists.
     */
    static synchronized int getTips(SQLiteDatabase database) {
        int tips;
        Cursor cursor = database.rawQuery("SELECT " + tipsColumn + " from " + userTable, null);
        if (cursor.moveToFirst()) {
            tips = cursor.getInt(0);
            cursor.close();
        } else {
            cursor.close();
            tips = 0;
        }
        return tips;
    }

    static synchronized String getFleetId(SQLiteDatabase database) {
        String fleetId = null;
        Cursor cursor = database.rawQuery("SELECT " + fleetIdColumn + " from " + userTable, null);
        if (cursor.moveToFirst()) {
            fleetId = cursor.getString(0);
            cursor.close();
        } else {
            cursor.close();
        }
        return fleetId;
    }

    static synchronized String getDataObjEncode(SQLiteDatabase database) {
        String dataObjEncode = null;
        Cursor cursor = database.rawQuery("SELECT " + dataObjEncodeColumn + " from " + userTable, null);
        if (cursor.moveToFirst()) {
            dataObjEncode = cursor.getString(0);
            cursor.close();
        } else {
            cursor.close();
        }
        return dataObjEncode;
    }

    static synchronized String getEmail(SQLiteDatabase database) {
        String email = null;
        Cursor cursor = database.rawQuery("SELECT " + emailColumn + " from " + userTable, null);
        if (cursor.moveToFirst()) {
            email = cursor.getString(0);
            cursor.close();
        } else {
            cursor.close();
        }
        return email;
    }

    /**
     * Always returns a map; it is empty when no user row exists, and otherwise holds both keys,
     * possibly with null values.
     */
    static synchronized HashMap<String, String> getUserIdAndFleetId(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("SELECT " + userIdColumn + "," + fleetIdColumn + " from " + userTable, null);
        HashMap<String, String> data = new HashMap<>();
        if (cursor.moveToFirst()) {
            data.put("userId", cursor.getString(0));
            data.put("fleetId", cursor.getString(1));
        }
        cursor.close();
        return data;
    }

    /**
     * Updates existing rows only; with no user row the token is not stored.
     */
    static void updateDeviceToken(SQLiteDatabase database, String deviceToken) {
        ContentValues data = new ContentValues();
        data.put(deviceTokenColumn, deviceToken);
        database.update(userTable, data, null, null);
    }

    /**
     * Partial profile update that leaves phone, device token, fleet, corporate fields and cards
     * untouched. Unlike the three-argument overload, it never inserts a row.
     */
    static void updateUserProfile(SQLiteDatabase database, UserInfo userInfo) {
        ContentValues data = new ContentValues();
        data.put(emailColumn, userInfo.getEmail());
        data.put(firstNameColumn, userInfo.getFirstName());
        data.put(dataObjEncodeColumn, userInfo.getAvatar() + "?&amp;" + System.currentTimeMillis());
        data.put(lastNameColumn, userInfo.getLastName());
        data.put(tipsColumn, userInfo.getTips());
        data.put(editedProfileColumn, userInfo.isEditedProfile() ? 1: 0);
        database.update(userTable, data, null, null);
    }

    /**
     * Like saveFleetPaymentCards, but it also stores the given payment methods and adds cards only
     * for the ones that are active. cards is changed in place and must be mutable.
     */
    static String saveCards(SQLiteDatabase database, SharedPreferences sharedPref, List<CreditCard> cards, List<PaymentMethod> paymentMethods) {
        // The Card table is cleared even when paymentMethods is null or empty; the caller's cards
        // are then the only rows inserted.
        String defaultCardId;
        //delete existing cards
        database.delete(cardTable, "1", null);
        if(paymentMethods != null && !paymentMethods.isEmpty()) {
            // The full list is saved, inactive entries included; only the card creation below is
            // limited to active methods.
            FleetInfoDB.savePaymentMethods(database, paymentMethods);
            for (PaymentMethod item : paymentMethods) {
                if(item.isActive()) {
                    CreditCard card;
                    switch (item.getType()) {
                        case "cash":
                            card = createCashCard();
                            cards.add(card);
                            break;
                        case "prepaid":
                            card = createPrepaidCard(database, item.getBalance());
                            cards.add(card);
                            break;
                        case "directBilling":
                            card = createDirectBillingCard(item.getCorporateName());
                            cards.add(card);
                            break;
                    }
                }
            }
        }

        // An empty list after filtering leaves the Card table empty and returns null without
        // touching the stored tokens.
        if (!cards.isEmpty()) {
            //insert cards and multi tokens
            defaultCardId = insertCardsAndSetDefault(database, sharedPref, cards);
        } else {
            defaultCardId = null;
        }
        return defaultCardId;
    }

    /**
     * COUNT(*) always returns one row, so the else branch is only a guard; the result is true when
     * the zone has at least one card.
     */
    static boolean hasCards(SQLiteDatabase database, boolean isCrossZone) {
        boolean hasCards;
        String colName;
        if (isCrossZone) {
            colName = braintreeCrossTokenColumn;
        } else {
            colName = braintreeLocalTokenColumn;
        }
        Cursor cursor = database.rawQuery("SELECT count(*) FROM " + cardTable +
                " WHERE " + colName + " IS NOT NULL and " +
                colName + "!=''", null);
        if (cursor.moveToFirst()) {
            int count = cursor.getInt(0);
            hasCards = (count > 0);
        } else {
            hasCards = false;
        }
        cursor.close();
        return hasCards;
    }

    /**
     * Deletes by local token only, so it addresses local-zone cards. When the removed card was the
     * default, the row whose local token equals defaultCard is flagged and saved as the local
     * token; other rows' flags are not cleared here.
     */
    static void deleteCard(SQLiteDatabase database, SharedPreferences sharedPref, CreditCard selectedCard, String defaultCard) {
        database.delete(cardTable, braintreeLocalTokenColumn + "=?", new String[]{String.valueOf(selectedCard.getLocalToken())});
        //if deleted is default, need update new default
        if (selectedCard.isDefault()) {
            ContentValues values = new ContentValues();
            values.put(defaultColumn, 1);
            database.update(cardTable, values, braintreeLocalTokenColumn + "=?", new String[]{String.valueOf(defaultCard)});
            //store token into SharedPreferences
            saveLocalToken(database, sharedPref, defaultCard);
        }
    }

    /**
     * Flags every row with the given local token, then clears the flag on other local-only rows.
     * Rows that have a cross token keep their flags, so the cross default survives. Reusing the
     * same ContentValues works because put replaces the value for c_default.
     */
    static void setDefaultLocalCard(SQLiteDatabase database, SharedPreferences sharedPref, String defaultCard) {
        ContentValues values = new ContentValues();
        values.put(defaultColumn, 1);
        database.update(cardTable, values, braintreeLocalTokenColumn + "=?", new String[]{String.valueOf(defaultCard)});

        values.put(defaultColumn, 0);
        // Under SQL NULL rules, rows with a NULL local token fail the != test and keep their
        // current flag.
        database.update(cardTable, values, braintreeLocalTokenColumn + "!=? and (" +
                braintreeCrossTokenColumn + " IS NULL OR " +
                braintreeCrossTokenColumn + "=='')", new String[]{String.valueOf(defaultCard)});
        //store token into SharedPreferences
        saveLocalToken(database, sharedPref, defaultCard);
    }

    /**
     * Mirror of setDefaultLocalCard for the cross zone: local-only rows keep their flags, and the
     * token is saved under "tokenCross".
     */
    static void setDefaultCrossCard(SQLiteDatabase database, SharedPreferences sharedPref, String defaultCard) {
        ContentValues values = new ContentValues();
        values.put(defaultColumn, 1);
        database.update(cardTable, values, braintreeCrossTokenColumn + "=?", new String[]{String.valueOf(defaultCard)});

        values.put(defaultColumn, 0);
        database.update(cardTable, values, braintreeCrossTokenColumn + "!=? and (" +
                braintreeLocalTokenColumn + " IS NULL OR " +
                braintreeLocalTokenColumn + "=='')", new String[]{String.valueOf(defaultCard)});
        //store token into SharedPreferences
        saveCrossToken(database, sharedPref, defaultCard);
    }

    /**
     * Stores SQL NULL instead of the empty string used by clearCorporateInfo; for getCorporateInfo
     * this returns null rather than "", while isCorporateInfoValid reports false in both cases.
     */
    static void clearCorporateInfoNull(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.putNull(corporateInfoColumn);
        database.update(userTable, values, null, null);
    }
}
