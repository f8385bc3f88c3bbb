/*
 * Stateless singleton Consumer that handles every Throwable passed to it only by printing its
 * stack trace, and then carries on.
 */
package com.mivitra.taxi.client.core.app;

import io.reactivex.functions.Consumer;

final class PsgFragmentOnActionError implements Consumer<Throwable> {
    private static final PsgFragmentOnActionError instance = new PsgFragmentOnActionError();

    private PsgFragmentOnActionError() {
    }

    public static Consumer<Throwable> create() {
        return instance;
    }

    public void accept(Throwable error) {
        error.printStackTrace();
    }
}
