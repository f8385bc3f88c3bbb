/*
 * RxJava error Consumer that reports a failed timer to QUPService.onTimerError along with the
 * event name and listener captured at creation.
 */
package com.mivitra.taxi.client.core.service;

import io.reactivex.functions.Consumer;

final class QUPServiceOnTimerError implements Consumer<Throwable> {
    private final String eventName;
    /**
     * Handed to onTimerError; this class never calls it directly.
     */
    private final QUpListener listener;

    private QUPServiceOnTimerError(String eventName, QUpListener listener) {
        this.eventName = eventName;
        this.listener = listener;
    }

    public static Consumer<Throwable> create(String eventName, QUpListener listener) {
        return new QUPServiceOnTimerError(eventName, listener);
    }

    @Override
    public void accept(Throwable error) {
        QUPService.onTimerError(this.eventName, this.listener, error);
    }
}
