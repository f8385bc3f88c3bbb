package com.mivitra.taxi.client.feature.location;

import com.mivitra.mapprovider.model.PlaceDetailAutocomplete;

import io.reactivex.functions.Consumer;

final class SearchLocationActivityLambda5 implements Consumer {
    private final SearchLocationActivity activity;

    private SearchLocationActivityLambda5(SearchLocationActivity searchLocationActivity) {
        this.activity = searchLocationActivity;
    }

    public static Consumer lambdaFactory$(SearchLocationActivity searchLocationActivity) {
        return new SearchLocationActivityLambda5(searchLocationActivity);
    }

    @Override
    public void accept(Object obj) {
        SearchLocationActivity.access$4800(this.activity, (PlaceDetailAutocomplete) obj);
    }
}
