/*
 * A stateless RxJava error handler that prints each Throwable it receives and does nothing else.
 */
package com.mivitra.taxi.client.core.service;

import io.reactivex.functions.Consumer;

final class QUPServiceLambda53 implements Consumer {
    /**
     * It holds no state, so create always returns this one shared instance.
     */
    private static final QUPServiceLambda53 instance = new QUPServiceLambda53();

    private QUPServiceLambda53() {}

    public static Consumer create() {
        return instance;
    }

    @Override
    public void accept(Object value) {
        ((Throwable) value).printStackTrace();
    }
}
