/*
 * QUpListener built for one registration attempt: it captures the user info, revision setting and
 * a string value at creation and, when the socket response arrives, passes them with the event
 * name and AppResponse to QUPService.onRegisterAnswer.
 */
package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.model.response.AppResponse;
import com.mivitra.taxi.client.core.model.revision.RVSSetting;
import com.mivitra.taxi.client.core.model.user.UserInfo;

final class QUPServiceOnRegisterAnswer implements QUpListener {
    private final QUPService service;
    private final UserInfo userInfo;
    private final RVSSetting setting;
    /**
     * A string fixed at creation and forwarded unchanged; what it means is decided inside
     * onRegisterAnswer.
     */
    private final String value;

    private QUPServiceOnRegisterAnswer(QUPService service, UserInfo userInfo, RVSSetting setting, String value) {
        this.service = service;
        this.userInfo = userInfo;
        this.setting = setting;
        this.value = value;
    }

    public static QUpListener create(QUPService service, UserInfo userInfo, RVSSetting setting, String value) {
        return new QUPServiceOnRegisterAnswer(service, userInfo, setting, value);
    }

    @Override
    public void onSocketResponse(String event, AppResponse appResponse) {
        QUPService.onRegisterAnswer(this.service, this.userInfo, this.setting, this.value, event, appResponse);
    }
}
