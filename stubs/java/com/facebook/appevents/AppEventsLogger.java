/*
 * Stand-in for the Facebook app events SDK: activation and logged events do nothing.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
    }
}
