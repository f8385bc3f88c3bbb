package com.mivitra.taxi.client.core.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.event.Action0;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.service.QUpImplement;
import com.mivitra.taxi.client.core.service.QUpListener;
import com.mivitra.taxi.client.core.service.event.SocketEvent;
import com.mivitra.taxi.client.core.util.Messages;
import com.mivitra.taxi.client.core.util.Observables;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.ObjectGraph;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * Base screen: sets the layout from getLayoutResId(), the view with id R.id.toolbar (if the
 * layout has one) as the support action bar, injects the screen from an activity graph
 * (ActivityModule + FragmentModule on the application graph), binds ButterKnife, and keeps the
 * screen on the bus while it is resumed.
 *
 * Socket requests go to QUPService as RequestEvents posted on the bus. While the service reports
 * the socket as disconnected (SocketEvent "disconnect") requests wait here and a "no connection"
 * bar is shown; on "connect" they are sent and the bar goes. If a connect attempt fails
 * ("connect_error") while requests wait, the user may drop them or send them anyway; a screen
 * that leaves the front hands them to the service, which keeps requests until it is connected.
 */
public abstract class PsgActivity extends AppCompatActivity {

    static final int CONNECTION_VIEW_DELAY = 1000;

    @Inject
    protected Bus bus;

    @Inject
    protected LifecycleTracker contextTracker;

    @Inject
    QUpListener listener;

    protected Toolbar toolbar;
    protected FirebaseAnalytics mFirebaseAnalytics;

    private ObjectGraph activityGraph;
    /**
     * 1 created, 2 started, 3 resumed, 4 paused, 5 stopped or destroyed.
     */
    private int state;
    private boolean connected = true;
    private final Set<RequestEvent> pendingRequests = new LinkedHashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View connectionView;

    /**
     * Otto finds only the methods a registered class declares itself, so the base screen's
     * subscriptions live on this object.
     */
    private final Object socketEvents = new Object() {
        @Subscribe
        public void onSocketEvent(SocketEvent event) {
            PsgActivity.this.onSocketEvent(event);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        activityGraph = ((PsgApplication) getApplication()).getAppGraph()
                .plus(new ActivityModule(this), new FragmentModule());
        activityGraph.inject(this);
        ButterKnife.bind(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setState(1);
    }

    protected abstract int getLayoutResId();

    @Override
    protected void onStart() {
        super.onStart();
        setState(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setState(3);
        bus.register(this);
        bus.register(socketEvents);
    }

    @Override
    protected void onPause() {
        // Away from the front the screen hears no SocketEvent, so the service keeps what waits.
        connected = true;
        sendPendingRequests();
        removeConnectionView();
        bus.unregister(socketEvents);
        bus.unregister(this);
        setState(4);
        super.onPause();
    }

    @Override
    protected void onStop() {
        setState(5);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        setState(5);
        super.onDestroy();
    }

    private void setState(int state) {
        this.state = state;
        ((QUpImplement) listener).setState(state);
    }

    public int getState() {
        return state;
    }

    public void inject(Object object) {
        activityGraph.inject(object);
    }

    protected void initViews() {
    }

    protected void setupViews() {
    }

    protected void initScreen() {
    }

    protected View findById(int id) {
        return findViewById(id);
    }

    /**
     * Sends a socket request; the answer goes to the request's listener, or to this screen's.
     */
    public void callSocket(RequestEvent event) {
        if (event.getListener() == null) {
            event.setListener(listener);
        }
        if (connected) {
            bus.post(event);
        } else {
            pendingRequests.add(event);
            showConnectionView();
        }
    }

    void onSocketEvent(SocketEvent event) {
        if (Socket.EVENT_DISCONNECT.equals(event.status)) {
            connected = false;
            showConnectionView();
        } else if (Socket.EVENT_CONNECT.equals(event.status)) {
            connected = true;
            sendPendingRequests();
            handler.postDelayed(PsgActivityRemoveConnectionView.create(this), CONNECTION_VIEW_DELAY);
        } else if (Socket.EVENT_CONNECT_ERROR.equals(event.status) && !pendingRequests.isEmpty()) {
            Messages.showMessageConfirm(this, R.string.error_connection, R.string.cancel, R.string.try_again,
                    PsgActivityOnCancel.create(this), PsgActivityOnTryAgain.create(this));
        }
    }

    private void sendPendingRequests() {
        Observable.fromIterable(new ArrayList<>(pendingRequests))
                .filter(PsgActivityTakePendingRequest.create(pendingRequests))
                .subscribe(PsgActivitySendPendingRequest.create(this));
    }

    // Cancel: the waiting requests are dropped.
    static void onCancelClicked(PsgActivity activity) {
        activity.pendingRequests.clear();
    }

    // Try again: the waiting requests go to the service, which retries its connection.
    static void onTryAgainClicked(PsgActivity activity) {
        activity.connected = true;
        activity.sendPendingRequests();
    }

    private void showConnectionView() {
        if (connectionView == null) {
            TextView view = new TextView(this);
            view.setText(R.string.no_connection_try_again);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 8, 0, 8);
            view.setBackgroundColor(Color.DKGRAY);
            view.setTextColor(Color.WHITE);
            ((ViewGroup) findViewById(android.R.id.content)).addView(view,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            connectionView = view;
        }
    }

    void removeConnectionView() {
        if (connected && connectionView != null) {
            ((ViewGroup) connectionView.getParent()).removeView(connectionView);
            connectionView = null;
        }
    }

    /**
     * The screen's ad space. A stored Banner declares no field to show, so there is no banner
     * view to set up, add or remove.
     */
    protected void setupAds() {
    }

    protected void addAdsView() {
    }

    protected void removeAdsView() {
    }

    protected void runAction(final Action0 action) {
        Observable
                .create(PsgActivityEmitValue.create())
                .compose(Observables.apply())
                .subscribe(PsgActivityRunAction.create(action), PsgActivityOnActionError.create());
    }

    // Emits a single placeholder value so the action runs through the applied schedulers.
    static void emitValue(ObservableEmitter emitter) {
        emitter.onNext("value");
        emitter.onComplete();
    }

    static void runAction(Action0 action, Object result) {
        action.call();
    }

    /**
     * Brings cls to the front, closing the screens above it.
     */
    protected void openActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Starts a new cls screen.
     */
    protected void launchActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Closes this screen and starts a new cls screen in its place.
     */
    protected void finishScreen(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }
}
