/*
 * Turns a Messages.Listener click into a call of the activity's own onConfirmClick; create returns
 * the listener typed as the interface, so callers depend only on Messages.Listener.
 */
package com.mivitra.taxi.client.feature.mybook;

import com.mivitra.taxi.client.core.util.Messages;

final class MyBookDetailActivityOnConfirmClick implements Messages.Listener {
    private final MyBookDetailActivity activity;

    private MyBookDetailActivityOnConfirmClick(MyBookDetailActivity activity) {
        this.activity = activity;
    }

    public static Messages.Listener create(MyBookDetailActivity activity) {
        return new MyBookDetailActivityOnConfirmClick(activity);
    }

    @Override
    public void onClick() {
        this.activity.onConfirmClick();
    }
}
