package com.mivitra.taxi.client.feature.mybook;

import com.mivitra.taxi.client.core.util.Messages;
import com.mivitra.taxi.client.feature.trip.event.UpdateReceiptEvent;

final class MyBookDetailActivityLambda7 implements Messages.Listener {
    private final MyBookDetailActivity activity;
    private final UpdateReceiptEvent event;

    private MyBookDetailActivityLambda7(MyBookDetailActivity myBookDetailActivity, UpdateReceiptEvent updateReceiptEvent) {
        this.activity = myBookDetailActivity;
        this.event = updateReceiptEvent;
    }

    public static Messages.Listener create(MyBookDetailActivity myBookDetailActivity, UpdateReceiptEvent updateReceiptEvent) {
        return new MyBookDetailActivityLambda7(myBookDetailActivity, updateReceiptEvent);
    }

    @Override
    public void onClick() {
        MyBookDetailActivity.access$5800(this.activity, this.event);
    }
}
