/*
 * Stand-in for the Firebase Cloud Messaging SDK: a push message carrying the data map given to
 * its constructor.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
