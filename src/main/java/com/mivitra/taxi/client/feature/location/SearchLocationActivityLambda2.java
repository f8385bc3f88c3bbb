package com.mivitra.taxi.client.feature.location;

import io.reactivex.functions.Consumer;

final class SearchLocationActivityLambda2 implements Consumer {
    private final SearchLocationActivity activity;

    private SearchLocationActivityLambda2(SearchLocationActivity searchLocationActivity) {
        this.activity = searchLocationActivity;
    }

    public static Consumer lambdaFactory$(SearchLocationActivity searchLocationActivity) {
        return new SearchLocationActivityLambda2(searchLocationActivity);
    }

    @Override
    public void accept(Object obj) {
        SearchLocationActivity.access$4600(this.activity, (Throwable) obj);
    }
}
