/*
 * Reads a fleet status reply whose return code and nested response object are bound to the JSON
 * keys "returnCode" and "response" through Gson's SerializedName. isActive is false when the
 * response object is missing, and toString prints the code with a semicolon, e.g. "200;".
 */
package com.mivitra.taxi.client.core.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FleetResponse {
    @SerializedName("returnCode")
    private String returnCode;
    @SerializedName("response")
    private Response response;

    public String getReturnCode() {
        return returnCode;
    }

    public boolean isActive() {
        return response != null && response.isActive();
    }

    @Override
    public String toString() {
        return returnCode + ";";
    }

    public class Response implements Serializable {
        private boolean isActive;

        public boolean isActive() {
            return isActive;
        }
    }
}
