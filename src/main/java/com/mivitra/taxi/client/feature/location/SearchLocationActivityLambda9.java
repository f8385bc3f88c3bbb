package com.mivitra.taxi.client.feature.location;

import com.google.android.gms.maps.model.LatLngBounds;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SearchLocationActivityLambda9 implements ObservableOnSubscribe {
    private final SearchLocationActivity activity;
    private final String query;
    private final LatLngBounds.Builder boundsBuilder;

    private SearchLocationActivityLambda9(SearchLocationActivity searchLocationActivity, String query, LatLngBounds.Builder builder) {
        this.activity = searchLocationActivity;
        this.query = query;
        this.boundsBuilder = builder;
    }

    public static ObservableOnSubscribe lambdaFactory$(SearchLocationActivity searchLocationActivity, String query, LatLngBounds.Builder builder) {
        return new SearchLocationActivityLambda9(searchLocationActivity, query, builder);
    }

    @Override
    public void subscribe(ObservableEmitter observableEmitter) {
        SearchLocationActivity.access$5200(this.activity, this.query, this.boundsBuilder, observableEmitter);
    }
}
