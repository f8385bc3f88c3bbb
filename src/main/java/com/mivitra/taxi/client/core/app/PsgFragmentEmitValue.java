/*
 * Stateless singleton that hands the emitter of each subscription to PsgFragment.emitValue, so the
 * fragment decides what, and when, the observable emits.
 */
package com.mivitra.taxi.client.core.app;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class PsgFragmentEmitValue implements ObservableOnSubscribe {
    /**
     * One shared instance suffices because the class holds no state.
     */
    private static final PsgFragmentEmitValue instance = new PsgFragmentEmitValue();

    private PsgFragmentEmitValue() {
    }

    public static ObservableOnSubscribe create() {
        return instance;
    }

    public void subscribe(ObservableEmitter emitter) {
        PsgFragment.emitValue(emitter);
    }
}
