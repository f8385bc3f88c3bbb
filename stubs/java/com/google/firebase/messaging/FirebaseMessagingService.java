/*
 * Stand-in for the Firebase Cloud Messaging SDK: a Service whose onMessageReceived is called
 * with a RemoteMessage that a test or the stand-in server hands in. Nothing is received from Firebase.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
