package com.mivitra.taxi.client.core.app;

import com.mivitra.taxi.client.core.app.event.Action0;

import io.reactivex.functions.Consumer;

final class PsgFragment$$Lambda$2 implements Consumer {
    private final Action0 arg$1;

    private PsgFragment$$Lambda$2(Action0 action0) {
        this.arg$1 = action0;
    }

    public static Consumer lambdaFactory$(Action0 action0) {
        return new PsgFragment$$Lambda$2(action0);
    }

    public void accept(Object obj) {
        PsgFragment.runAction(this.arg$1, obj);
    }
}
