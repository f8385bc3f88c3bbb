/*
 * Holds one taxi booking as a mutable, Serializable model and converts it to and from Gson JSON
 * through the nested BookingTypeAdapter. Callers fill fields through setters. serialize then
 * builds top-level platform, pricing and payment sections plus a nested "request" object with
 * locations, time, estimate and flight data. deserialize reads a server reply into a new Book and
 * takes each field only when its key is present, so unset fields keep the defaults declared here.
 * The status code it sets drives getStatusString, and the driver and vehicle fields feed
 * getVehicleTypeAndPlate and getVehicleModelAndMake.
 */
package com.mivitra.taxi.client.core.model.book;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.mivitra.mapprovider.model.BookingLocation;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.model.AddServiceModel;
import com.mivitra.taxi.client.core.model.AirportInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class Book implements Serializable {
    /**
     * setPickUpTime stores this marker when it is given a null or empty time, so serialize sends
     * it as the pick-up time instead of an empty value.
     */
    private static final String BOOK_NOW = "Now";

    // payment type
    public static final int CASH = 1;
    /**
     * Together with CASH, these codes are compared against paymentType in serialize. PERSONAL,
     * CORPORATE, DIRECT_BILLING and PRE_PAID each pick their own layout of card and corporate
     * sections. Every other code, CASH and FLEET_CARD included, falls to the last branch.
     */
    public static final int PERSONAL = 2;
    public static final int CORPORATE = 4;
    public static final int DIRECT_BILLING = 5;
    public static final int FLEET_CARD = 6;
    public static final int PRE_PAID = 7;

    // booking status
    public static final int PRE = 4;
    /**
     * Codes held in status. setStatus(String) maps server words onto PENDING, CONFIRM, IN_CAR,
     * DROP_OFF, PRE, CONFIRM_PRE and ARRIVED. No mapping in this class produces REMOVE or
     * REMOVE_ADD, so they are set only through setStatus(int).
     */
    public static final int CONFIRM_PRE = 5;
    public static final int ARRIVED = 6;
    public static final int PENDING = 0;
    public static final int CONFIRM = 1;
    public static final int IN_CAR = 2;
    public static final int DROP_OFF = 3;
    public static final int REMOVE = -1;
    public static final int REMOVE_ADD = -2;

    //status book
    public static final int STATUS_NOW  = 0;
    public static final int STATUS_PRE  = 1;

    /**
     * The billing address fields, with cardHolder and cardType, go into creditInfo only for
     * PERSONAL and CORPORATE payments, and each null is replaced by an empty string.
     */
    private String zipCode;
    private String street;
    private String city;
    private String state;
    private String country;
    private String cardHolder;
    private String cardType;
    private int updateStatus;
    private int travelerType;
    private String vehicleTypeRequest;
    private String cardMask;
    /**
     * Read from a reply only when preAuthorized is false; otherwise it stays 0.
     */
    private int preAuthorizedCode;
    /**
     * Sent under the key clientCaseMatter, not clientId, for DIRECT_BILLING, PRE_PAID and
     * CORPORATE payments.
     */
    private String clientId;
    private String chargeCode;
    private int tip;
    private String promo;
    private String promoValue;
    /**
     * Written at the top level by serialize, not inside request, and read back from the top level
     * whenever the key is present.
     */
    private int pricingType;
    /**
     * localToken, crossToken, gateway and cardMask are put into creditInfo without empty-string
     * defaults. Gson's default toJsonTree skips null map values, so unset ones are absent from the
     * JSON rather than sent as null.
     */
    private String localToken;
    private String crossToken;
    private String gateway;
    private String currencySymbol;
    private String currencyISO;
    private String corporateId;
    private double driverLat;
    private double driverLon;
    /**
     * deserialize reads this from request.pickup. A top-level pickup replaces it when a code key
     * is also present.
     */
    private BookingLocation pickup;
    /**
     * Holds either BOOK_NOW or the caller's time text. deserialize may fill it from
     * time.pickUpTime or from a top-level pickUpTime.
     */
    private String pickUpTime;
    private BookingLocation destination;
    private String vhcId;
    private String packageRateId;
    private String packageRateName;
    private Mode mode = Mode.ONE_WAY;
    private String fleetId;
    /**
     * Holds a JSON array as text. deserialize stores the array's toString, and serialize parses
     * the text back into a JSON tree instead of quoting it, so the value has to stay parseable
     * JSON.
     */
    private String vehicleType;
    private String note;
    private String error_message;
    private String bookId;
    private String driverFirstName;
    private String driverLastName;
    /**
     * Chooses the payment layout in serialize. deserialize never reads it, so a parsed Book keeps
     * 0, which matches none of the payment codes.
     */
    private int paymentType;
    /**
     * Defaults to true. deserialize may set it from crossZone, and a zoneSupport object afterwards
     * forces it back to true.
     */
    private boolean crossZone = true;
    private boolean sameZone = true;
    /**
     * When true, getStatusString shows the time-out text for PRE and for every status handled by
     * its default branch.
     */
    private boolean stoppedDispatch;
    /**
     * Set by deserialize only when pickUpTime arrives without a code key.
     */
    private boolean timePickUp = true;
    private String fare;
    /**
     * distance, time, distanceValue and estimateValue are sent only inside the estimate block,
     * which exists only when bookETA is set.
     */
    private String distance;
    private String time;
    private boolean rate = true;
    private boolean onDemand = true;
    private int hourly;
    private boolean dispatchImmediate = false;
    private boolean notBlackList = true;
    private boolean preAuthorized = true;
    private String airline = "";
    /**
     * Starts as an empty string, so flightInfo.flightNumber is sent as "" rather than JSON null
     * when no flight was entered.
     */
    private String flightNumber = "";
    /**
     * When set, its Gson tree becomes the base object of flightInfo, and flightNumber and type are
     * then written over it.
     */
    private AirportInfo.InfoAir infoAir;
    /**
     * When non-null, this list is turned into request.services through
     * AddServiceModel.activeToJson.
     */
    private List<AddServiceModel> bookAddlServices;
    /**
     * Sent as a string inside flightInfo, separately from mode, which becomes request.type. It
     * stays -1 until setType is called.
     */
    private int type = -1;
    /**
     * Controls whether serialize adds the estimate block at all, and is nested inside that block
     * as its fare member.
     */
    private BookETA bookETA;
    private double preAuthorizedAmount;

    /**
     * Defaults to true. deserialize sets it to whether psgInfo is a JSON object, so a null or
     * primitive psgInfo makes it false.
     */
    private boolean isActive = true;
    private boolean credit = true;
    /**
     * Only deserialize fills this, from the top-level token key; serialize does not write it.
     */
    private String token;
    private String bookFrom;

    private String driverAvatar;
    private String plateNumber;
    private boolean isDestRequired;
    private String liked;
    private String policies;
    private String driverPhone;
    private String driverUserId;
    private double distanceValue;

    private String vehicleAvatar;
    private String vehicleMakeName;
    private String vehicleModelName;
    private boolean rideSharing;

    private long estimateValue;

    /**
     * serialize sends ordinal(), so adding or reordering constants changes the type numbers the
     * server receives for existing modes.
     */
    public enum Mode {
        ONE_WAY, FROM_AIRPORT, TO_AIRPORT, HOURLY, ROUND_TRIP
    }

    private boolean limit = true;
    private String minimumBookAhead;
    private String maximumBookAhead;
    /**
     * When non-empty, serialize sends it as a one-element vehicleType array that replaces any
     * array parsed from vehicleType.
     */
    private String typeAffiliateId;
    private String displayName;

    public Book() {}

    /**
     * Sets only the id, which equals and hashCode depend on. Every other field keeps its declared
     * default.
     */
    public Book(String id) {
        bookId = id;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isRideSharing() {
        return rideSharing;
    }

    public String getError_message() {
        return error_message;
    }

    public boolean isRate() {
        return rate;
    }

    public boolean isOnDemand() {
        return onDemand;
    }

    public boolean isDispatchImmediate() {
        return dispatchImmediate;
    }

    public void setDispatchImmediate(boolean dispatchImmediate) {
        this.dispatchImmediate = dispatchImmediate;
    }

    public String getPromoValue() {
        return promoValue;
    }

    public void setPromoValue(String promoValue) {
        this.promoValue = promoValue;
    }

    public void setBookETA(BookETA bookETA) {
        this.bookETA = bookETA;
    }

    public List<AddServiceModel> getBookAddlServices() {
        return bookAddlServices;
    }

    public void setBookAddlServices(List<AddServiceModel> bookAddlServices) {
        this.bookAddlServices = bookAddlServices;
    }

    public AirportInfo.InfoAir getInfoAir() {
        return infoAir;
    }

    public void setInfoAir(AirportInfo.InfoAir info) {
        infoAir = info;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getAirline() {
        return airline;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getVehicleTypeRequest() {
        return vehicleTypeRequest;
    }

    public void setVehicleTypeRequest(String vehicleTypeRequest) {
        this.vehicleTypeRequest = vehicleTypeRequest;
    }

    public String getCardMask() {
        return cardMask;
    }

    public void setCardMask(String cardMask) {
        this.cardMask = cardMask;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setChargeCode(String chargeCode) {
        this.chargeCode = chargeCode;
    }

    public int getTip() {
        return tip;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }

    public int getPricingType() {
        return pricingType;
    }

    public void setPricingType(int pricingType) {
        this.pricingType = pricingType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getPromo() {
        return promo;
    }

    public void setPromo(String promo) {
        this.promo = promo;
    }

    public String getLocalToken() {
        return localToken;
    }

    public void setLocalToken(String localToken) {
        this.localToken = localToken;
    }

    public String getCrossToken() {
        return crossToken;
    }

    public void setCrossToken(String crossToken) {
        this.crossToken = crossToken;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getCurrencySymbol() {
        // Falls back to "$" when the symbol is null or empty, so a parsed reply without
        // currencySymbol still yields printable text.
        return TextUtils.isEmpty(currencySymbol) ? "$" : currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getCurrencyISO() {
        // Same fallback rule as getCurrencySymbol, giving "USD" for a null or empty code.
        return TextUtils.isEmpty(currencyISO) ? "USD" : currencyISO;
    }

    public void setCurrencyISO(String currencyISO) {
        this.currencyISO = currencyISO;
    }

    public void setCorporateId(String corporateId) {
        this.corporateId = corporateId;
    }

    public double getDriverLat() {
        return driverLat;
    }

    public double getDriverLon() {
        return driverLon;
    }

    public BookingLocation getPickup() {
        return pickup;
    }

    public void setPickup(BookingLocation pickup) {
        this.pickup = pickup;
    }

    public BookingLocation getDestination() {
        return destination;
    }

    public void setDestination(BookingLocation destination) {
        this.destination = destination;
    }

    public String getPickUpTime() {
        return pickUpTime;
    }

    public void setPickUpTime(String pickUpTime) {
        // TextUtils.isEmpty treats null and "" alike, so both store BOOK_NOW, and getPickUpTime
        // returns null only if the setter was never called.
        if(TextUtils.isEmpty(pickUpTime)) {
            this.pickUpTime = BOOK_NOW;
        } else {
            this.pickUpTime = pickUpTime;
        }
    }

    public String getVhcId() {
        return vhcId;
    }

    public void setVhcId(String vhcId) {
        this.vhcId = vhcId;
    }

    public void setPackageRateId(String packageRateId) {
        this.packageRateId = packageRateId;
    }

    public void setPackageRateName(String packageRateName) {
        this.packageRateName = packageRateName;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    /**
     * Builds the label from the requested vehicle type plus whichever of vhcId and plateNumber are
     * non-empty. With type "Sedan", vhcId "12" and plate "AB1" the result is "Sedan/ 12 [AB1]".
     * Without the plate it is "Sedan/ 12", with only the plate "Sedan/ AB1", and with neither just
     * the type, which may be null.
     */
    public String getVehicleTypeAndPlate() {
        if(!TextUtils.isEmpty(vhcId)) {
            if(!TextUtils.isEmpty(plateNumber)) {
                return String.format("%s/ %s [%s]", vehicleTypeRequest, vhcId, plateNumber);
            } else {
                return String.format("%s/ %s", vehicleTypeRequest, vhcId);
            }
        } else {
            if(!TextUtils.isEmpty(plateNumber)) {
                return String.format("%s/ %s", vehicleTypeRequest, plateNumber);
            } else {
                return vehicleTypeRequest;
            }
        }
    }

    public String getFleetId() {
        return fleetId;
    }

    public void setFleetId(String fleetId) {
        this.fleetId = fleetId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getBookFrom() {
        return bookFrom;
    }

    public void setBookFrom(String bookFrom) {
        this.bookFrom = bookFrom;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Maps the server status word onto a status code, so "booked" becomes CONFIRM and "confirmed"
     * becomes CONFIRM_PRE. Any unrecognised word falls to PENDING. A null word throws
     * NullPointerException, because a String switch calls hashCode first.
     */
    public void setStatus(String status) {
        switch (status) {
            case "booked": setStatus(CONFIRM); break;
            case "confirmed": setStatus(CONFIRM_PRE); break;
            case "engaged": setStatus(IN_CAR); break;
            case "droppedOff": setStatus(DROP_OFF); break;
            case "pre": setStatus(PRE); break;
            case "arrived": setStatus(ARRIVED); break;
            default: setStatus(PENDING); break;
        }
    }

    /**
     * Returns an Android string resource id for the current status. PRE returns 0, meaning no
     * resource, unless stoppedDispatch is set. PENDING, REMOVE, REMOVE_ADD and any unlisted code
     * share the default branch, which gives the time-out text when dispatch stopped and the
     * pending text otherwise.
     */
    public int getStatusString() {
        int resId;
        switch (status) {
            case CONFIRM:
                resId = R.string.status_confirm;
                break;
            case IN_CAR:
                resId = R.string.status_pickup;
                break;
            case DROP_OFF:
                resId = R.string.status_drop_off;
                break;
            case PRE:
                resId = stoppedDispatch ? R.string.time_out : 0;
                break;
            case CONFIRM_PRE:
                resId = R.string.status_confirm_reservation;
                break;
            case ARRIVED:
                resId = R.string.arrived_waiting;
                break;
            default:
                resId = stoppedDispatch ? R.string.time_out : R.string.status_pending;
                break;
        }
        return resId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getDriverFirstName() {
        return driverFirstName;
    }

    public void setDriverFirstName(String driverFirstName) {
        this.driverFirstName = driverFirstName;
    }

    public String getDriverLastName() {
        return driverLastName;
    }

    public void setDriverLastName(String driverLastName) {
        this.driverLastName = driverLastName;
    }

    public boolean isCrossZone() {
        return crossZone;
    }

    public void setCrossZone(boolean crossZone) {
        this.crossZone = crossZone;
    }

    public boolean isSameZone() {
        return sameZone;
    }

    public void setSameZone(boolean sameZone) {
        this.sameZone = sameZone;
    }

    public boolean isStoppedDispatch() {
        return stoppedDispatch;
    }

    public void setStoppedDispatch(boolean stoppedDispatch) {
        this.stoppedDispatch = stoppedDispatch;
    }

    public boolean isTimePickUp() {
        return timePickUp;
    }

    public void setTimePickUp(boolean timePickUp) {
        this.timePickUp = timePickUp;
    }

    public boolean isPreAuthorized() {
        return preAuthorized;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isLimit() {
        return limit;
    }

    public String getDriverAvatar() {
        return driverAvatar;
    }

    public void setDriverAvatar(String driverAvatar) {
        this.driverAvatar = driverAvatar;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getPolicies() {
        return policies;
    }

    public void setPolicies(String policies) {
        this.policies = policies;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    public void setEstimateValue(long estimateValue) {
        this.estimateValue = estimateValue;
    }

    /**
     * Starts at 0, which is PENDING. deserialize reads it directly after each step to decide
     * whether later blocks may still replace it.
     */
    private int status;

    public boolean isCredit() {
        return credit;
    }

    public String getMinimumBookAhead() {
        return minimumBookAhead;
    }

    public String getMaximumBookAhead() {
        return maximumBookAhead;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHourly() {
        return hourly;
    }

    public void setHourly(int hourly) {
        this.hourly = hourly;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTravelerType() {
        return travelerType;
    }

    public void setTravelerType(int travelerType) {
        this.travelerType = travelerType;
    }

    /**
     * Non-zero only when a reply had preAuthorized false together with a preAuthorizedAmount.
     */
    public double getPreAuthorizedAmount() {
        return preAuthorizedAmount;
    }

    /**
     * Gson adapter pairing the request writer with the reply reader. Nested values such as
     * locations, flight info and the ETA are converted with a plain new Gson, not with the context
     * passed in.
     */
    public static class BookingTypeAdapter implements JsonDeserializer<Book>, JsonSerializer<Book> {
        /**
         * Produces the booking request: top-level client, pricing and payment sections first, then
         * the request object assembled below and added last under "request".
         */
        @Override
        public JsonElement serialize(Book src, Type typeOfT, JsonSerializationContext context) {
            Gson gson = new Gson();
            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("platform", "Android");
            jsonObject.addProperty("bookFrom", src.bookFrom);
            jsonObject.addProperty("pricingType", src.pricingType);
            jsonObject.addProperty("travelerType", src.travelerType);
            // PERSONAL puts the card map under psgInfo.creditInfo. corporateInfo holds only
            // corporateId and is added only when travelerType is 1.
            if(src.paymentType == PERSONAL) {
                JsonObject psgInfo = new JsonObject();
                HashMap<String, String> creditInfo = new HashMap<>();
                creditInfo.put("localToken", src.localToken);
                creditInfo.put("crossToken", src.crossToken);
                creditInfo.put("gateway", src.gateway);
                creditInfo.put("cardMask", src.cardMask);
                creditInfo.put("cardType", src.cardType != null ? src.cardType : "");
                creditInfo.put("cardHolder", src.cardHolder != null ? src.cardHolder : "");
                creditInfo.put("street", src.street != null ? src.street : "");
                creditInfo.put("city", src.city != null ? src.city : "");
                creditInfo.put("state", src.state != null ? src.state : "");
                creditInfo.put("zipCode", src.zipCode != null ? src.zipCode : "");
                creditInfo.put("country", src.country != null ? src.country : "");
                psgInfo.add("creditInfo", gson.toJsonTree(creditInfo));
                jsonObject.add("psgInfo", psgInfo);

                if (src.travelerType == 1) {
                    JsonObject corporateInfo = new JsonObject();
                    corporateInfo.addProperty("corporateId", src.corporateId);
                    jsonObject.add("corporateInfo", corporateInfo);
                }
            } else if(src.paymentType == DIRECT_BILLING || src.paymentType == PRE_PAID) {
                JsonObject corporateInfo = new JsonObject();
                corporateInfo.addProperty("clientCaseMatter", src.clientId);
                corporateInfo.addProperty("chargeCode", src.chargeCode);
                if (src.travelerType == 1) {
                    corporateInfo.addProperty("corporateId", src.corporateId);
                }
                jsonObject.add("corporateInfo", corporateInfo);
            } else if(src.paymentType == CORPORATE) {
                JsonObject corporateInfo = new JsonObject();
                HashMap<String, String> creditInfo = new HashMap<>();
                creditInfo.put("localToken", src.localToken);
                creditInfo.put("crossToken", src.crossToken);
                creditInfo.put("gateway", src.gateway);
                creditInfo.put("cardMask", src.cardMask);
                creditInfo.put("cardType", src.cardType != null ? src.cardType : "");
                creditInfo.put("cardHolder", src.cardHolder != null ? src.cardHolder : "");
                creditInfo.put("street", src.street != null ? src.street : "");
                creditInfo.put("city", src.city != null ? src.city : "");
                creditInfo.put("state",  src.state != null ? src.state : "");
                creditInfo.put("zipCode",  src.zipCode != null ? src.zipCode : "");
                creditInfo.put("country",  src.country != null ? src.country : "");
                corporateInfo.add("creditInfo", gson.toJsonTree(creditInfo));
                corporateInfo.addProperty("clientCaseMatter", src.clientId);
                corporateInfo.addProperty("chargeCode", src.chargeCode);
                corporateInfo.addProperty("corporateId", src.corporateId);
                jsonObject.add("corporateInfo", corporateInfo);
            } else {
                // Any other payment code sends no card data, only a corporateId section when
                // travelerType is 1.
                if (src.travelerType == 1) {
                    JsonObject corporateInfo = new JsonObject();
                    corporateInfo.addProperty("corporateId", src.corporateId);
                    jsonObject.add("corporateInfo", corporateInfo);
                }
            }

            JsonObject request = new JsonObject();
            // pickup is added without a null check. A null pickup becomes a JSON null element,
            // while destination is left out entirely when null.
            request.add("pickup", gson.toJsonTree(src.pickup));
            if(src.getBookAddlServices() != null) {
                request.add("services", AddServiceModel.activeToJson(src.getBookAddlServices()));
            }
            if(src.destination != null) {
                request.add("destination", gson.toJsonTree(src.destination));
            }
            // addProperty with a null String stores JSON null, so pickUpTime, packageRateId,
            // packageRateName and note are present in the tree even when unset.
            request.addProperty("pickUpTime", src.pickUpTime);
            request.addProperty("paymentType", src.paymentType);
            // promo and promoValue travel together, and only when the promo code is non-empty.
            if(!TextUtils.isEmpty(src.promo)) {
                request.addProperty("promo", src.promo);
                request.addProperty("promoValue", src.promoValue);
            }
            request.addProperty("tip", src.tip);
            request.addProperty("hourly", src.hourly);
            request.addProperty("packageRateId", src.packageRateId);
            request.addProperty("packageRateName", src.packageRateName);

            // mode 0: one way, 1: from airport, 2: to airport, 3: hourly, 4: round trip
            request.addProperty("type", src.mode.ordinal());

            // affiliate
            if(!TextUtils.isEmpty(src.vehicleType)) {
                // The text is parsed into a JSON tree rather than sent as a quoted string, which
                // matches the array text that deserialize stores.
                request.add("vehicleType", new JsonParser().parse(src.vehicleType));
            }
            // Runs after the vehicleType step, so a non-empty typeAffiliateId replaces that entry
            // with a single-element array.
            if(!TextUtils.isEmpty(src.typeAffiliateId)) {
                JsonArray typeArr = new JsonArray();
                typeArr.add(src.typeAffiliateId);
                request.add("vehicleType", typeArr);
            }
            request.addProperty("vehicleTypeRequest", src.vehicleTypeRequest);
            request.addProperty("fleetId", src.fleetId);
            request.addProperty("note", src.note);
            request.addProperty("rideSharing", src.rideSharing);

            // flightInfo starts empty or as the infoAir tree. flightNumber and type are then
            // written over it, so keys of the same name coming from infoAir are replaced.
            JsonObject flightInfo = new JsonObject();
            if(src.infoAir != null) {
                flightInfo = gson.toJsonTree(src.infoAir).getAsJsonObject();
            }
            flightInfo.addProperty("flightNumber", src.flightNumber);
            flightInfo.addProperty("type", String.valueOf(src.type));
            JsonObject moreInfo = new JsonObject();
            moreInfo.add("flightInfo", flightInfo);
            request.add("moreInfo", moreInfo);

            // Without bookETA, the distance, time and estimate values are not sent at all. With
            // it, the bookETA tree is nested as fare, and the fare string field is not used here.
            if(src.bookETA != null) {
                JsonObject bookETAJson = gson.toJsonTree(src.bookETA).getAsJsonObject();
                JsonObject estimate = new JsonObject();
                estimate.addProperty("distance", src.distance);
                estimate.addProperty("distanceValue", src.distanceValue);
                estimate.addProperty("time", src.time);
                estimate.addProperty("estimateValue", src.estimateValue);
                estimate.add("fare", bookETAJson);
                request.add("estimate", estimate);
            }

            jsonObject.add("request", request);
            return jsonObject;
        }

        /**
         * Starts from a new Book, so any key missing from the reply leaves that field's declared
         * default. Order matters: status is mapped first, reservation may turn PENDING into PRE,
         * and only a status still PENDING can then be replaced by the drvCancel or drvConfirm
         * status. A reply that is not a JSON object throws at getAsJsonObject.
         */
        @Override
        public Book deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            Book book = new Book();
            Gson gson = new Gson();
            JsonObject jsonObject = json.getAsJsonObject();

            if (jsonObject.has("pricingType")) {
                book.setPricingType(jsonObject.get("pricingType").getAsInt());
            }

            JsonObject requestEl = jsonObject.has("request") ? jsonObject.getAsJsonObject("request") : null;
            if (requestEl != null) {
                // pickup is read without a has check, so a request object without pickup throws
                // here. The other request keys are optional.
                book.pickup = gson.fromJson(requestEl.get("pickup").getAsJsonObject().toString(), BookingLocation.class);
                if(requestEl.has("vehicleTypeRequest")) {
                    book.vehicleTypeRequest = requestEl.get("vehicleTypeRequest").getAsString();
                }
                if(requestEl.has("note")) {
                    book.note = requestEl.get("note").getAsString();
                }
                if(requestEl.has("promoValue")) {
                    book.promoValue = requestEl.get("promoValue").getAsString();
                }
                if(requestEl.has("destination")) {
                    book.destination = gson.fromJson(requestEl.get("destination").getAsJsonObject().toString(), BookingLocation.class);
                }
                if(requestEl.has("moreInfo")) {
                    JsonObject moreInfoEl = requestEl.get("moreInfo").getAsJsonObject();
                    if(moreInfoEl.has("flightInfo")) {
                        JsonObject flightInfoEl = moreInfoEl.get("flightInfo").getAsJsonObject();
                        if(flightInfoEl.has("flightNumber")) {
                            book.flightNumber = flightInfoEl.get("flightNumber").getAsString();
                        }
                    }
                }
                try {
                    // The array's text is stored so that serialize can parse it back. A value that
                    // is not an array throws inside the try, has its stack trace printed, and
                    // leaves vehicleType unset.
                    if(requestEl.has("vehicleType") && !requestEl.get("vehicleType").isJsonNull()) {
                        book.vehicleType = requestEl.get("vehicleType").getAsJsonArray().toString();
                    }
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }

            // A top-level pickup is used only together with a code key, and it replaces the pickup
            // read from request.
            if (jsonObject.has("pickup") && jsonObject.has("code")) {
                book.pickup = gson.fromJson(jsonObject.get("pickup").getAsJsonObject().toString(), BookingLocation.class);
            }

            if (jsonObject.has("time")) {
                JsonObject timeEl = jsonObject.get("time").getAsJsonObject();
                // Read first; a top-level pickUpTime with a code key, handled next, overwrites
                // this value.
                book.pickUpTime = timeEl.get("pickUpTime").getAsString();
            }

            if (jsonObject.has("pickUpTime")) {
                if (jsonObject.has("code")) {
                    book.pickUpTime = jsonObject.get("pickUpTime").getAsString();
                } else {
                    // Without a code key, pickUpTime is treated as a flag. An object counts as
                    // true; any other element is read as a boolean.
                    book.timePickUp = jsonObject.get("pickUpTime").isJsonObject() || jsonObject.get("pickUpTime").getAsBoolean();
                }
            }

            if (jsonObject.has("status")) {
                String status = jsonObject.get("status").getAsString();
                book.setStatus(status);
                // A status that mapped to PENDING, including an unknown word, becomes PRE when
                // reservation is true. Example: "pending" with reservation true yields PRE, while
                // "booked" with reservation true stays CONFIRM.
                if (book.status == PENDING && jsonObject.has("reservation")) {
                    if(jsonObject.get("reservation").getAsBoolean()) {
                        book.setStatus("pre");
                    }
                }
            }

            if (jsonObject.has("dispatchImmediate")) {
                book.dispatchImmediate = jsonObject.get("dispatchImmediate").getAsBoolean();
            }

            if (jsonObject.has("bookId")) {
                book.bookId = jsonObject.get("bookId").getAsString();
            }

            if (jsonObject.has("token")) {
                book.token = jsonObject.get("token").getAsString();
            }

            if (jsonObject.has("bookFrom")) {
                book.bookFrom = jsonObject.get("bookFrom").getAsString();
            }

            if (jsonObject.has("currencySymbol")) {
                book.currencySymbol = jsonObject.get("currencySymbol").getAsString();
            }

            if (jsonObject.has("currencyISO")) {
                book.currencyISO = jsonObject.get("currencyISO").getAsString();
            }

            if (jsonObject.has("fleetId")) {
                book.fleetId = jsonObject.get("fleetId").getAsString();
            }

            if(jsonObject.has("psgInfo")) {
                book.isActive = jsonObject.get("psgInfo").isJsonObject();
            }

            // Driver details are read only when drvInfo is present and not JSON null. Each key
            // inside is optional, and only avatar is also checked for JSON null.
            if(jsonObject.has("drvInfo") && !jsonObject.get("drvInfo").isJsonNull()) {
                JsonObject drvInfo = jsonObject.getAsJsonObject("drvInfo");
                if(drvInfo.has("plateNumber")) {
                    book.plateNumber = drvInfo.get("plateNumber").getAsString();
                }
                if(drvInfo.has("liked")) {
                    book.liked = drvInfo.get("liked").getAsString();
                }
                if(drvInfo.has("firstName")) {
                    book.driverFirstName = drvInfo.get("firstName").getAsString();
                }
                if(drvInfo.has("lastName")) {
                    book.driverLastName = drvInfo.get("lastName").getAsString();
                }
                if(drvInfo.has("avatar") && !drvInfo.get("avatar").isJsonNull()) {
                    book.driverAvatar = drvInfo.get("avatar").getAsString();
                }
                if(drvInfo.has("phone")) {
                    book.driverPhone = drvInfo.get("phone").getAsString();
                }
                if(drvInfo.has("userId")) {
                    book.driverUserId = drvInfo.get("userId").getAsString();
                }
                if(drvInfo.has("vhcId")) {
                    book.vhcId = drvInfo.get("vhcId").getAsString();
                }
                if(drvInfo.has("vehicleAvatar")) {
                    book.vehicleAvatar = drvInfo.get("vehicleAvatar").getAsString();
                }
                if(drvInfo.has("vehicleMakeName")) {
                    book.vehicleMakeName = drvInfo.get("vehicleMakeName").getAsString();
                }
                if(drvInfo.has("vehicleModelName")) {
                    book.vehicleModelName = drvInfo.get("vehicleModelName").getAsString();
                }
            }

            if(jsonObject.has("drvCancel") && !jsonObject.get("drvCancel").isJsonNull()) {
                JsonObject drvCancel = jsonObject.getAsJsonObject("drvCancel");
                // The driver-cancel status is applied only while the main status is still PENDING,
                // so it never overrides a status already mapped from "status". The
                // drvConfirm block below is read only when drvCancel is absent or JSON null.
                if(drvCancel.has("status") && book.status == PENDING) {
                    book.setStatus(drvCancel.get("status").getAsString());
                }
                if(drvCancel.has("phone")) {
                    String phone = drvCancel.get("phone").getAsString();
                    // When a different driver phone arrives, the plate read from drvInfo belongs
                    // to the previous driver, so it is cleared. getVehicleTypeAndPlate then leaves
                    // out the stale plate. A phone equal to the current one keeps the plate.
                    if(!phone.equals(book.driverPhone)) {
                        book.driverPhone = phone;
                        book.plateNumber = null;
                    }
                }
                // fleetId and userId from this block overwrite the values read earlier from the
                // top level and from drvInfo.
                if(drvCancel.has("fleetId")) {
                    book.fleetId = drvCancel.get("fleetId").getAsString();
                }
                if(drvCancel.has("userId")) {
                    book.driverUserId = drvCancel.get("userId").getAsString();
                }
            } else if(jsonObject.has("drvConfirm") && !jsonObject.get("drvConfirm").isJsonNull()) {
                // Same rules as the drvCancel block: status changes only while still PENDING, a
                // changed phone clears the plate, and fleetId and userId overwrite earlier values.
                JsonObject drvConfirm = jsonObject.getAsJsonObject("drvConfirm");
                if(drvConfirm.has("status") && book.status == PENDING) {
                    book.setStatus(drvConfirm.get("status").getAsString());
                }
                if(drvConfirm.has("phone")) {
                    String phone = drvConfirm.get("phone").getAsString();
                    if(!phone.equals(book.driverPhone)) {
                        book.driverPhone = phone;
                        book.plateNumber = null;
                    }
                }
                if(drvConfirm.has("fleetId")) {
                    book.fleetId = drvConfirm.get("fleetId").getAsString();
                }
                if(drvConfirm.has("userId")) {
                    book.driverUserId = drvConfirm.get("userId").getAsString();
                }
            }

            if (jsonObject.has("promo")) {
                book.promo = jsonObject.get("promo").getAsString();
            }
            if (jsonObject.has("crossZone")) {
                book.crossZone = jsonObject.get("crossZone").getAsBoolean();
            }

            // Checked after crossZone, so a zoneSupport object wins. Example: crossZone false
            // together with zoneSupport {} leaves crossZone true.
            if (jsonObject.has("zoneSupport") && jsonObject.get("zoneSupport").isJsonObject()) {
                book.crossZone = true;
            }

            if (jsonObject.has("sameZone")) {
                book.sameZone = jsonObject.get("sameZone").getAsBoolean();
            }

            if (jsonObject.has("limit")) {
                book.limit = jsonObject.get("limit").getAsBoolean();
            }

            if (jsonObject.has("rate")) {
                book.rate = jsonObject.get("rate").getAsBoolean();
            }

            if (jsonObject.has("onDemand")) {
                book.onDemand = jsonObject.get("onDemand").getAsBoolean();
            }

            if (jsonObject.has("error_message")) {
                book.error_message = jsonObject.get("error_message").getAsString();
            }

            if (jsonObject.has("stoppedDispatch")) {
                book.stoppedDispatch = jsonObject.get("stoppedDispatch").getAsBoolean();
            }

            // for block rider
            if(jsonObject.has("notBlackList")) {
                book.notBlackList = jsonObject.get("notBlackList").getAsBoolean();
            }

            // for credit
            if(jsonObject.has("credit")) {
                book.credit = jsonObject.get("credit").getAsBoolean();
            }

            // Both book-ahead limits are set on every parse, with "-1" when the key is missing, so
            // a parsed Book never holds null here. A Book built by a constructor keeps null.
            book.minimumBookAhead = jsonObject.has("minimumBookAhead") ? jsonObject.get("minimumBookAhead").getAsString() : "-1";
            book.maximumBookAhead = jsonObject.has("maximumBookAhead") ? jsonObject.get("maximumBookAhead").getAsString() : "-1";

            // for preAuthorized
            if(jsonObject.has("preAuthorized") && !jsonObject.get("preAuthorized").isJsonObject()) {
                book.preAuthorized = jsonObject.get("preAuthorized").getAsBoolean();
                if(!book.preAuthorized) {
                    if(jsonObject.has("preAuthorizedAmount")) {
                        book.preAuthorizedAmount = jsonObject.get("preAuthorizedAmount").getAsDouble();
                    }
                    if(jsonObject.has("preAuthorizedCode")) {
                        book.preAuthorizedCode = jsonObject.get("preAuthorizedCode").getAsInt();
                    }
                }
            }

            return book;
        }
    }

    public void setIsDestRequired(boolean isDestRequired) {
        this.isDestRequired = isDestRequired;
    }

    public boolean isDestRequired() {
        return isDestRequired;
    }

    public void setDistanceValue(double distanceValue) {
        this.distanceValue = distanceValue;
    }

    public String getVehicleAvatar() {
        return vehicleAvatar;
    }

    public void setVehicleAvatar(String vehicleAvatar) {
        this.vehicleAvatar = vehicleAvatar;
    }

    public String getVehicleMakeName() {
        return vehicleMakeName;
    }

    public void setVehicleMakeName(String vehicleMakeName) {
        this.vehicleMakeName = vehicleMakeName;
    }

    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public void setVehicleModelName(String vehicleModelName) {
        this.vehicleModelName = vehicleModelName;
    }

    /**
     * Joins make and model with a space when a model exists, so make "Toyota" and model "Camry"
     * give "Toyota Camry". Otherwise it returns the make alone, which may be null.
     */
    public String getVehicleModelAndMake() {
        if(!TextUtils.isEmpty(vehicleModelName)) {
            return String.format("%s %s", vehicleMakeName, vehicleModelName);
        } else return vehicleMakeName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getPreAuthorizedCode() {
        return preAuthorizedCode;
    }

    /**
     * Two bookings are equal when their bookIds match, and hash alike. The id of the receiver must
     * be non-null, or equals throws.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Book && bookId.equals(((Book) o).getBookId());
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps hashCode consistent with equals comparing ids only.
        return bookId != null ? bookId.hashCode() : 0;
    }

    public String getTypeAffiliateId() {
        return typeAffiliateId;
    }

    public void setTypeAffiliateId(String typeAffiliateId) {
        this.typeAffiliateId = typeAffiliateId;
    }

    /**
     * Defaults to true and changes only when a reply carries a notBlackList key.
     */
    public boolean notBlackList() {
        return notBlackList;
    }

    public void setRideSharing(boolean rideSharing) {
        this.rideSharing = rideSharing;
    }
}
