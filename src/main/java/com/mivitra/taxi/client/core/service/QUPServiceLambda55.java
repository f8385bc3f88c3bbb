/*
 * Adapts an RxJava Consumer to QUPService so that each emitted Long is handed to
 * QUPService.access$4700.
 */
package com.mivitra.taxi.client.core.service;

import io.reactivex.functions.Consumer;

final class QUPServiceLambda55 implements Consumer {
    private final QUPService service;

    private QUPServiceLambda55(QUPService service) {
        this.service = service;
    }

    /**
     * Each call binds a new instance to the given service, unlike the stateless handlers, which
     * share one instance.
     */
    public static Consumer create(QUPService service) {
        return new QUPServiceLambda55(service);
    }

    @Override
    public void accept(Object value) {
        QUPService.access$4700(this.service, (Long) value);
    }
}
