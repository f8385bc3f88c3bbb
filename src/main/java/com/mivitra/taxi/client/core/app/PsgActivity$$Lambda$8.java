package com.mivitra.taxi.client.core.app;

import com.mivitra.taxi.client.core.util.Messages;

final class PsgActivity$$Lambda$8 implements Messages.Listener {
    private final PsgActivity arg$1;

    private PsgActivity$$Lambda$8(PsgActivity psgActivity) {
        this.arg$1 = psgActivity;
    }

    public static Messages.Listener lambdaFactory$(PsgActivity psgActivity) {
        return new PsgActivity$$Lambda$8(psgActivity);
    }

    public void onClick() {
        PsgActivity.onSecondMessageClicked(this.arg$1);
    }
}
