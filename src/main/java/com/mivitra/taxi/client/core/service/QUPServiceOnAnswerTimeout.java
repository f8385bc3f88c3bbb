/*
 * RxJava Consumer for Long emissions that calls QUPService.onAnswerTimeout with the service,
 * request event, event name and listener captured at creation, plus the emitted value.
 */
package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.app.event.RequestEvent;

import io.reactivex.functions.Consumer;

final class QUPServiceOnAnswerTimeout implements Consumer<Long> {
    private final QUPService service;
    /**
     * The request this timer was created for.
     */
    private final RequestEvent event;
    private final String eventName;
    private final QUpListener listener;

    private QUPServiceOnAnswerTimeout(QUPService service, RequestEvent event, String eventName, QUpListener listener) {
        this.service = service;
        this.event = event;
        this.eventName = eventName;
        this.listener = listener;
    }

    public static Consumer<Long> create(QUPService service, RequestEvent event, String eventName, QUpListener listener) {
        return new QUPServiceOnAnswerTimeout(service, event, eventName, listener);
    }

    /**
     * The emitted Long is passed through unchanged as the last argument.
     */
    @Override
    public void accept(Long tick) {
        QUPService.onAnswerTimeout(this.service, this.event, this.eventName, this.listener, tick);
    }
}
