/*
 * Adapts an RxJava Consumer to QUPService so that each emitted Long is handed to
 * QUPService.access$9500.
 */
package com.mivitra.taxi.client.core.service;

import io.reactivex.functions.Consumer;

final class QUPServiceLambda52 implements Consumer {
    private final QUPService service;

    private QUPServiceLambda52(QUPService service) {
        this.service = service;
    }

    public static Consumer create(QUPService service) {
        return new QUPServiceLambda52(service);
    }

    @Override
    public void accept(Object value) {
        // The cast throws ClassCastException for any non-Long value, while a null value passes
        // through unchanged.
        QUPService.access$9500(this.service, (Long) value);
    }
}
