package com.mivitra.taxi.client.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mivitra.taxi.client.core.app.AppModule;
import com.mivitra.taxi.client.core.app.LifecycleTracker;
import com.mivitra.taxi.client.core.app.PsgApplication;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.TokenResponse;
import com.mivitra.taxi.client.core.model.book.Message;
import com.mivitra.taxi.client.core.model.fleet.FleetInfo;
import com.mivitra.taxi.client.core.model.response.AppResponse;
import com.mivitra.taxi.client.core.model.response.SignInResponse;
import com.mivitra.taxi.client.core.model.revision.RVSSetting;
import com.mivitra.taxi.client.core.model.user.PhoneFormat;
import com.mivitra.taxi.client.core.model.user.UserInfo;
import com.mivitra.taxi.client.core.service.event.SocketEvent;
import com.mivitra.taxi.client.core.service.event.TokenEvent;
import com.mivitra.taxi.client.core.network.QUpWebServiceApi;
import com.mivitra.taxi.client.core.util.Observables;
import com.mivitra.taxi.client.core.util.ServiceUtils;
import com.mivitra.taxi.client.feature.notification.QUpNotificationManager;
import com.mivitra.taxi.library.network.QUpRestAdapter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The socket.io connection to the dispatch server that every screen talks through. Screens post
 * RequestEvents on the bus (PsgActivity.callSocket); each is emitted under its name and the
 * server's answer, an event of the same name, goes to the request's listener as a successful
 * AppResponse, or an error one when no answer comes in time. Requests made while the socket is not
 * connected wait and are sent once it is. Every connection starts with "register", whose answer is
 * posted as a SignInResponse. Booking pushes from the server go to HandleServerAction, and the
 * connection state is posted as SocketEvents named after the socket's own events.
 *
 * The server is the app's own, as QUpRestAdapter.serverUrl chooses it.
 */
public class QUPService extends Service {

    private static final String TAG = "QUPService";

    /**
     * Seconds a request waits for its answer before its listener gets an error.
     */
    static final long ANSWER_TIMEOUT = 30;

    @Inject
    Bus eventBus;

    @Inject
    QUpNotificationManager notificationManager;

    @Inject
    LifecycleTracker lifecycleTracker;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Requests waiting for a connection.
     */
    private final Set<RequestEvent> events = new LinkedHashSet<>();
    /**
     * The answer timer of each request name.
     */
    private final Map<String, Disposable> timeouts = new HashMap<>();
    private Socket socket;
    /**
     * Whether the socket has been connected since connect(); until then a failed attempt fails
     * the register request and closes the socket.
     */
    private boolean connectedOnce;

    /** register's answer for a phone the server does not know: SplashActivity's default case. */
    private static final int NOT_REGISTERED = 2;

    @Override
    public void onCreate() {
        super.onCreate();
        ((PsgApplication) getApplication()).getAppGraph().plus(new QUpServiceModule()).inject(this);
        eventBus.register(this);
    }

    /**
     * The splash screen (startByUser) waits for the answer to register, so it always gets one: with
     * no passenger stored, the not-registered answer at once, without the server; another start
     * only brings the connection back.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("startByUser", false)) {
            if (SqlPersistentStore.getInstance(this).getUser() == null) {
                eventBus.post(new SignInResponse(NOT_REGISTERED));
            } else {
                onRequestEvent(registerRequest());
            }
        } else if (socket == null) {
            connect();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
        Observable.fromIterable(new ArrayList<>(timeouts.values()))
                .filter(QUPServiceIsNotDisposed.create())
                .subscribe(timeout -> timeout.dispose(), QUPServiceOnDisposeError.create());
        timeouts.clear();
        closeSocket();
        super.onDestroy();
    }

    @Subscribe
    public void onRequestEvent(RequestEvent event) {
        if (event.getMode() == 4) {
            closeSocket();
        } else if (socket != null && socket.connected()) {
            emit(event.getMode() == 3 ? registerRequest() : event);
        } else {
            // every connection starts with register
            if (event.getMode() != 3) {
                events.add(event);
            }
            if (socket == null) {
                connect();
            }
        }
    }

    /**
     * A refreshed push token, already stored by QUpFirebaseInstanceIDService, is sent to the own
     * server for the signed-in user.
     */
    @Subscribe
    public void onTokenEvent(TokenEvent event) {
        Map<String, Object> params = new HashMap<>();
        params.put(ServiceUtils.PARAM_DEVICE_TOKEN, event.getToken());
        QUpRestAdapter.createApi(this, QUpWebServiceApi.class).sendDeviceToken(params)
                .compose(Observables.<TokenResponse>apply())
                .subscribe(QUPServiceOnTokenSent.create(this), QUPServiceOnTokenError.create());
    }

    private void connect() {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        try {
            socket = IO.socket(QUpRestAdapter.serverUrl(this), options);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        connectedOnce = false;
        RequestEvent register = registerRequest();
        socket.once(Socket.EVENT_CONNECT, QUPServiceOnFirstConnect.create(this, register));
        socket.on(Socket.EVENT_RECONNECT, QUPServiceOnReconnect.create(this));
        socket.on(Socket.EVENT_CONNECT_ERROR, QUPServiceOnConnectError.create(this, register));
        socket.on(Socket.EVENT_DISCONNECT, QUPServiceOnDisconnect.create(this));
        // Booking pushes, named as the actions of the push notifications (NotificationService).
        socket.on("accept", QUPServiceOnAccept.create(this));
        socket.on("confirmed", QUPServiceOnConfirmed.create(this));
        socket.on("arrive", QUPServiceOnArrive.create(this));
        socket.on("startedTrip", QUPServiceOnStartedTrip.create(this));
        socket.on("noShow", QUPServiceOnNoShow.create(this));
        socket.on("noDriver", QUPServiceOnNoDriver.create(this));
        socket.on("cancel", QUPServiceOnCancel.create(this));
        socket.on("complete", QUPServiceOnComplete.create(this));
        socket.on("editBooking", QUPServiceOnEditBooking.create(this));
        socket.on("newInboxPsg", QUPServiceOnNewInbox.create(this));
        socket.on("incident", QUPServiceOnIncident.create(this));
        socket.on("stoppedDispatch", QUPServiceOnStoppedDispatch.create(this));
        socket.connect();
    }

    /**
     * Closes the socket without reporting it: requests still waiting stay for the next connection.
     */
    private void closeSocket() {
        if (socket != null) {
            socket.off();
            socket.disconnect();
            socket = null;
        }
    }

    /**
     * "register" with the stored user; with none stored yet, a blank one that is not sent: its
     * listener only hears that the first connection failed.
     */
    private RequestEvent registerRequest() {
        SqlPersistentStore store = SqlPersistentStore.getInstance(this);
        UserInfo user = store.getUser();
        UserInfo authorise = user;
        if (authorise == null) {
            authorise = new UserInfo();
            authorise.setPhoneFormat(new PhoneFormat(null, null, null));
        }
        RequestEvent event = new RequestEvent(ServiceUtils.getJSONAuthorise(authorise, this), "register");
        event.setMode(3);
        event.setListener(QUPServiceOnRegisterAnswer.create(this, user, store.getRVSSetting(), store.getDeviceToken()));
        return event;
    }

    /**
     * register for the stored passenger; none is sent without one, as its answer would reach whoever waits for a
     * sign-in.
     */
    private void registerStored() {
        if (SqlPersistentStore.getInstance(this).getUser() != null) {
            emit(registerRequest());
        }
    }

    private void emit(RequestEvent event) {
        String name = event.getName();
        JSONObject data = event.getData();
        QUpListener listener = event.getListener();
        switch (event.getMode()) {
            case 1:
                // chat: the server's answer marks the message sent
                socket.once(name, QUPServiceOnChatSent.create(this, name, data));
                emit(name, data, QUPServiceLogChatAck.create());
                break;
            case 2:
                // answered whenever the answer comes
                socket.once(name, QUPServicePostUntimedAnswer.create(this, name, listener));
                emit(name, data, QUPServiceLogUntimedAck.create());
                break;
            default:
                if (event.getMode() == 6) {
                    // logout: the service signs out here before the screen hears of it
                    socket.once(name, QUPServicePostAnswer.create(this, name, QUPServiceOnLogout.create(this), data));
                }
                Disposable timeout = Observable.timer(ANSWER_TIMEOUT, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(QUPServiceOnAnswerTimeout.create(this, event, name, listener),
                                QUPServiceOnTimerError.create(name, listener));
                // requests of one name waiting together share the newest timer (an answer ends them all)
                Disposable earlier = timeouts.put(name, timeout);
                if (earlier != null) {
                    earlier.dispose();
                }
                socket.once(name, QUPServicePostAnswer.create(this, name, QUPServiceOnAnswer.create(this, listener), data));
                Ack ack;
                if (event.getMode() == 3) {
                    ack = QUPServiceLogRegisterAck.create();
                } else if (event.getMode() == 6) {
                    ack = QUPServiceLogLogoutAck.create();
                } else {
                    ack = QUPServiceLogAck.create();
                }
                emit(name, data, ack);
        }
    }

    private void emit(String name, JSONObject data, Ack ack) {
        if (data == null) {
            socket.emit(name, ack);
        } else {
            socket.emit(name, data, ack);
        }
    }

    /**
     * Sends the requests that waited for the connection.
     */
    private void sendWaitingEvents() {
        Observable.fromIterable(new ArrayList<>(events))
                .filter(QUPServiceTakeWaitingEvent.create(events))
                .subscribe(QUPServiceSendWaitingEvent.create(this));
    }

    private static JSONObject argument(Object[] args) {
        return args.length > 0 && args[0] instanceof JSONObject ? (JSONObject) args[0] : new JSONObject();
    }

    // The first connection: register first, with the passenger stored now (a sign-in may have stored one while the
    // socket was connecting; with none there is nobody to register), then what waited.
    static void onFirstConnect(QUPService service, RequestEvent register, Object[] args) {
        service.handler.post(() -> {
            if (service.socket == null) {
                return;
            }
            service.connectedOnce = true;
            service.registerStored();
            service.sendWaitingEvents();
            service.eventBus.post(new SocketEvent(Socket.EVENT_CONNECT));
        });
    }

    // A connection back after a drop: the server needs register again.
    static void onReconnect(QUPService service, Object[] args) {
        service.handler.post(() -> {
            if (service.socket == null) {
                return;
            }
            service.registerStored();
            service.sendWaitingEvents();
            service.eventBus.post(new SocketEvent(Socket.EVENT_CONNECT));
        });
    }

    // A failed connection attempt; the first one fails register (SignInResponse -1) and gives up.
    static void onConnectError(QUPService service, RequestEvent register, Object[] args) {
        service.handler.post(() -> {
            if (service.socket == null) {
                return;
            }
            if (!service.connectedOnce) {
                service.closeSocket();
                register.getListener().onSocketResponse(register.getName(),
                        AppResponse.error(register.getName(), args.length > 0 ? args[0] : null));
            }
            service.eventBus.post(new SocketEvent(Socket.EVENT_CONNECT_ERROR));
        });
    }

    static void onDisconnect(QUPService service, Object[] args) {
        service.handler.post(() -> service.eventBus.post(new SocketEvent(Socket.EVENT_DISCONNECT)));
    }

    static void onAccept(QUPService service, Object[] args) {
        service.handler.post(() -> HandleServerAction.onAcceptJob(argument(args), 0, service, service.notificationManager));
    }

    static void onConfirmed(QUPService service, Object[] args) {
        service.handler.post(() -> {
            JSONObject json = argument(args);
            // the alert comes in minutes
            int alert = (int) (json.optDouble("paxAppAlert", 0) * 60);
            HandleServerAction.onAcceptJob(json, alert, service, service.notificationManager);
        });
    }

    static void onArrive(QUPService service, Object[] args) {
        service.handler.post(() -> HandleServerAction.onArrived(argument(args), service, service.notificationManager));
    }

    static void onStartedTrip(QUPService service, Object[] args) {
        service.handler.post(() -> HandleServerAction.onStartTrips(argument(args), service, service.notificationManager));
    }

    static void onNoShow(QUPService service, Object[] args) {
        service.handler.post(() -> HandleServerAction.onNoShowJob(argument(args), service, service.notificationManager));
    }

    static void onNoDriver(QUPService service, Object[] args) {
        service.handler.post(() -> HandleServerAction.onNoDriver(argument(args), service, service.notificationManager));
    }

    static void onCancel(QUPService service, Object[] args) {
        service.handler.post(() -> HandleServerAction.onCancelJob(argument(args), service, service.notificationManager));
    }

    static void onComplete(QUPService service, Object[] args) {
        service.handler.post(() -> HandleServerAction.onCompleteJob(argument(args), service, service.notificationManager, true));
    }

    static void onEditBooking(QUPService service, Object[] args) {
        service.handler.post(() -> HandleServerAction.onEditBookCC(argument(args), service, service.notificationManager));
    }

    static void onNewInbox(QUPService service, Object[] args) {
        service.handler.post(() -> HandleServerAction.onNewInbox(argument(args), service, service.notificationManager));
    }

    static void onIncident(QUPService service, Object[] args) {
        service.handler.post(() -> HandleServerAction.onIncident(argument(args), service, service.notificationManager));
    }

    static void onStoppedDispatch(QUPService service, Object[] args) {
        service.handler.post(() -> HandleServerAction.stopDispatch(argument(args), service, service.notificationManager));
    }

    static void logRegisterAck(Object[] args) {
        Log.d(TAG, "register ack " + Arrays.toString(args));
    }

    // No answer in time.
    static void onAnswerTimeout(QUPService service, RequestEvent event, String name, QUpListener listener, Long tick) {
        service.timeouts.remove(name);
        if (service.socket != null) {
            service.socket.off(name);
        }
        listener.onSocketResponse(name, AppResponse.error(name,
                new TimeoutException(event + ": no answer in " + ANSWER_TIMEOUT + " s")));
    }

    static void onTimerError(String name, QUpListener listener, Throwable throwable) {
        listener.onSocketResponse(name, AppResponse.error(name, throwable));
    }

    static boolean isNotDisposed(Disposable disposable) {
        return !disposable.isDisposed();
    }

    // The answer came: its timer stops.
    static void onAnswer(QUPService service, QUpListener listener, String name, AppResponse response) {
        Disposable timeout = service.timeouts.remove(name);
        if (timeout != null) {
            timeout.dispose();
        }
        listener.onSocketResponse(name, response);
    }

    static void sendWaitingEvent(QUPService service, RequestEvent event) {
        service.emit(event);
    }

    static void postAnswer(QUPService service, String name, QUpListener listener, Object data, Object[] args) {
        Log.d(TAG, name + " " + data + " -> " + Arrays.toString(args));
        service.handler.post(() -> listener.onSocketResponse(name, AppResponse.success(args.length > 0 ? args[0] : null)));
    }

    static void logAck(Object[] args) {
        Log.d(TAG, "ack " + Arrays.toString(args));
    }

    static void postUntimedAnswer(QUPService service, String name, QUpListener listener, Object[] args) {
        service.handler.post(() -> listener.onSocketResponse(name, AppResponse.success(args.length > 0 ? args[0] : null)));
    }

    static void logUntimedAck(Object[] args) {
        Log.d(TAG, "ack " + Arrays.toString(args));
    }

    static void logLogoutAck(Object[] args) {
        Log.d(TAG, "logout ack " + Arrays.toString(args));
    }

    // The server has the chat message: it shows as sent.
    static void onChatSent(QUPService service, String name, Object data, Object[] args) {
        service.handler.post(() -> {
            JSONObject message = (JSONObject) data;
            String id = message.optString(ServiceUtils.PARAM_ID);
            SqlPersistentStore.getInstance(service).updateMessageStatus(id, 1);
            service.eventBus.post(new Message(id, true, message.optString(ServiceUtils.PARAM_BODY), null, 1));
        });
    }

    static void logChatAck(Object[] args) {
        Log.d(TAG, "chat ack " + Arrays.toString(args));
    }

    /**
     * The answer to register: the user, the fleet's settings and the revisions it carries are
     * stored (the user and settings only when the revisions changed), then SplashActivity routes
     * on the SignInResponse.
     */
    static void onRegisterAnswer(QUPService service, UserInfo user, RVSSetting setting, String deviceToken,
                            String event, AppResponse appResponse) {
        if (!appResponse.isSuccess()) {
            service.eventBus.post(new SignInResponse());
            return;
        }
        JSONObject answer = (JSONObject) appResponse.getModel();
        SignInResponse response = new SignInResponse(answer.optInt("returnCode", -1), answer.optString("currentRev", null));
        response.setMsg(answer.optString("msg", null));
        if (response.getReturnCode() == 1) {
            try {
                Gson gson = new Gson();
                SqlPersistentStore store = SqlPersistentStore.getInstance(service);
                UserInfo newUser = gson.fromJson(answer.getJSONObject("response").toString(), UserInfo.class);
                RVSSetting newSetting = gson.fromJson(answer.getJSONObject("rvs").toString(), RVSSetting.class);
                if (user == null || setting == null || setting.isChanged(newSetting)) {
                    if (TextUtils.isEmpty(newUser.getDeviceToken())) {
                        newUser.setDeviceToken(deviceToken);
                    }
                    store.addUser(newUser);
                    store.addFleetInfo(gson.fromJson(answer.getJSONObject("fleetInfo").toString(), FleetInfo.class));
                }
                store.addRVSSetting(newSetting);
            } catch (JSONException e) {
                e.printStackTrace();
                response = new SignInResponse();
            }
        }
        service.eventBus.post(response);
    }

    // The server signed the user out: the local data goes and the socket closes.
    static void onLogout(QUPService service, String event, AppResponse appResponse) {
        SqlPersistentStore.getInstance(service).reset(service);
        service.closeSocket();
    }

    // The server has the new token; its answer carries nothing the app keeps.
    static void onTokenSent(QUPService service, TokenResponse response) {
        Log.d(TAG, "device token sent");
    }

    @dagger.Module(
            addsTo = AppModule.class,
            injects = QUPService.class
    )
    public static class QUpServiceModule {

    }
}
