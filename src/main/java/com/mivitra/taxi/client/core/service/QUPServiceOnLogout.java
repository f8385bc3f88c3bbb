/*
 * QUpListener that passes each socket response's event name and AppResponse, with the service
 * captured at creation, to QUPService.onLogout.
 */
package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.model.response.AppResponse;

final class QUPServiceOnLogout implements QUpListener {
    /**
     * The service handed to onLogout as its first argument.
     */
    private final QUPService service;

    private QUPServiceOnLogout(QUPService service) {
        this.service = service;
    }

    public static QUpListener create(QUPService service) {
        return new QUPServiceOnLogout(service);
    }

    @Override
    public void onSocketResponse(String event, AppResponse appResponse) {
        QUPService.onLogout(this.service, event, appResponse);
    }
}
