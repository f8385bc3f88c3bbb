/*
 * Immutable flag saying whether a zip code should be shown, set once in the constructor.
 */
package com.mivitra.taxi.client.core.model.response;

public class ZipCodeResponse {

    private final boolean showZip;

    public ZipCodeResponse(final boolean showZip) {
        this.showZip = showZip;
    }

    public boolean isShowZip() {
        return showZip;
    }
}
