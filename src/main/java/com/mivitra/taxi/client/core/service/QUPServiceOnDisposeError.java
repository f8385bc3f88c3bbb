/*
 * RxJava error Consumer that prints the throwable's stack trace and does nothing else.
 */
package com.mivitra.taxi.client.core.service;

import io.reactivex.functions.Consumer;

final class QUPServiceOnDisposeError implements Consumer<Throwable> {
    /**
     * Stateless, so create always returns this single instance.
     */
    private static final QUPServiceOnDisposeError instance = new QUPServiceOnDisposeError();

    private QUPServiceOnDisposeError() {
    }

    public static Consumer<Throwable> create() {
        return instance;
    }

    @Override
    public void accept(Throwable error) {
        error.printStackTrace();
    }
}
