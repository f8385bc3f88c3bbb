package com.mivitra.taxi.client.core.app;

import com.mivitra.taxi.client.core.app.event.RequestEvent;

import io.reactivex.functions.Consumer;

final class PsgActivity$$Lambda$6 implements Consumer {
    private final PsgActivity arg$1;

    private PsgActivity$$Lambda$6(PsgActivity psgActivity) {
        this.arg$1 = psgActivity;
    }

    public static Consumer lambdaFactory$(PsgActivity psgActivity) {
        return new PsgActivity$$Lambda$6(psgActivity);
    }

    public void accept(Object obj) {
        this.arg$1.callSocket((RequestEvent) obj);
    }
}
