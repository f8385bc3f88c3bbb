/*
 * Stand-in for the Google Places API for Android (Google Play services): one autocomplete
 * prediction, its place id and its full text (the stand-in styles no matched parts). Keeps no state.
 */
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public interface AutocompletePrediction {
    String getPlaceId();

    CharSequence getFullText(CharacterStyle matchStyle);
}
