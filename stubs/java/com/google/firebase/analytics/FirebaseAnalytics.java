/*
 * Stand-in for the Firebase Analytics SDK: one instance per process; logged events go
 * nowhere. Used by PsgActivity.mFirebaseAnalytics (PaymentCompletedActivity logs a completed ride).
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
    }
}
