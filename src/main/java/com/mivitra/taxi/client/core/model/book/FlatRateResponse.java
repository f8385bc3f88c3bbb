/*
 * Wraps a flat-rate lookup result: an int return code plus a nested Response holding the flat-rate
 * flag, airport flags, package rates, airport and flight info, currency and additional services.
 * Every member is read through getters only, and no field is initialized here, so any of them may
 * be null, false or zero unless filled when the object is built.
 */
package com.mivitra.taxi.client.core.model.book;

import com.mivitra.taxi.client.core.model.AddServiceModel;
import com.mivitra.taxi.client.core.model.AirportInfo;
import com.mivitra.taxi.client.core.model.fleet.Currency;
import com.mivitra.taxi.client.core.model.fleet.FleetInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class FlatRateResponse implements Serializable {

    private Response response;
    private int returnCode;

    public Response getResponse() {
        return response;
    }

    public int getReturnCode() {
        return returnCode;
    }

    /**
     * Response and FlightInfo are non-static inner classes, so each instance is tied to an
     * enclosing FlatRateResponse, which Java serialization writes along with it.
     */
    public class Response implements Serializable {
        private boolean flatRate;
        private boolean[] airport;
        private ArrayList<PackageRate> packageRates;
        private AirportInfo airportInfo;
        private FleetInfo.AdditionalService additionalService;
        private Currency currency;
        private FlightInfo flightInfo;
        private ArrayList<AddServiceModel> additionalServices;

        public boolean isFlatRate() {
            return flatRate;
        }

        /**
         * Returns the array itself, not a copy, so changes made by a caller show up in this
         * object.
         */
        public boolean[] getAirport() {
            return airport;
        }

        public ArrayList<PackageRate> getPackageRates() {
            return packageRates;
        }

        public AirportInfo getAirportInfo() {
            return airportInfo;
        }

        public FleetInfo.AdditionalService getAdditionalService() {
            return additionalService;
        }

        public Currency getCurrency() {
            return currency;
        }

        public FlightInfo getFlightInfo() {
            return flightInfo;
        }

        public ArrayList<AddServiceModel> getAdditionalServices() {
            return additionalServices;
        }
    }

    public class FlightInfo implements Serializable {
        private boolean fromAirport;
        private boolean toAirport;

        public boolean isFromAirport() {
            return fromAirport;
        }

        public boolean isToAirport() {
            return toAirport;
        }
    }
}
