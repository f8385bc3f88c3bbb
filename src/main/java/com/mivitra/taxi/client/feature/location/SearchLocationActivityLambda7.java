package com.mivitra.taxi.client.feature.location;

import io.reactivex.functions.Consumer;

final class SearchLocationActivityLambda7 implements Consumer {
    private final SearchLocationActivity activity;
    private final String query;
    private final boolean flag;

    private SearchLocationActivityLambda7(SearchLocationActivity searchLocationActivity, String query, boolean flag) {
        this.activity = searchLocationActivity;
        this.query = query;
        this.flag = flag;
    }

    public static Consumer lambdaFactory$(SearchLocationActivity searchLocationActivity, String query, boolean flag) {
        return new SearchLocationActivityLambda7(searchLocationActivity, query, flag);
    }

    @Override
    public void accept(Object obj) {
        SearchLocationActivity.access$5000(this.activity, this.query, this.flag, (Long) obj);
    }
}
