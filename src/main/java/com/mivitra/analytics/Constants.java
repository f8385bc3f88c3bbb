package com.mivitra.analytics;

public final class Constants {

    /**
     * Last-resort device id, used when neither telephony nor the build serial gives one.
     */
    public static final String DEVICE_IDENTIFIER = "unknown";

    /**
     * Directory of the "<name>.report" files. Android points java.io.tmpdir at the app's cache
     * directory when the app starts.
     */
    public static final String FILES_PATH = System.getProperty("java.io.tmpdir");

    private Constants() {
    }
}
