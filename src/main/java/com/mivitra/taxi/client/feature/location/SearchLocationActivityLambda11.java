package com.mivitra.taxi.client.feature.location;

import io.reactivex.functions.Consumer;

final class SearchLocationActivityLambda11 implements Consumer {
    private final SearchLocationActivity activity;
    private final String query;

    private SearchLocationActivityLambda11(SearchLocationActivity searchLocationActivity, String query) {
        this.activity = searchLocationActivity;
        this.query = query;
    }

    public static Consumer lambdaFactory$(SearchLocationActivity searchLocationActivity, String query) {
        return new SearchLocationActivityLambda11(searchLocationActivity, query);
    }

    @Override
    public void accept(Object obj) {
        SearchLocationActivity.access$5400(this.activity, this.query, (Throwable) obj);
    }
}
