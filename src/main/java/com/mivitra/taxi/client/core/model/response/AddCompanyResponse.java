/*
 * Holds the add-company return code as a string; toString appends a semicolon, so code "200"
 * prints as "200;".
 */
package com.mivitra.taxi.client.core.model.response;

public class AddCompanyResponse {

    private String returnCode;

    public String getReturnCode() {
        return returnCode;
    }

    @Override
    public String toString() {
        return returnCode + ";";
    }
}
