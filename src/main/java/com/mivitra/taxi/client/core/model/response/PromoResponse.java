/*
 * Carries the result of a promo-code request (numeric code, action string, JSON payload) and turns
 * the code into a string resource ID for the user message; the instance getMessageCode passes the
 * stored code to the static one.
 */
package com.mivitra.taxi.client.core.model.response;

import com.google.gson.JsonObject;
import com.mivitra.taxi.R;

import java.io.Serializable;

public class PromoResponse implements Serializable{

    private int code;
    private String action;
    private JsonObject data;

    /**
     * Codes -1 and 0 map to the connection error, 1 and 2 to promo_invalid, and 3 through 9 each
     * to their own text, so 3 gives promo_expired; any other code, such as 10, matches no case and
     * keeps the promo_invalid default.
     */
    public static int getMessageCode(int code) {
        int message = R.string.promo_invalid;
        switch (code) {
            case -1:
            case 0:
                message = R.string.error_connection;
                break;
            case 1:
            case 2:
                message = R.string.promo_invalid;
                break;
            case 3:
                message = R.string.promo_expired;
                break;
            case 4:
                message = R.string.promo_private;
                break;
            case 5:
                message = R.string.promo_limit_quantity;
                break;
            case 6:
                message = R.string.promo_limit_use;
                break;
            case 7:
                message = R.string.promo_limit_budget;
                break;
            case 8:
                message = R.string.promo_used;
                break;
            case 9:
                message = R.string.promo_added;
                break;
        }
        return message;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getReturnCode() {
        return code;
    }

    public JsonObject getResponse() {
        return data;
    }

    public int getMessageCode() {
        return getMessageCode(code);
    }
}
