/*
 * Holds a car type's capacity limits and fare, with the fare split into one fee set per currency.
 * Passenger and luggage limits are Integer, so they are null rather than 0 when the data leaves
 * them out. Fare and FeesByCurrencies are non-static inner classes, each tied to an enclosing
 * CarPriceResponse.
 */
package com.mivitra.taxi.client.core.model.response;

import java.io.Serializable;
import java.util.List;

public class CarPriceResponse implements Serializable {
    private Integer maxPassengers;
    private Integer maxLuggages;
    private Fare fare;

    public Integer getMaxPassengers() {
		return maxPassengers;
	}
    
    public Integer getMaxLuggages() {
		return maxLuggages;
	}
    
    public Fare getFare() {
        return fare;
    }

    public class Fare implements Serializable {
        private List<FeesByCurrencies> feesByCurrencies;

        public List<FeesByCurrencies> getFeesByCurrencies() {
            return feesByCurrencies;
        }
    }

    /**
     * Every fee is a boxed Double, so a missing fee reads as null, and unboxing it into a double
     * throws NullPointerException. To get one currency's fees, scan the list for the entry whose
     * getCurrencyISO matches; nothing here does that lookup.
     */
    public class FeesByCurrencies implements Serializable {
        /**
         * Package-private fields, so other classes in this package can read them directly as well
         * as through the getters.
         */
        String currencyISO;
        Double minReservation;
        Double minNow;
        Double feePerMinute;
        Double feeAfterSecondDistance;
        Double feeSecondDistance;
        Double feeFirstDistance;
        Double startingReservation;
        Double startingNow;

        public Double getMinReservation() {
            return minReservation;
        }

        public Double getMinNow() {
            return minNow;
        }

        public Double getFeePerMinute() {
            return feePerMinute;
        }

        public Double getFeeAfterSecondDistance() {
            return feeAfterSecondDistance;
        }

        public Double getFeeSecondDistance() {
            return feeSecondDistance;
        }

        public Double getFeeFirstDistance() {
            return feeFirstDistance;
        }

        public Double getStartingReservation() {
            return startingReservation;
        }

        public Double getStartingNow() {
            return startingNow;
        }

        public String getCurrencyISO() {
            return currencyISO;
        }
    }
}
