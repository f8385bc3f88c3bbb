/*
 * Read-only pair of an integer return code and a boolean result, exposed only through getters.
 */
package com.mivitra.taxi.client.core.model.response;

import java.io.Serializable;

public class UnionCheckResponse implements Serializable {
    private int returnCode;
    private boolean response;

    public boolean isResponse() {
        return response;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
