package com.mivitra.taxi.client.feature.location;

import com.mivitra.mapprovider.model.PlaceDetailResponse;

import io.reactivex.functions.Consumer;

final class SearchLocationActivityLambda3 implements Consumer {
    private final SearchLocationActivity activity;

    private SearchLocationActivityLambda3(SearchLocationActivity searchLocationActivity) {
        this.activity = searchLocationActivity;
    }

    public static Consumer lambdaFactory$(SearchLocationActivity searchLocationActivity) {
        return new SearchLocationActivityLambda3(searchLocationActivity);
    }

    @Override
    public void accept(Object obj) {
        this.activity.onPlaceDetail((PlaceDetailResponse) obj);
    }
}
