/*
 * A stateless RxJava error handler that prints each Throwable it receives and does nothing else.
 */
package com.mivitra.taxi.client.core.service;

import io.reactivex.functions.Consumer;

final class QUPServiceLambda56 implements Consumer {
    private static final QUPServiceLambda56 instance = new QUPServiceLambda56();

    private QUPServiceLambda56() {}

    /**
     * It holds no state, so every caller receives the same shared instance.
     */
    public static Consumer create() {
        return instance;
    }

    @Override
    public void accept(Object value) {
        ((Throwable) value).printStackTrace();
    }
}
