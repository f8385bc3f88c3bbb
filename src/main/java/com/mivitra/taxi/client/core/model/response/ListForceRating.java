/*
 * Holds a numeric code, a list of Receipt items in data and a raw JSON setting object, each
 * read-only through a getter and left as null or 0 when the data omits it.
 */
package com.mivitra.taxi.client.core.model.response;

import com.google.gson.JsonObject;
import com.mivitra.taxi.client.core.model.Receipt;

import java.io.Serializable;
import java.util.List;

public class ListForceRating implements Serializable {

    private List<Receipt> data;
    private JsonObject setting;
    private int code;

    public int getCode() {
        return code;
    }

    public List<Receipt> getData() {
        return data;
    }

    public JsonObject getSetting() {
        return setting;
    }
}
