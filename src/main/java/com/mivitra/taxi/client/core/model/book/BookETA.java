/*
 * Holds a booking's estimated fare with its route, fee breakdown, minimum and normal-fare flags
 * and currency.
 */
package com.mivitra.taxi.client.core.model.book;

import java.io.Serializable;

public class BookETA implements Serializable {
    /**
     * Only currencyISO and etaFare have getters here; the other fields have no accessor in this
     * class.
     */
    private String route;
    private boolean min;
    private double etaFare;
    private double serviceFee;
    private double techFee;
    private double bookingFee;
    private double minFare;
    private double tollFee;
    private double basicFare;
    private double otherFees;
    private double tax;
    private double airportFee;
    private double meetDriverFee;
    private double promoAmount;
    private double rushHourFee;
    private double tip;
    private boolean normalFare;

    public String getCurrencyISO() {
        return currencyISO;
    }

    private String currencyISO;

    public double getEtaFare() {
        return etaFare;
    }
}
