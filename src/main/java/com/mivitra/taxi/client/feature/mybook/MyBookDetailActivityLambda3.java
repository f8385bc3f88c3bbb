package com.mivitra.taxi.client.feature.mybook;

import io.reactivex.functions.Consumer;

final class MyBookDetailActivityLambda3 implements Consumer {
    private final MyBookDetailActivity activity;

    private MyBookDetailActivityLambda3(MyBookDetailActivity myBookDetailActivity) {
        this.activity = myBookDetailActivity;
    }

    public static Consumer create(MyBookDetailActivity myBookDetailActivity) {
        return new MyBookDetailActivityLambda3(myBookDetailActivity);
    }

    @Override
    public void accept(Object obj) {
        MyBookDetailActivity.access$5600(this.activity, (Throwable) obj);
    }
}
