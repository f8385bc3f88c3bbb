package com.mivitra.taxi.client.core.service;

import io.reactivex.functions.Consumer;

final class QUPServiceOnTimerError implements Consumer {
    private final String eventName;
    private final QUpListener listener;

    private QUPServiceOnTimerError(String eventName, QUpListener listener) {
        this.eventName = eventName;
        this.listener = listener;
    }

    public static Consumer create(String eventName, QUpListener listener) {
        return new QUPServiceOnTimerError(eventName, listener);
    }

    @Override
    public void accept(Object value) {
        QUPService.onTimerError(this.eventName, this.listener, (Throwable) value);
    }
}
