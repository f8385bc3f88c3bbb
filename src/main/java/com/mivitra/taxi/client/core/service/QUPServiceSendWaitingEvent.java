/*
 * RxJava Consumer that passes each RequestEvent it receives, with the service captured at
 * creation, to QUPService.sendWaitingEvent.
 */
package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.app.event.RequestEvent;

import io.reactivex.functions.Consumer;

final class QUPServiceSendWaitingEvent implements Consumer<RequestEvent> {
    /**
     * The service handed to sendWaitingEvent as its first argument.
     */
    private final QUPService service;

    private QUPServiceSendWaitingEvent(QUPService service) {
        this.service = service;
    }

    public static Consumer<RequestEvent> create(QUPService service) {
        return new QUPServiceSendWaitingEvent(service);
    }

    @Override
    public void accept(RequestEvent event) {
        QUPService.sendWaitingEvent(this.service, event);
    }
}
