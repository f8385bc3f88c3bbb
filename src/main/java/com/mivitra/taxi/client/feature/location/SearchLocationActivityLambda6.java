package com.mivitra.taxi.client.feature.location;

import io.reactivex.functions.Consumer;

final class SearchLocationActivityLambda6 implements Consumer {
    private final SearchLocationActivity activity;

    private SearchLocationActivityLambda6(SearchLocationActivity searchLocationActivity) {
        this.activity = searchLocationActivity;
    }

    public static Consumer lambdaFactory$(SearchLocationActivity searchLocationActivity) {
        return new SearchLocationActivityLambda6(searchLocationActivity);
    }

    @Override
    public void accept(Object obj) {
        SearchLocationActivity.access$4900(this.activity, (Throwable) obj);
    }
}
