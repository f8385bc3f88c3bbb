package com.mivitra.taxi.client.core.model;

import android.content.res.Resources;

import java.util.Locale;

/**
 * One line of assets/countries.dat, "ISO;name;dialling code;priority", e.g. "CA;Canada;1;1".
 * Priority 1 marks the entry that wins for a listed area code when several countries share the
 * dialling code.
 */
public class Country {
    private final String iso;
    private final String name;
    private final int countryCode;
    private final int priority;

    /**
     * The line's index in the file is passed by PhoneUtils but not needed here.
     */
    public Country(String line, int index) {
        String[] parts = line.split(";");
        this.iso = parts[0];
        this.name = parts[1];
        this.countryCode = Integer.parseInt(parts[2]);
        this.priority = Integer.parseInt(parts[3]);
    }

    public String getName() {
        return name;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public String getCountryCodeStr() {
        return "+" + countryCode;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * The flag drawable named "flag_" plus the lower-case ISO code, or 0 when there is none.
     */
    public int getResId(Resources resources) {
        return resources.getIdentifier("flag_" + iso.toLowerCase(Locale.US), "drawable", "com.mivitra.taxi");
    }
}
