package com.mivitra.taxi.client.feature.location;

import io.reactivex.functions.Consumer;

final class SearchLocationActivityLambda4 implements Consumer {
    private final SearchLocationActivity activity;

    private SearchLocationActivityLambda4(SearchLocationActivity searchLocationActivity) {
        this.activity = searchLocationActivity;
    }

    public static Consumer lambdaFactory$(SearchLocationActivity searchLocationActivity) {
        return new SearchLocationActivityLambda4(searchLocationActivity);
    }

    @Override
    public void accept(Object obj) {
        SearchLocationActivity.access$4700(this.activity, (Throwable) obj);
    }
}
