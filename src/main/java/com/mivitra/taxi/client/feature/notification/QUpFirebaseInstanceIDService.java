/*
 * Responds to a Firebase token refresh by injecting the event bus once per service instance,
 * fetching the current token, saving it in the local store and posting it as a TokenEvent on the
 * bus. Injection comes first because the bus field is used in the same call.
 */
package com.mivitra.taxi.client.feature.notification;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.mivitra.taxi.client.core.app.ActivityModule;
import com.mivitra.taxi.client.core.app.PsgApplication;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.service.event.TokenEvent;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class QUpFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Inject
    protected Bus bus;

    private boolean graphInjected;

    @Override
    public void onTokenRefresh() {
        if (!graphInjected) {
            ((PsgApplication) getApplicationContext()).getAppGraph().plus(createModule()).inject(this);
            graphInjected = true;
        }
        // The token is saved before the event is posted, so subscribers that react to TokenEvent
        // find it in the store.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        SqlPersistentStore.getInstance(this).updateToken(refreshedToken);
        bus.post(new TokenEvent(refreshedToken));
        super.onTokenRefresh();
    }

    private Object createModule() {
        return new FirebaseModule();
    }

    @dagger.Module(
            addsTo = ActivityModule.class,
            injects = QUpFirebaseInstanceIDService.class
    )
    public static class FirebaseModule {

    }
}
