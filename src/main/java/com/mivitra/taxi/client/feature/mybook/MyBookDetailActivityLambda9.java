package com.mivitra.taxi.client.feature.mybook;

import com.mivitra.taxi.client.core.util.Messages;

final class MyBookDetailActivityLambda9 implements Messages.Listener {
    private final MyBookDetailActivity activity;

    private MyBookDetailActivityLambda9(MyBookDetailActivity myBookDetailActivity) {
        this.activity = myBookDetailActivity;
    }

    public static Messages.Listener create(MyBookDetailActivity myBookDetailActivity) {
        return new MyBookDetailActivityLambda9(myBookDetailActivity);
    }

    @Override
    public void onClick() {
        this.activity.onOkClick();
    }
}
