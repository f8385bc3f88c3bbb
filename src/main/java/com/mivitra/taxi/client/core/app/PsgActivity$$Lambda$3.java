package com.mivitra.taxi.client.core.app;

import com.mivitra.taxi.client.core.app.event.Action0;

import io.reactivex.functions.Consumer;

final class PsgActivity$$Lambda$3 implements Consumer {
    private final Action0 arg$1;

    private PsgActivity$$Lambda$3(Action0 action0) {
        this.arg$1 = action0;
    }

    public static Consumer lambdaFactory$(Action0 action0) {
        return new PsgActivity$$Lambda$3(action0);
    }

    public void accept(Object obj) {
        PsgActivity.runAction(this.arg$1, obj);
    }
}
