package com.mivitra.taxi.client.core.app;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class PsgActivity$$Lambda$2 implements ObservableOnSubscribe {
    private static final PsgActivity$$Lambda$2 instance = new PsgActivity$$Lambda$2();

    private PsgActivity$$Lambda$2() {
    }

    public static ObservableOnSubscribe lambdaFactory$() {
        return instance;
    }

    public void subscribe(ObservableEmitter observableEmitter) {
        PsgActivity.emitValue(observableEmitter);
    }
}
