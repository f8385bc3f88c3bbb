/*
 * Implements QUpListener by handing every socket response, with its event name, to
 * QUPService.onAnswer together with the service and the inner listener given at creation.
 */
package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.model.response.AppResponse;

final class QUPServiceOnAnswer implements QUpListener {
    private final QUPService service;
    /**
     * Passed to onAnswer, not called from here.
     */
    private final QUpListener listener;

    private QUPServiceOnAnswer(QUPService service, QUpListener listener) {
        this.service = service;
        this.listener = listener;
    }

    public static QUpListener create(QUPService service, QUpListener listener) {
        return new QUPServiceOnAnswer(service, listener);
    }

    @Override
    public void onSocketResponse(String eventName, AppResponse response) {
        QUPService.onAnswer(this.service, this.listener, eventName, response);
    }
}
