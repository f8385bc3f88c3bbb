package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.model.response.AppResponse;

final class QUPServiceLambda38 implements QUpListener {
    private final QUPService service;
    private final QUpListener listener;

    private QUPServiceLambda38(QUPService service, QUpListener listener) {
        this.service = service;
        this.listener = listener;
    }

    public static QUpListener lambdaFactory$(QUPService service, QUpListener listener) {
        return new QUPServiceLambda38(service, listener);
    }

    @Override
    public void onSocketResponse(String eventName, AppResponse response) {
        QUPService.access$8300(this.service, this.listener, eventName, response);
    }
}
