/*
 * Stand-in for the Firebase Instance ID SDK: a Service whose onTokenRefresh is called by whoever
 * refreshes the token (a test); Firebase never calls it.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
