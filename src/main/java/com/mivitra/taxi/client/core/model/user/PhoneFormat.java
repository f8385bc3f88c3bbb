package com.mivitra.taxi.client.core.model.user;

import java.io.Serializable;

/**
 * The user's phone as the server sends it: country code, national number and the full number.
 */
public class PhoneFormat implements Serializable {
    private String country;
    private String number;
    private String full;

    public PhoneFormat(String country, String number, String full) {
        this.country = country;
        this.number = number;
        this.full = full;
    }

    public String getCountry() {
        return country;
    }

    public String getNumber() {
        return number;
    }

    public String getFull() {
        return full;
    }
}
