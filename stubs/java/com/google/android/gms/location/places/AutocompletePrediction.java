/*
 * Stand-in for the Google Places API for Android (Google Play services): one autocomplete
 * prediction. The stand-in makes none. Keeps no state.
 */
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public interface AutocompletePrediction {
    String getPlaceId();

    CharSequence getFullText(CharacterStyle matchStyle);
}
