package com.mivitra.taxi.client.feature.mybook;

import com.mivitra.taxi.client.core.util.Messages;

final class MyBookDetailActivityLambda6 implements Messages.Listener {
    private final MyBookDetailActivity activity;

    private MyBookDetailActivityLambda6(MyBookDetailActivity myBookDetailActivity) {
        this.activity = myBookDetailActivity;
    }

    public static Messages.Listener create(MyBookDetailActivity myBookDetailActivity) {
        return new MyBookDetailActivityLambda6(myBookDetailActivity);
    }

    @Override
    public void onClick() {
        this.activity.onAcceptClick();
    }
}
