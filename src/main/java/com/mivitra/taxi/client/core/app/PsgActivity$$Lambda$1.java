package com.mivitra.taxi.client.core.app;

final class PsgActivity$$Lambda$1 implements Runnable {
    private final PsgActivity arg$1;

    private PsgActivity$$Lambda$1(PsgActivity psgActivity) {
        this.arg$1 = psgActivity;
    }

    public static Runnable lambdaFactory$(PsgActivity psgActivity) {
        return new PsgActivity$$Lambda$1(psgActivity);
    }

    public void run() {
        this.arg$1.removeConnectionView();
    }
}
