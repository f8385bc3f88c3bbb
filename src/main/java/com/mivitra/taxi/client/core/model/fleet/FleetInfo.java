/*
 * Holds a fleet's settings for the client: name, phone, display labels, feature flags, booking
 * limits, accepted payment methods, currency and a tree of nested service settings. No constructor
 * or setter assigns most fields, so they get their values through reflection-based
 * deserialization, for example from JSON, and callers then only read them. AdditionalService
 * groups the airport and hourly services, FromAirport links to MeetDriver, and MeetDriver looks up
 * per-currency prices in JSON arrays kept raw. Within this class only GeneralSetting's flags and
 * the waiting-for-process label have setters.
 */
package com.mivitra.taxi.client.core.model.fleet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;

public class FleetInfo implements Serializable {
    /**
     * Non-static inner class, so each instance is tied to an enclosing FleetInfo; its own isActive
     * flag is separate from those of the services it holds, and nothing here combines them.
     */
    public class AdditionalService implements Serializable {
        private boolean isActive;
        private FromAirport fromAirport;
        /**
         * getToAirport returns this field, so a binder that maps by field name fills it from the
         * key toAirportNew rather than toAirport.
         */
        private ToAirport toAirportNew;
        private Hourly hourly;

        public ToAirport getToAirport() {
            return toAirportNew;
        }

        public Hourly getHourly() {
            return hourly;
        }

        public boolean isActive() {
            return isActive;
        }

        public FromAirport getFromAirport() {
            return fromAirport;
        }
    }
    public class FromAirport implements Serializable {
        private boolean isActive;
        private boolean flightInfo;
        private MeetDriver meetDriver;

        public boolean isActive() {
            return isActive;
        }

        public boolean isFlightInfo() {
            return flightInfo;
        }

        public MeetDriver getMeetDriver() {
            return meetDriver;
        }
    }
    public class ToAirport implements Serializable {
        private boolean isActive;
        private boolean flightInfo;

        public boolean isFlightInfo() {
            return flightInfo;
        }

        public boolean isActive() {
            return isActive;
        }
    }
    public class MeetDriver implements Serializable {
        private boolean isActive;
        /**
         * Flat amounts for the no-argument getters; the currency overloads never fall back to
         * these and return 0 instead.
         */
        private double onCurb;
        private double meetDrv;
        /**
         * Raw JSON, expected as an array of objects with currencyISO and value keys; it is walked
         * again on every currency lookup.
         */
        private JsonElement onCurbByCurrencies;
        private JsonElement meetDrvByCurrencies;

        public boolean isActive() {
            return isActive;
        }

        public double getOnCurb() {
            return onCurb;
        }

        public double getMeetDrv() {
            return meetDrv;
        }

        /**
         * Returns the value of the first array entry whose currencyISO equals the argument.
         * Example: with [{"currencyISO":"USD","value":5},{"currencyISO":"EUR","value":4}], "EUR"
         * gives 4.0 and "GBP" gives 0.
         */
        public double getOnCurb(String currencyISO) {
            // Any exception in the walk, such as a non-object element, a missing value or a null
            // argument reaching equals, is swallowed and gives 0; the walk stops there, so a match
            // after a bad element is not reached.
            try {
                if (onCurbByCurrencies != null && !onCurbByCurrencies.isJsonNull()) {
                    JsonArray jsArray = onCurbByCurrencies.getAsJsonArray();
                    for (JsonElement element: jsArray) {
                        JsonObject object = element.getAsJsonObject();
                        // Entries without currencyISO are skipped, and a later duplicate of a
                        // matched currency is never read.
                        if (object.has("currencyISO")) {
                            String currency = object.get("currencyISO").getAsString();
                            if (currencyISO.equals(currency)) {
                                return object.get("value").getAsDouble();
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // 0 also covers a null or JSON-null field, so it does not alone mean a stored zero.
            return 0;
        }

        /**
         * Same lookup as getOnCurb(String), over meetDrvByCurrencies, with the same first-match
         * rule and 0 on no match or any exception.
         */
        public double getMeetDrv(String currencyISO) {
            try {
                if (meetDrvByCurrencies != null && !meetDrvByCurrencies.isJsonNull()) {
                    JsonArray jsArray = meetDrvByCurrencies.getAsJsonArray();
                    for (JsonElement element: jsArray) {
                        JsonObject object = element.getAsJsonObject();
                        if (object.has("currencyISO")) {
                            String currency = object.get("currencyISO").getAsString();
                            if (currencyISO.equals(currency)) {
                                return object.get("value").getAsDouble();
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            return 0;
        }
    }
    public class Hourly implements Serializable {
        private boolean isActive;
        private int minimumHours;
        private int maximumHours;

        public boolean isActive() {
            return isActive;
        }

        public int getMinimumHours() {
            return minimumHours;
        }

        public int getMaximumHours() {
            return maximumHours;
        }
    }
    /**
     * The only nested settings with setters, and getGeneralSetting returns the held object, so
     * setting a flag changes this FleetInfo's settings directly.
     */
    public class GeneralSetting implements Serializable {
        private boolean regAsCorpTraveler;
        private boolean showPromo;
        private boolean switchMapProvider;

        public boolean isRegAsCorpTraveler() {
            return regAsCorpTraveler;
        }

        public void setRegAsCorpTraveler(boolean regAsCorpTraveler) {
            this.regAsCorpTraveler = regAsCorpTraveler;
        }

        public boolean isShowPromo() {
            return showPromo;
        }

        public void setShowPromo(boolean showPromo) {
            this.showPromo = showPromo;
        }


        public boolean isSwitchMapProvider() {
            return switchMapProvider;
        }

        public void setSwitchMapProvider(boolean switchMapProvider) {
            this.switchMapProvider = switchMapProvider;
        }
    }

    private String name;
    private String phone;
    /**
     * An int, unlike the boolean flags around it; this class does not interpret its values.
     */
    private int googleAddress;
    private boolean carTypeInfo;
    private boolean partyLoc;
    private int maximumBookAhead;
    private boolean tipActive;
    private String homeHeading;
    private boolean format24Hour;
    /**
     * May be null when the data omits it; the getter hands out this same list, so changes made
     * through it show in this FleetInfo.
     */
    private List<PaymentMethod> paymentClearanceHouses;
    private AdditionalService additionalService;
    private String bookNowLabel;
    private String bookLaterLabel;
    private boolean showTrackLink;
    private boolean dispatch3rd;
    private boolean wrongPax;
    private String waitingForProcessLabel;
    private GeneralSetting generalSetting;
    private Currency currency;

    public String getWaitingForProcessLabel() {
        return waitingForProcessLabel;
    }

    public void setWaitingForProcessLabel(String waitingForProcessLabel) {
        this.waitingForProcessLabel = waitingForProcessLabel;
    }

    public GeneralSetting getGeneralSetting() {
        return generalSetting;
    }

    public String getBookNowLabel() {
        return bookNowLabel;
    }

    public String getBookLaterLabel() {
        return bookLaterLabel;
    }

    public boolean isShowTrackLink() {
        return showTrackLink;
    }

    public boolean isWrongPax() {
        return wrongPax;
    }

    public boolean isCarTypeInfo() {
        return carTypeInfo;
    }

    public boolean isPartyLoc() {
        return partyLoc;
    }

    public boolean isDispatch3rd() {
        return dispatch3rd;
    }

    public int getGoogleAddress() {
        return googleAddress;
    }

    public String getHomeHeading() {
        return homeHeading;
    }

    public boolean isTipActive() {
        return tipActive;
    }

    public boolean isFormat24Hour() {
        return format24Hour;
    }

    public List<PaymentMethod> getPaymentClearanceHouses() {
        return paymentClearanceHouses;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public int getMaximumBookAhead() {
        return maximumBookAhead;
    }

    public AdditionalService getAdditionalService() {
        return additionalService;
    }

    public Currency getCurrency() {
        return currency;
    }
}
