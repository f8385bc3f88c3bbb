package com.mivitra.taxi.client.core.app;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class PsgFragment$$Lambda$1 implements ObservableOnSubscribe {
    private static final PsgFragment$$Lambda$1 instance = new PsgFragment$$Lambda$1();

    private PsgFragment$$Lambda$1() {
    }

    public static ObservableOnSubscribe lambdaFactory$() {
        return instance;
    }

    public void subscribe(ObservableEmitter observableEmitter) {
        PsgFragment.emitValue(observableEmitter);
    }
}
