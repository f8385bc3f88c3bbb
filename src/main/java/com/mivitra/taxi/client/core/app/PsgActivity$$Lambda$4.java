package com.mivitra.taxi.client.core.app;

import io.reactivex.functions.Consumer;

final class PsgActivity$$Lambda$4 implements Consumer {
    private static final PsgActivity$$Lambda$4 instance = new PsgActivity$$Lambda$4();

    private PsgActivity$$Lambda$4() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    public void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
    }
}
