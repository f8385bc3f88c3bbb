/*
 * Finds the Country entry for a parsed phone number by reading the countries.dat asset line by
 * line and returning the first line whose country code matches. For country code 1, a fixed set of
 * three-digit area codes decides which line is accepted: if the number's first three digits are in
 * the set, a priority-1 line is accepted, otherwise only a priority-0 line is. Each call reopens
 * and rereads the asset, and nothing is cached between calls.
 */
package com.mivitra.taxi.client.core.util;

import android.content.Context;
import android.util.SparseArray;

import com.google.i18n.phonenumbers.Phonenumber;
import com.mivitra.taxi.client.core.model.Country;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class PhoneUtils {
    /**
     * Area codes are stored as three-character strings and compared as text against the first
     * three digits of the national number, so every entry must stay exactly three digits.
     */
    protected final static TreeSet<String> canadianAreaCodes = new TreeSet<String>();
    static{
        canadianAreaCodes.add("204");
        canadianAreaCodes.add("236");
        canadianAreaCodes.add("249");
        canadianAreaCodes.add("250");
        canadianAreaCodes.add("289");
        canadianAreaCodes.add("306");
        canadianAreaCodes.add("343");
        canadianAreaCodes.add("365");
        canadianAreaCodes.add("387");
        canadianAreaCodes.add("403");
        canadianAreaCodes.add("416");
        canadianAreaCodes.add("418");
        canadianAreaCodes.add("431");
        canadianAreaCodes.add("437");
        canadianAreaCodes.add("438");
        canadianAreaCodes.add("450");
        canadianAreaCodes.add("506");
        canadianAreaCodes.add("514");
        canadianAreaCodes.add("519");
        canadianAreaCodes.add("548");
        canadianAreaCodes.add("579");
        canadianAreaCodes.add("581");
        canadianAreaCodes.add("587");
        canadianAreaCodes.add("604");
        canadianAreaCodes.add("613");
        canadianAreaCodes.add("639");
        canadianAreaCodes.add("647");
        canadianAreaCodes.add("672");
        canadianAreaCodes.add("705");
        canadianAreaCodes.add("709");
        canadianAreaCodes.add("742");
        canadianAreaCodes.add("778");
        canadianAreaCodes.add("780");
        canadianAreaCodes.add("782");
        canadianAreaCodes.add("807");
        canadianAreaCodes.add("819");
        canadianAreaCodes.add("825");
        canadianAreaCodes.add("867");
        canadianAreaCodes.add("873");
        canadianAreaCodes.add("902");
        canadianAreaCodes.add("905");

    }
    /**
     * Returns null when the asset can't be opened or read, when a line can't be turned into a
     * Country, or when no line matches, because every exception is swallowed below.
     */
    public static Country getCountryByCode(Phonenumber.PhoneNumber phoneNumber, Context context){
        SparseArray<List<Country>> countriesMap = new SparseArray<List<Country>>();
        BufferedReader countriesFile = null;
        try {
            //open the file
            countriesFile = new BufferedReader(new InputStreamReader(context.getAssets().open("countries.dat"), "UTF-8"));
            String line;
            // Zero-based position of the current line, passed to each Country as it is built.
            int index = 0;
            //go through each line of the file
            while ((line = countriesFile.readLine()) != null) {
                //create a new Country object with the current line
                Country c = new Country(line, index);
                //add it to the list for its country code
                List<Country> list = countriesMap.get(c.getCountryCode());
                if (list == null) {
                    list = new ArrayList<>();
                    countriesMap.put(c.getCountryCode(), list);
                }
                list.add(c);

                //for code 1, check the area code first
                if (c.getCountryCode() == phoneNumber.getCountryCode()) {
                    // if the area code is in the list of canadian area codes, return the priority 1 entry
                    if (c.getCountryCode() == 1) {
                        // The national number is a long, so any leading zero is gone before the
                        // first three digits are cut. Example: 4165550123 gives "416", which is in
                        // the set, so the priority-1 line for code 1 is returned.
                        String nationalNumber = String.valueOf(phoneNumber.getNationalNumber());
                        if (nationalNumber.length() >= 3) {
                            String areaCode = nationalNumber.substring(0, 3);
                            if (canadianAreaCodes.contains(areaCode)) {
                                if (c.getPriority() == 1) {
                                    return c;
                                }
                            }
                        }
                    }
                    // Lines are accepted in file order: for code 1, a priority-0 line placed
                    // before the priority-1 line wins even when the area code is in the set, and a
                    // priority-1 line is skipped when the area code isn't.
                    if (c.getPriority() == 0) {
                        return c;
                    }
                }
                index++;
            }
        } catch (Exception e2) {
            //noop
        } finally {
            // The reader is closed on every path, including a return from inside the loop, and a
            // failure while closing is ignored.
            if (countriesFile != null) {
                try {
                    countriesFile.close();
                } catch (IOException e) {
                    // noop
                }
            }
        }
        return null;
    }
}
