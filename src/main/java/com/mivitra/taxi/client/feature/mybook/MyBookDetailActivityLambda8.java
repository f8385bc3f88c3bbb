package com.mivitra.taxi.client.feature.mybook;

import com.mivitra.taxi.client.core.model.response.NotMeResponse;
import com.mivitra.taxi.client.core.util.Messages;

final class MyBookDetailActivityLambda8 implements Messages.Listener {
    private final MyBookDetailActivity activity;
    private final NotMeResponse response;

    private MyBookDetailActivityLambda8(MyBookDetailActivity myBookDetailActivity, NotMeResponse notMeResponse) {
        this.activity = myBookDetailActivity;
        this.response = notMeResponse;
    }

    public static Messages.Listener create(MyBookDetailActivity myBookDetailActivity, NotMeResponse notMeResponse) {
        return new MyBookDetailActivityLambda8(myBookDetailActivity, notMeResponse);
    }

    @Override
    public void onClick() {
        MyBookDetailActivity.access$5900(this.activity, this.response);
    }
}
