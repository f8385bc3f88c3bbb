package com.mivitra.taxi.client.feature.location;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class SearchLocationActivityLambda10 implements Consumer {
    private final SearchLocationActivity activity;
    private final SearchLocationFragment fragment;

    private SearchLocationActivityLambda10(SearchLocationActivity searchLocationActivity, SearchLocationFragment searchLocationFragment) {
        this.activity = searchLocationActivity;
        this.fragment = searchLocationFragment;
    }

    public static Consumer lambdaFactory$(SearchLocationActivity searchLocationActivity, SearchLocationFragment searchLocationFragment) {
        return new SearchLocationActivityLambda10(searchLocationActivity, searchLocationFragment);
    }

    @Override
    public void accept(Object obj) {
        SearchLocationActivity.access$5300(this.activity, this.fragment, (ArrayList) obj);
    }
}
