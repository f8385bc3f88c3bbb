/*
 * Messages.Listener tied to one PsgActivity: each click is forwarded to the static
 * PsgActivity.onTryAgainClicked with that activity.
 */
package com.mivitra.taxi.client.core.app;

import com.mivitra.taxi.client.core.util.Messages;

final class PsgActivityOnTryAgain implements Messages.Listener {
    /**
     * A strong reference, so the activity stays reachable for as long as this listener is held.
     */
    private final PsgActivity activity;

    private PsgActivityOnTryAgain(PsgActivity activity) {
        this.activity = activity;
    }

    public static Messages.Listener create(PsgActivity activity) {
        return new PsgActivityOnTryAgain(activity);
    }

    public void onClick() {
        PsgActivity.onTryAgainClicked(this.activity);
    }
}
