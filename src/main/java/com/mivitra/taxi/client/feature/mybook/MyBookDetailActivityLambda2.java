package com.mivitra.taxi.client.feature.mybook;

import io.reactivex.functions.Consumer;

final class MyBookDetailActivityLambda2 implements Consumer {
    private final MyBookDetailActivity activity;

    private MyBookDetailActivityLambda2(MyBookDetailActivity myBookDetailActivity) {
        this.activity = myBookDetailActivity;
    }

    public static Consumer create(MyBookDetailActivity myBookDetailActivity) {
        return new MyBookDetailActivityLambda2(myBookDetailActivity);
    }

    @Override
    public void accept(Object obj) {
        MyBookDetailActivity.access$5400(this.activity, obj);
    }
}
