package com.mivitra.taxi.client.feature.mybook;

import com.mivitra.taxi.client.core.util.Messages;

final class MyBookDetailActivityLambda4 implements Messages.Listener {
    private final MyBookDetailActivity activity;

    private MyBookDetailActivityLambda4(MyBookDetailActivity myBookDetailActivity) {
        this.activity = myBookDetailActivity;
    }

    public static Messages.Listener create(MyBookDetailActivity myBookDetailActivity) {
        return new MyBookDetailActivityLambda4(myBookDetailActivity);
    }

    @Override
    public void onClick() {
        this.activity.onConfirmClick();
    }
}
