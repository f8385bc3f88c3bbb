package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.model.response.AppResponse;

final class QUPServiceLambda51 implements QUpListener {
    private final QUPService service;

    private QUPServiceLambda51(QUPService service) {
        this.service = service;
    }

    public static QUpListener lambdaFactory$(QUPService service) {
        return new QUPServiceLambda51(service);
    }

    @Override
    public void onSocketResponse(String event, AppResponse appResponse) {
        QUPService.access$9400(this.service, event, appResponse);
    }
}
