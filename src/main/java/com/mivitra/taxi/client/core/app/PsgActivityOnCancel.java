/*
 * Messages.Listener tied to one PsgActivity: each click is forwarded to the static
 * PsgActivity.onCancelClicked with that activity.
 */
package com.mivitra.taxi.client.core.app;

import com.mivitra.taxi.client.core.util.Messages;

final class PsgActivityOnCancel implements Messages.Listener {
    /**
     * A strong reference, so the activity stays reachable for as long as this listener is held.
     */
    private final PsgActivity activity;

    private PsgActivityOnCancel(PsgActivity activity) {
        this.activity = activity;
    }

    public static Messages.Listener create(PsgActivity activity) {
        return new PsgActivityOnCancel(activity);
    }

    public void onClick() {
        PsgActivity.onCancelClicked(this.activity);
    }
}
