/*
 * Stand-in for the Google Places API for Android (Google Play services): autocomplete hands the
 * typed text on to Google's place autocomplete web service (/maps/api/place/autocomplete/json) at
 * -Dqup.google.url, the setting the app's own Google calls read (default Google's host; runs and
 * tests point it at the stand-in dispatch server), on a thread of its own, and answers the
 * predictions it finds, each with its place_id and description. A request that fails answers a
 * network error status and no predictions. Keeps no state.
 */
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GeoDataApi {
    static final String GOOGLE_URL_SETTING = "qup.google.url";
    static final int NETWORK_ERROR = 7;

    GeoDataApi() {
    }

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, final String query, LatLngBounds bounds, AutocompleteFilter filter) {
        return new PendingResult<AutocompletePredictionBuffer>(() -> predictions(query));
    }

    private static AutocompletePredictionBuffer predictions(String query) {
        List<AutocompletePrediction> found = new ArrayList<>();
        try (InputStream in = new URL(System.getProperty(GOOGLE_URL_SETTING, "https://maps.googleapis.com")
                + "/maps/api/place/autocomplete/json?input=" + URLEncoder.encode(query, "UTF-8")).openStream()) {
            JSONArray predictions = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("predictions");
            for (int i = 0; i < predictions.length(); i++) {
                found.add(new Prediction(predictions.getJSONObject(i).getString("place_id"),
                        predictions.getJSONObject(i).getString("description")));
            }
        } catch (IOException | JSONException e) {
            return new AutocompletePredictionBuffer(new Status(NETWORK_ERROR, null), new ArrayList<>());
        }
        return new AutocompletePredictionBuffer(new Status(0, null), found);
    }

    private static final class Prediction implements AutocompletePrediction {
        private final String placeId;
        private final String fullText;

        Prediction(String placeId, String fullText) {
            this.placeId = placeId;
            this.fullText = fullText;
        }

        @Override
        public String getPlaceId() {
            return placeId;
        }

        @Override
        public CharSequence getFullText(CharacterStyle matchStyle) {
            return fullText;
        }
    }
}
