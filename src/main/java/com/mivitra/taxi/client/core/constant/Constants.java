package com.mivitra.taxi.client.core.constant;

import java.util.Locale;

public final class Constants {

    private Constants() {
    }

    /** The locale whose symbol and grouping prices are formatted with. */
    public static Locale getSupportLocale() {
        return Locale.US;
    }
}
