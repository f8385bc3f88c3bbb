/*
 * Stand-in for the Google Places API for Android (Google Play services): a successful, empty set of
 * autocomplete predictions. Keeps no state.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.Iterator;

public final class AutocompletePredictionBuffer {
    AutocompletePredictionBuffer() {
    }

    public Status getStatus() {
        return new Status(0, null);
    }

    public Iterator<AutocompletePrediction> iterator() {
        return Collections.<AutocompletePrediction>emptyList().iterator();
    }

    public int getCount() {
        return 0;
    }

    public void release() {
    }
}
