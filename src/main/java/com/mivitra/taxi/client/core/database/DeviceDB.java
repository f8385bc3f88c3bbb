package com.mivitra.taxi.client.core.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mivitra.taxi.library.network.QUpRestAdapter;

/**
 * Settings of the device rather than of the signed-in user, kept in their own SharedPreferences
 * file so that they outlive SqlPersistentStore.reset: the fleet code entered on FleetCodeActivity,
 * the testing info, the image base URL, the map token and the update reminder flag.
 */
public class DeviceDB {
    private static final String fleetIdKey = "fleetId";
    private static final String imageUrlKey = "imageUrl";
    private static final String tokenMapKey = "tokenMap";
    private static final String updateRemindedKey = "updateAppReminded";
    /**
     * A JSON array of strings: element 0 is a testing server URL and element 1 a fleet code that
     * prefills FleetCodeActivity, e.g. ["http://127.0.0.1:3000", "samplefleet"]; empty strings for
     * neither.
     */
    private static final String testingInfoKey = "testingInfo";

    private static DeviceDB instance;
    private final Context context;
    private final SharedPreferences preferences;

    private DeviceDB(Context context) {
        this.context = context.getApplicationContext();
        preferences = context.getSharedPreferences("QUpDevice", Context.MODE_PRIVATE);
    }

    /**
     * Later calls ignore the context argument.
     */
    public static synchronized DeviceDB getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceDB(context);
        }
        return instance;
    }

    public void addFleetCode(String fleetCode) {
        preferences.edit().putString(fleetIdKey, fleetCode).apply();
    }

    /**
     * The fleet code entered on FleetCodeActivity, or null before one is entered. This is not the
     * fleet id of the user record.
     */
    public String getFleetId() {
        return preferences.getString(fleetIdKey, null);
    }

    /**
     * The base URL that image paths (e.g. images/avatars/u1-1001.png) are appended to: the stored
     * one, else the own server's address (QUpRestAdapter.serverUrl) with a closing slash.
     */
    public String getImageUrl() {
        return preferences.getString(imageUrlKey, QUpRestAdapter.serverUrl(context) + "/");
    }

    /**
     * The map-provider token, or null until one is stored.
     */
    public String getTokenMap() {
        return preferences.getString(tokenMapKey, null);
    }

    public boolean isUpdateAppReminded() {
        return preferences.getBoolean(updateRemindedKey, false);
    }

    public void setAppUpdateReminded() {
        preferences.edit().putBoolean(updateRemindedKey, true).apply();
    }

    /**
     * The stored testing info, or two empty strings when none is stored.
     */
    public String[] getTestingInfo() {
        String json = preferences.getString(testingInfoKey, null);
        if (json == null) {
            return new String[]{"", ""};
        }
        return new Gson().fromJson(json, String[].class);
    }

    public void setTestingInfo(String[] testingInfo) {
        preferences.edit().putString(testingInfoKey, new Gson().toJson(testingInfo)).apply();
    }
}
