package com.mivitra.taxi.client.feature.location;

import io.reactivex.functions.Consumer;

final class SearchLocationActivityLambda8 implements Consumer {
    private static final SearchLocationActivityLambda8 instance = new SearchLocationActivityLambda8();

    private SearchLocationActivityLambda8() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object obj) {
        SearchLocationActivity.access$5100((Throwable) obj);
    }
}
