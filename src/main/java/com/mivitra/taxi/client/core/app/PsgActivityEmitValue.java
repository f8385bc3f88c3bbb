/*
 * Stateless singleton that hands the emitter of each subscription to PsgActivity.emitValue, so the
 * activity decides what, and when, the observable emits.
 */
package com.mivitra.taxi.client.core.app;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class PsgActivityEmitValue implements ObservableOnSubscribe {
    /**
     * One shared instance suffices because the class holds no state.
     */
    private static final PsgActivityEmitValue instance = new PsgActivityEmitValue();

    private PsgActivityEmitValue() {
    }

    public static ObservableOnSubscribe create() {
        return instance;
    }

    public void subscribe(ObservableEmitter emitter) {
        PsgActivity.emitValue(emitter);
    }
}
