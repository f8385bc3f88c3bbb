/*
 * Holds only the numeric return code of a card deletion, read through getReturnCode.
 */
package com.mivitra.taxi.client.core.model.response;

import java.io.Serializable;

public class DeleteCardResponse implements Serializable {
    private int returnCode;

    public int getReturnCode() {
        return returnCode;
    }
}
