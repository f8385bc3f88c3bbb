/*
 * Captures an activity and an UpdateReceiptEvent so that a later Messages.Listener click passes
 * that same event to the static MyBookDetailActivity.openReceipt.
 */
package com.mivitra.taxi.client.feature.mybook;

import com.mivitra.taxi.client.core.util.Messages;
import com.mivitra.taxi.client.feature.trip.event.UpdateReceiptEvent;

final class MyBookDetailActivityOpenReceipt implements Messages.Listener {
    private final MyBookDetailActivity activity;
    /**
     * Final and set once by create, so each click opens the receipt of the event this listener was
     * built with.
     */
    private final UpdateReceiptEvent event;

    private MyBookDetailActivityOpenReceipt(MyBookDetailActivity activity, UpdateReceiptEvent updateReceiptEvent) {
        this.activity = activity;
        this.event = updateReceiptEvent;
    }

    public static Messages.Listener create(MyBookDetailActivity activity, UpdateReceiptEvent updateReceiptEvent) {
        return new MyBookDetailActivityOpenReceipt(activity, updateReceiptEvent);
    }

    @Override
    public void onClick() {
        MyBookDetailActivity.openReceipt(this.activity, this.event);
    }
}
