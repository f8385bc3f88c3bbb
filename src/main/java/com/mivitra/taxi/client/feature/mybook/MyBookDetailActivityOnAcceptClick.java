/*
 * Adapts the activity's onAcceptClick to the Messages.Listener callback, so a click reported
 * through Messages reaches that instance method with no arguments.
 */
package com.mivitra.taxi.client.feature.mybook;

import com.mivitra.taxi.client.core.util.Messages;

final class MyBookDetailActivityOnAcceptClick implements Messages.Listener {
    private final MyBookDetailActivity activity;

    private MyBookDetailActivityOnAcceptClick(MyBookDetailActivity activity) {
        this.activity = activity;
    }

    public static Messages.Listener create(MyBookDetailActivity activity) {
        return new MyBookDetailActivityOnAcceptClick(activity);
    }

    @Override
    public void onClick() {
        this.activity.onAcceptClick();
    }
}
