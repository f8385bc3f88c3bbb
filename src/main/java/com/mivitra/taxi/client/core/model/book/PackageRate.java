/*
 * Describes a package rate with a duration, a covered distance, a type and fees per currency;
 * feeByCurrencies picks the fee entry for one currency and isDaily tests the type.
 */
package com.mivitra.taxi.client.core.model.book;

import java.io.Serializable;
import java.util.List;

public class PackageRate implements Serializable {
    private double duration;
    private double coveredDistance;
    private String type;
    private List<FeeByCurrency> feesByCurrencies;
    private String _id;
    private String name;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public double getDuration() {
        return duration;
    }

    public double getCoveredDistance() {
        return coveredDistance;
    }

    /**
     * Linear search that returns the first entry whose currencyISO equals the argument; a null
     * argument or a null list throws NullPointerException.
     */
    public FeeByCurrency feeByCurrencies(String currency) {
        for (FeeByCurrency feeByCurrency : feesByCurrencies) {
            if (currency.equals(feeByCurrency.currencyISO)) return feeByCurrency;
        }
        // With no match it returns a fresh entry with every fee at 0 and a null currency, so
        // callers get zero fees rather than null.
        return new FeeByCurrency();
    }

    public boolean isDaily() {
        // The comparison ignores case, so "Day" or "DAY" also count, and a null type gives false.
        return "day".equalsIgnoreCase(type);
    }

    public class FeeByCurrency implements Serializable {
        private String currencyISO;
        private double extraDistance;
        private double extraDuration;
        private double basedFee;

        public double getExtraDuration() {
            return extraDuration;
        }

        public double getBasedFee() {
            return basedFee;
        }

        public double getExtraDistance() {
            return extraDistance;
        }
    }
}
