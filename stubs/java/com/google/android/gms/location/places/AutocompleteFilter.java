/*
 * Stand-in for the Google Places API for Android (Google Play services): an autocomplete filter.
 * The app passes none, so it keeps no state.
 */
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
    private AutocompleteFilter() {
    }
}
