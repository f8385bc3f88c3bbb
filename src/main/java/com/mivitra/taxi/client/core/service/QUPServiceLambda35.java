package com.mivitra.taxi.client.core.service;

import io.reactivex.functions.Consumer;

final class QUPServiceLambda35 implements Consumer {
    private final String eventName;
    private final QUpListener listener;

    private QUPServiceLambda35(String eventName, QUpListener listener) {
        this.eventName = eventName;
        this.listener = listener;
    }

    public static Consumer lambdaFactory$(String eventName, QUpListener listener) {
        return new QUPServiceLambda35(eventName, listener);
    }

    @Override
    public void accept(Object value) {
        QUPService.access$8100(this.eventName, this.listener, (Throwable) value);
    }
}
