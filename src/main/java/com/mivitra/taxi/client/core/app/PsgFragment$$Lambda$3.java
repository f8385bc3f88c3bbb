package com.mivitra.taxi.client.core.app;

import io.reactivex.functions.Consumer;

final class PsgFragment$$Lambda$3 implements Consumer {
    private static final PsgFragment$$Lambda$3 instance = new PsgFragment$$Lambda$3();

    private PsgFragment$$Lambda$3() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    public void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
    }
}
