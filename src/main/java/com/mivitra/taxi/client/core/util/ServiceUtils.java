/*
 * Builds the JSON request bodies the client sends, with one static factory per request and the key
 * names held as string constants at the top. Each factory creates a fresh JSONObject, fills it
 * with put calls and returns it. A JSONException is printed and swallowed, so the caller gets
 * whatever keys were added before the put that failed. Coordinate arrays pass through the private
 * toObjectList helper to become JSON arrays. The methods share no mutable state and need no call
 * order, and some add fixed values such as the app type, platform or booking source next to the
 * caller's data.
 */
package com.mivitra.taxi.client.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.mivitra.taxi.client.core.model.user.UserInfo;
import com.mivitra.taxi.library.util.DeviceUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceUtils {
    /**
     * APP_TYPE and PLATFORM are values, not keys: they are written under PARAM_APP_TYPE and
     * PARAM_PLATFORM.
     */
    public static final String APP_TYPE = "passenger";
    public static final String PLATFORM = "android";
    public static final String PARAM_ZIP_CODE_FROM = "zipCodeFrom";
    public static final String PARAM_ZIP_CODE_TO = "zipCodeTo";
    public static final String TYPE = "type";
    public static final String ADDRESS = "address";
    public static final String ZIP_CODE = "zipCode";
    public static final String BUSINESS_NAME = "businessName";
    public static final String CITY = "city";
    public static final String IS_DELETE = "isDelete";
    public static final String GEO = "geo";
    public static final String PARAM_LIMIT = "limit";
    public static final String PARAM_SKIP = "skip";
    public static final String PARAM_RESERVATION = "reservation";
    public static final String PICK_UP = "pickup";
    public static final String DESTINATION = "destination";
    public static final String MEET_DRIVER = "meetDriver";
    public static final String PICK_UP_TIME = "pickupTime";
    public static final String BOOK_TYPE = "bookType";
    public static final String BOOK_FROM = "bookFrom";
    public static final String PROMO_CODE = "promoCode";
    public static final String MANUAL = "manual";
    public static final String CHANNEL = "channel";
    public static final String PRICING_TYPE = "pricingType";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_DATA_ENCODE = "dataObjEncode";
    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_FIRST_NAME = "firstName";
    public static final String PARAM_LAST_NAME = "lastName";
    public static final String PARAM_TIPS = "tips";
    public static final String PARAM_POSTAL_CODE = "postalCode";
    public static final String PARAM_CARD_NUMBER = "cardNumber";
    public static final String PARAM_EXPIRE_DATE = "expiredDate";
    public static final String PARAM_CARD_HOLDER = "cardHolder";
    public static final String PARAM_CVV = "cvv";
    public static final String PARAM_LIST_CARD = "listCard";
    public static final String PARAM_BODY = "body";
    public static final String PARAM_ID = "id";
    public static final String PARAM_GATEWAY = "gateway";
    public static final String PARAM_FLEET_ID = "fleetId";
    public static final String PARAM_BOOK_ID = "bookId";
    public static final String PARAM_PHONE = "phone";
    public static final String PARAM_NUMBER = "number";
    public static final String PARAM_NAME = "name";
    public static final String PARAM_COMMENT = "comment";
    public static final String PARAM_LIKE = "like";
    /**
     * PARAM_PROMOTION_CODE and PROMO_CODE both hold "promoCode", so either one writes the same
     * key.
     */
    public static final String PARAM_PROMOTION_CODE = "promoCode";
    public static final String DATE = "date";
    public static final String PARAM_VEHICLE_TYPE = "vehicleType";
    public static final String PACKAGE_RATE_ID = "packageRateId";
    public static final String PARAM_TYPE_VEHICLE = "vehicleTypeId";
    public static final String PARAM_START = "start";
    public static final String PARAM_END = "end";
    public static final String PARAM_APP_TYPE = "appType";
    public static final String PARAM_PLATFORM = "platform";
    public static final String PARAM_DEVICE_TOKEN = "deviceToken";
    public static final String PARAM_SERVICES = "services";
    /**
     * Short key under which getJSONAuthorise sends its fixed revision string.
     */
    public static final String PARAM_REVISION = "rv";
    public static final String PARAM_NUM = "num";
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_IS_DRIVER = "isDriver";
    public static final String PARAM_LIST_INBOX = "listInbox";
    public static final String PARAM_IS_RESERVATION = "isReservation";
    public static final String PARAM_APP_NAME = "appName";
    public static final String PARAM_IME = "ime";
    public static final String PARAM_COUNTRY = "country";
    public static final String PARAM_HOURLY = "isHourly";
    public static final String PARAM_DISTANCE = "distance";
    public static final String PARAM_DURATION = "duration";

    /**
     * A null text leaves the returned object empty, because JSONObject.put with a null value
     * removes the key instead of storing it.
     */
    public static JSONObject getJSONGetAirlineName(String text) {
        JSONObject json = new JSONObject();
        try {
            // PARAM_TEXT is declared below this method; a static final String constant is still
            // in scope here.
            json.put(PARAM_TEXT, text);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static final String PARAM_TEXT = "text";

    public static JSONObject getJSONGetListBook(int limit, int skip,boolean reservation) {
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_LIMIT, limit);
            json.put(PARAM_SKIP, skip);
            json.put(PARAM_RESERVATION, reservation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Differs from the three-argument overload only in leaving the reservation key out, rather
     * than sending it as false.
     */
    public static JSONObject getJSONGetListBook(int limit, int skip) {
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_LIMIT, limit);
            json.put(PARAM_SKIP, skip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The phone goes in as a nested object holding country and number, and the rest go in as
     * top-level fields, with the device id read through the given context. userInfo and its phone
     * format must not be null, because a NullPointerException here is not caught.
     */
    public static JSONObject getJSONAuthorise(UserInfo userInfo, Context context) {
        JSONObject json = new JSONObject();
        try {
            JSONObject jsonPhone = new JSONObject();
            jsonPhone.put(PARAM_COUNTRY, userInfo.getPhoneFormat().getCountry());
            jsonPhone.put(PARAM_NUMBER, userInfo.getPhoneFormat().getNumber());
            json.put(PARAM_PHONE, jsonPhone);
            json.put(PARAM_FLEET_ID, userInfo.getFleetId());
            json.put(PARAM_DEVICE_TOKEN, userInfo.getDeviceToken());
            json.put(PARAM_APP_TYPE, APP_TYPE);
            json.put(PARAM_PLATFORM, PLATFORM);
            // Fixed revision and app-name values, sent on every authorisation whatever the caller
            // passes.
            json.put(PARAM_REVISION, "4.6.1800");
            json.put(PARAM_APP_NAME, "hellocab_p");
            json.put(PARAM_IME, DeviceUtils.getDeviceId(context));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Arguments come in the order end, fleetId, start, userId, while getJSONGetListReceipt takes
     * start first, so mixing up the two int positions silently swaps the range.
     */
    public static JSONObject getJSONGetListInbox(int end, String fleetId, int start, String userId) {
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_APP_TYPE, APP_TYPE);
            json.put(PARAM_END, end);
            json.put(PARAM_FLEET_ID, fleetId);
            json.put(PARAM_START, start);
            json.put(PARAM_USER_ID, userId);
        } catch (JSONException ex){
            ex.printStackTrace();
        }
        return json;
    }

    public static JSONObject getJSONReadInbox(String id, String userId) {
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_ID, id);
            json.put(PARAM_USER_ID, userId);
        } catch (JSONException ex){
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Each inbox id becomes one element of the listInbox array, in list order.
     */
    public static JSONObject getJSONDeleteInbox(ArrayList<String> listInbox) {
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_LIST_INBOX, new JSONArray(listInbox));
        } catch (JSONException ex){
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * dataObjEncodeServer is passed through unchanged under dataObjEncode, and tips is sent as an
     * int.
     */
    public static JSONObject getJSONUpdatePassengerInfo(String dataObjEncodeServer, String email, String firstName,
                                                        String lastName, int tips) {
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_DATA_ENCODE, dataObjEncodeServer);
            json.put(PARAM_EMAIL, email);
            json.put(PARAM_FIRST_NAME, firstName);
            json.put(PARAM_LAST_NAME, lastName);
            json.put(PARAM_TIPS, tips);
        } catch (JSONException ex){
            ex.printStackTrace();
        }
        return json;
    }

    public static JSONObject getJSONUpdateHomeAddress(int type, String address, String zipCode, String businessName, String city, boolean isDelete, double lng, double lat) {
        JSONObject json = new JSONObject();
        try {
            json.put(TYPE, type);
            json.put(ADDRESS, address);
            json.put(ZIP_CODE, zipCode);
            json.put(BUSINESS_NAME, businessName);
            json.put(CITY, city);
            json.put(IS_DELETE, isDelete);
            // The method takes lng before lat but writes geo as [lat, lng]. Example: lng 106.7 and
            // lat 10.8 give geo [10.8, 106.7].
            List<Double> geo = new ArrayList<>();
            geo.add(lat);
            geo.add(lng);
            JSONArray geoJson = new JSONArray(geo);
            json.put(GEO, geoJson);
        } catch (JSONException ex){
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * isDriver is always sent as false, and the caller can't change it.
     */
    public static JSONObject getJSONGetListReceipt(int start, String userId, String fleetId, int status,  int num) {
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_START, start);
            json.put(PARAM_USER_ID, userId);
            json.put(PARAM_FLEET_ID, fleetId);
            json.put(PARAM_STATUS, status);
            json.put(PARAM_NUM, num);
            json.put(PARAM_IS_DRIVER, false);
        } catch (JSONException ex){
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * The caller's JSONArray is stored by reference, so later changes to it show up in this
     * object.
     */
    public static JSONObject getJSONDeleteCard(JSONArray listCard) {
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_LIST_CARD, listCard);
        } catch (JSONException ex){
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Card fields use the PARAM_ constants while the billing address uses literal keys; the "city"
     * literal is the same key as CITY.
     */
    public static JSONObject getJSONEdtCard(String cardNumber, String expiredDate, String cardHolder, String postalCode,
                                        String cvv, String gateWay, String street, String city, String state, String country) {
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_CARD_NUMBER, cardNumber);
            json.put(PARAM_EXPIRE_DATE, expiredDate);
            json.put(PARAM_CARD_HOLDER, cardHolder);
            json.put(PARAM_POSTAL_CODE, postalCode);
            json.put(PARAM_CVV, cvv);
            json.put(PARAM_GATEWAY, gateWay);
            json.put("street", street);
            json.put("city", city);
            json.put("state", state);
            json.put("country", country);
        } catch (JSONException ex){
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Both ids are sent as given, and a null id simply leaves its key out.
     */
    public static JSONObject getJSONCancelJob(String fleetId, String bookId) {
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_FLEET_ID, fleetId);
            json.put(PARAM_BOOK_ID, bookId);
        } catch (JSONException ex){
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * The driverId argument goes under userId and appType is the literal "driver" rather than
     * APP_TYPE, so this body differs from the other requests, which send the passenger app type.
     */
    public static JSONObject getJSONSendMessage(String driverId, String fleetId,String bookId, String phone, String body, String id) {
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_BOOK_ID, bookId);
            json.put(PARAM_FLEET_ID, fleetId);
            json.put(PARAM_PHONE, phone);
            json.put(PARAM_BODY, body);
            json.put(PARAM_USER_ID, driverId);
            json.put(PARAM_APP_TYPE, "driver");
            json.put(PARAM_ID, id);
        } catch (JSONException ex){
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * like is sent as a boolean, and a null comment drops the comment key.
     */
    public static JSONObject getJSONLike(String bookId, boolean like, String comment) {
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_BOOK_ID, bookId);
            json.put(PARAM_LIKE, like);
            json.put(PARAM_COMMENT, comment);
        } catch (JSONException ex){
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * The two overloads write the code under different keys: this one uses promoCode and the
     * five-argument one uses promotionCode. Both add bookFrom as "paxApp".
     */
    public static JSONObject getJSONPromotionCode(String promotionCode){
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_PROMOTION_CODE, promotionCode);
            json.put(BOOK_FROM, "paxApp");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    public static JSONObject getJSONPromotionCode(String fleetId, String promotionCode, String date, double[] pickUpGeo, String city){
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_FLEET_ID, fleetId);
            json.put("promotionCode", promotionCode);
            json.put(DATE, date);
            // An empty or null city leaves the key out instead of sending an empty string.
            if(!TextUtils.isEmpty(city)) {
                json.put(CITY, city);
            }

            // pickUpGeo must not be null: toObjectList reads its length through reflection, and
            // the exception it throws is not a JSONException, so it escapes this method.
            List<Object> doubleList = toObjectList(pickUpGeo);

            json.put(GEO, new JSONArray(doubleList));
            json.put(BOOK_FROM, "paxApp");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Sends the fixed type 4 with a name and email, whereas getJSONSendReceipt sends type 2 with
     * manual set to true and a booking id.
     */
    public static JSONObject getJSONSendEmail(String name, String email){
        JSONObject json = new JSONObject();
        try {
            json.put(TYPE, 4);
            json.put(PARAM_NAME, name);
            json.put(PARAM_EMAIL, email);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    public static JSONObject getJSONSendReceipt(String email, String bookId) {
        JSONObject json = new JSONObject();
        try {
            json.put(TYPE, 2);
            json.put(PARAM_EMAIL, email);
            json.put(MANUAL, true);
            json.put(PARAM_BOOK_ID, bookId);
        } catch (JSONException ex){
            ex.printStackTrace();
        }
        return json;
    }

    public static JSONObject getJSONGetIconOnMap(String fleetId, String vehicleType, int pricingType) {
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_FLEET_ID, fleetId);
            json.put(PARAM_VEHICLE_TYPE, vehicleType);
            json.put(PRICING_TYPE, pricingType);
        } catch (JSONException ex){
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Null string arguments drop their keys from the result. The fields are written in a fixed
     * sequence, so an exception partway through leaves out everything after it, including pickup,
     * destination and services.
     */
    public static JSONObject getJSONGetETA(String zipCodeTo,String zipCodeFrom,
                                           String vehicleTypeId, double distance, long duration, String fleetId, String userId, double[] pickUpLocation, double[] destinationLocation, String city,
                                           String pickUpTime, int meetDriverWaiting, int bookType, String bookFrom, String promoCode, String packageRateId, int pricingType, String corporateId, List<String> services) {
        JSONObject json = new JSONObject();
        try {
            json.put(BOOK_FROM, bookFrom);
            json.put(CITY, city);
            json.put(MEET_DRIVER, meetDriverWaiting);
            json.put(BOOK_TYPE, bookType);
            json.put(PICK_UP_TIME, pickUpTime);
            json.put(ServiceUtils.PARAM_ZIP_CODE_TO,zipCodeTo);
            json.put(ServiceUtils.PARAM_ZIP_CODE_FROM,zipCodeFrom);
            json.put(ServiceUtils.PARAM_FLEET_ID,fleetId);
            json.put(ServiceUtils.PARAM_USER_ID,userId);
            json.put(ServiceUtils.PARAM_TYPE_VEHICLE,vehicleTypeId);
            // distance must be finite: JSONObject.put throws JSONException on NaN or infinity,
            // which ends the method with every later key missing.
            json.put(ServiceUtils.PARAM_DISTANCE,distance);
            json.put(ServiceUtils.PARAM_DURATION,duration);
            json.put(ServiceUtils.PARAM_PROMOTION_CODE, promoCode);
            json.put(ServiceUtils.PACKAGE_RATE_ID, packageRateId);
            json.put(ServiceUtils.PRICING_TYPE, pricingType);
            json.put("corporateId", corporateId);

            // pickUpLocation is converted without a null check, while destinationLocation is
            // optional, and a null destination just leaves the destination key out.
            List<Object> doubleListPickUp = toObjectList(pickUpLocation);

            json.put(PICK_UP, new JSONArray(doubleListPickUp));

            if(destinationLocation != null) {
                List<Object> doubleListDestination = toObjectList(destinationLocation);
                json.put(DESTINATION, new JSONArray(doubleListDestination));
            }

            // services is copied into a new JSONArray, so later changes to the caller's list are
            // not reflected here.
            json.put(PARAM_SERVICES, new JSONArray(services));
        } catch (JSONException ex){
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Copies any array, including primitive ones such as double[], into a list of boxed elements
     * through reflection, so that a JSONArray can be built from the list. Example: {10.8, 106.7}
     * becomes a list of two Double values. An empty array gives an empty list, and a null or
     * non-array argument makes Array.getLength throw.
     */
    private static ArrayList<Object> toObjectList(Object array) {
        int length = Array.getLength(array);
        ArrayList<Object> list = new ArrayList<>(length);
        for (int i = 0; i < length; ++i)
        {
            list.add(Array.get(array, i));
        }
        return list;
    }

    /**
     * The channel is always the literal "Driver", whoever the user id belongs to.
     */
    public static JSONObject getSubscribe(String userId){
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_USER_ID,userId);
            json.put(CHANNEL,"Driver");
        } catch (JSONException ex){
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Single-field body holding the device token, where a null token yields an empty object.
     */
    public static JSONObject getTokenMap(String token) {
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_DEVICE_TOKEN, token);
        }catch (JSONException e){
            e.printStackTrace();
        }

        return json;
    }
}
