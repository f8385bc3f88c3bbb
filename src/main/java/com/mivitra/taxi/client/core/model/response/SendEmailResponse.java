/*
 * Holds one integer return code, readable only through getReturnCode.
 */
package com.mivitra.taxi.client.core.model.response;

import java.io.Serializable;

public class SendEmailResponse implements Serializable{
    private int returnCode;

    public int getReturnCode() {
        return returnCode;
    }
}
