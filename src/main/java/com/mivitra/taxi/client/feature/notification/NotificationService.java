/*
 * Handles incoming Firebase push messages, but only once the local store reports user data;
 * otherwise a message is ignored entirely, including injection. On the first handled message it
 * extends the application's object graph with its own module and injects the notification manager,
 * then reads the "data" and "action" entries from the payload. handleAction parses the data as
 * JSON and, depending on the action, calls one static handler in HandleServerAction, passing this
 * service and the injected manager. An unrecognised action matches no case and does nothing.
 */
package com.mivitra.taxi.client.feature.notification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mivitra.taxi.client.core.app.ActivityModule;
import com.mivitra.taxi.client.core.app.PsgApplication;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.service.HandleServerAction;

import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends FirebaseMessagingService {

    @Inject QUpNotificationManager notificationManager;

    private boolean graphInjected;
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        if (SqlPersistentStore.getInstance(this).isHaveUserData()) {
            // Injection has to happen before handleAction, because every handler receives
            // notificationManager; the flag keeps this service instance from building and
            // injecting the extended graph again on later messages.
            if (!graphInjected) {
                ((PsgApplication) getApplicationContext()).getAppGraph().plus(createModule()).inject(this);
                graphInjected = true;
            }
            Map<String, String> data = message.getData();
            String dataJson = data.get("data");
            String action = data.get("action");
            // A payload lacking either key is dropped, as one whose data is no JSON object is.
            if (dataJson != null && action != null) {
                handleAction(dataJson, action);
            }
        }
    }

    /**
     * A JSONException here, whether from unparsable data or from a missing "paxAppAlert" key, is
     * caught and printed, so no handler runs for that message.
     */
    private void handleAction(String dataJson, String action){
        try {
            JSONObject json = new JSONObject(dataJson);
            switch (action){
                case "cancel":
                    HandleServerAction.onCancelJob(json, NotificationService.this, notificationManager);
                    break;
                case "accept":
                    // A plain "accept" passes 0 as the alert value, while "confirmed" below passes
                    // the value computed from the payload.
                    HandleServerAction.onAcceptJob(json,0, NotificationService.this, notificationManager);
                    break;
                case "arrive":
                    HandleServerAction.onArrived(json, NotificationService.this, notificationManager);
                    break;
                case "noShow":
                    HandleServerAction.onNoShowJob(json, NotificationService.this, notificationManager);
                    break;
                case "noDriver":
                    HandleServerAction.onNoDriver(json, NotificationService.this, notificationManager);
                    break;
                case "complete":
                    HandleServerAction.onCompleteJob(json, NotificationService.this, notificationManager, true);
                    break;
                case "editBooking":
                    HandleServerAction.onEditBookCC(json, NotificationService.this, notificationManager);
                    break;
                case "confirmed":
                    // alert min to seconds
                    double alert = json.getDouble("paxAppAlert");
                    // For example a paxAppAlert of 2.5 becomes 150.0 and is passed as 150; the int
                    // cast drops any fraction, so 0.01 gives 0.6 and then 0.
                    alert *= 60;
                    HandleServerAction.onAcceptJob(json,(int)alert, NotificationService.this, notificationManager);
                    break;
                case "startedTrip":
                    HandleServerAction.onStartTrips(json, NotificationService.this, notificationManager);
                    break;
                case "newInboxPsg":
                    HandleServerAction.onNewInbox(json, NotificationService.this, notificationManager);
                    break;
                case "incident":
                    HandleServerAction.onIncident(json, NotificationService.this, notificationManager);
                    break;
                case "stoppedDispatch":
                    HandleServerAction.stopDispatch(json, NotificationService.this, notificationManager);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private Object createModule() {
        return new NotificationServiceModel();
    }

    @dagger.Module(
            addsTo = ActivityModule.class,
            injects = NotificationService.class
    )
    public static class NotificationServiceModel {

    }
}
