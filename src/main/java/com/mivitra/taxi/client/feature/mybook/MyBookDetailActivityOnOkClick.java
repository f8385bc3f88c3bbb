/*
 * Adapts a Messages.Listener click to the activity's onOkClick instance method; the listener holds
 * no state besides the activity captured by create.
 */
package com.mivitra.taxi.client.feature.mybook;

import com.mivitra.taxi.client.core.util.Messages;

final class MyBookDetailActivityOnOkClick implements Messages.Listener {
    private final MyBookDetailActivity activity;

    private MyBookDetailActivityOnOkClick(MyBookDetailActivity activity) {
        this.activity = activity;
    }

    public static Messages.Listener create(MyBookDetailActivity activity) {
        return new MyBookDetailActivityOnOkClick(activity);
    }

    @Override
    public void onClick() {
        this.activity.onOkClick();
    }
}
