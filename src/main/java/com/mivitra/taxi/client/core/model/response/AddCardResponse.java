/*
 * Carries an add-card result as a numeric returnCode and the raw JSON response object, both with
 * getters only and no setters.
 */
package com.mivitra.taxi.client.core.model.response;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class AddCardResponse implements Serializable {
    private int returnCode;
    private JsonObject response;

    public int getReturnCode() {
        return returnCode;
    }

    public JsonObject getResponse() {
        return response;
    }
}
