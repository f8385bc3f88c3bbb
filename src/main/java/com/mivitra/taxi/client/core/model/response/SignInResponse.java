/*
 * Sign-in result made of a return code, an optional current revision string and a message; only
 * the message has a setter.
 */
package com.mivitra.taxi.client.core.model.response;

import java.io.Serializable;

public class SignInResponse implements Serializable {
    /**
     * Defaults to -1, which the no-argument constructor keeps; the other two constructors
     * overwrite it.
     */
    private int returnCode = -1;
    private String currentRev;

    public SignInResponse(){}
    public SignInResponse(int returnCode) {
        this.returnCode = returnCode;
    }
    public SignInResponse(int returnCode, String currentRev) {
        this.returnCode = returnCode;
        this.currentRev = currentRev;
    }

    private String msg;

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }

    public int getReturnCode() {
        return returnCode;
    }

    public String getCurrentRev() { return currentRev; }

}
