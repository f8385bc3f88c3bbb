package com.mivitra.taxi.client.core.app;

import com.mivitra.taxi.client.core.util.Messages;

final class PsgActivity$$Lambda$7 implements Messages.Listener {
    private final PsgActivity arg$1;

    private PsgActivity$$Lambda$7(PsgActivity psgActivity) {
        this.arg$1 = psgActivity;
    }

    public static Messages.Listener lambdaFactory$(PsgActivity psgActivity) {
        return new PsgActivity$$Lambda$7(psgActivity);
    }

    public void onClick() {
        PsgActivity.onFirstMessageClicked(this.arg$1);
    }
}
