/*
 * Drives QUPService against a local DispatchServer that StandInServerRule provides. Two tests
 * start at the splash screen through nextScreenAfterSplash: it waits for the splash to ask for the
 * service, starts the service with that intent, runs the user's steps, and returns the class of
 * the next screen. The other two tests hand RxJava a TestScheduler before the service exists, so
 * the answer timeout can be jumped past at once. They record what the service posts on its Otto
 * bus.
 */
package com.mivitra.taxi.client.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.response.ErrorNetwork;
import com.mivitra.taxi.client.core.model.user.PhoneFormat;
import com.mivitra.taxi.client.core.model.user.UserInfo;
import com.mivitra.taxi.client.core.service.event.SocketEvent;
import com.mivitra.taxi.client.feature.launch.SplashActivity;
import com.mivitra.taxi.client.feature.intro.IntroActivity;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.socket.client.Socket;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.mivitra.taxi.support.StandInServerRule;

import standin.dispatch.DispatchServer;

/** QUPService against the stand-in dispatch server, from the splash screen on. */
@RunWith(RobolectricTestRunner.class)
public class QUPServiceTest {

    /**
     * rule.server and rule.service are public fields that the tests overwrite: a replaced server,
     * and the service each test builds.
     */
    @Rule
    public StandInServerRule rule = new StandInServerRule();

    @Test
    public void freshInstallWithTheServerDownGoesToTheIntro() {
        // With no stored user and the server down, the splash goes to the intro. The empty
        // runnable means the user does nothing there.
        rule.server.stop();
        assertEquals(IntroActivity.class.getName(), nextScreenAfterSplash(() -> { }));
    }

    @Test
    public void storedPassengerWithTheServerDownTriesAgainOnceItIsUp() {
        rule.server.stop();
        UserInfo user = new UserInfo();
        user.setUserId("u1");
        user.setFleetId("f1");
        user.setPhoneFormat(new PhoneFormat("US", "5551234", "+1 555 1234"));
        // A stored passenger makes the app try to reach the server, and that fails while the
        // server is stopped.
        SqlPersistentStore.getInstance(rule.app).addUser(user);

        assertEquals(QUpMainActivity.class.getName(), nextScreenAfterSplash(() -> {
            // The error dialog shows up only after the failed attempt, so the test waits for it
            // before reading its message.
            StandInServerRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(rule.app.getString(R.string.error_connection),
                    ((TextView) dialog.findViewById(R.id.tv_content_mess)).getText().toString());
            // a stopped server cannot start again: a new one on the same port
            rule.server = new DispatchServer(Integer.getInteger(DispatchServer.PORT_SETTING));
            // The new server starts empty, so fleet and passenger are added again before it
            // starts.
            rule.server.getState().addFleet("f1", "Fleet One", true);
            rule.server.getState().addUser("u1", "f1", "US", "5551234", "Ann", "Lee", "ann@example.com");
            rule.server.start();
            // The positive button retries. With the server up, the retry leads on to
            // QUpMainActivity.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }));
        // the register answer updated the stored user
        assertEquals("Ann", SqlPersistentStore.getInstance(rule.app).getUser().getFirstName());
    }

    @Test
    public void unansweredRequestTimesOutAsErrorNetwork() {
        TestScheduler time = new TestScheduler();
        // RxJava now hands out this TestScheduler for computation work. It is set before the
        // service is built, so the service's timers fire only when the test moves this clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        // Built directly, without the splash screen's intent.
        rule.service = Robolectric.buildService(QUPService.class).create().startCommand(0, 1);
        Bus bus = rule.service.get().eventBus;
        List<Object> posted = new ArrayList<>();
        // Otto delivers to the @Subscribe methods of a registered object, so this object records
        // connection statuses and network errors in the order they are posted.
        Object subscriber = new Object() {
            @Subscribe
            public void onSocketEvent(SocketEvent event) {
                posted.add(event.status);
            }

            @Subscribe
            public void onErrorNetwork(ErrorNetwork error) {
                posted.add(error);
            }
        };
        bus.register(subscriber);
        // Requests are posted only once the socket has connected, so a timeout cannot come from a
        // missing connection.
        StandInServerRule.idleUntil(() -> posted.contains(Socket.EVENT_CONNECT));

        // an event the stand-in server does not answer
        RequestEvent request = new RequestEvent("unansweredEvent");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener gets the bus and a plain activity to report through.
        request.setListener(new QUpImplement(bus, screen));
        bus.post(request);
        // Moving the fake clock ANSWER_TIMEOUT seconds ahead fires the request's timer at once,
        // with no real waiting.
        time.advanceTimeBy(QUPService.ANSWER_TIMEOUT, TimeUnit.SECONDS);
        StandInServerRule.idleUntil(() -> posted.get(posted.size() - 1) instanceof ErrorNetwork);

        // The error names the event that went unanswered.
        assertEquals("unansweredEvent", ((ErrorNetwork) posted.get(posted.size() - 1)).getAction());
    }

    @Test
    public void twoAnsweredRequestsOfOneNameLeaveNoTimerBehind() {
        TestScheduler time = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        // signIn fills rule.service with a connected, signed-in service.
        rule.signIn();
        Bus bus = rule.service.get().eventBus;
        List<Object> errors = new ArrayList<>();
        Object subscriber = new Object() {
            @Subscribe
            public void onErrorNetwork(ErrorNetwork error) {
                errors.add(error);
            }
        };
        bus.register(subscriber);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Two requests with the same event name go out back to back. The server answers both.
        for (int i = 0; i < 2; i++) {
            RequestEvent request = new RequestEvent(new JSONObject(), "getListForceRating");
            request.setListener(new QUpImplement(bus, screen));
            bus.post(request);
        }
        // Two seconds of real time let both answers arrive, while the TestScheduler stays put.
        long settled = System.currentTimeMillis() + 2000;
        StandInServerRule.idleUntil(() -> System.currentTimeMillis() > settled);

        // If either answer had left its timer pending, moving past ANSWER_TIMEOUT would post an
        // ErrorNetwork now.
        time.advanceTimeBy(QUPService.ANSWER_TIMEOUT, TimeUnit.SECONDS);
        // Runs what the timers queued on the main thread before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(errors.isEmpty());
    }

    /** Runs the splash screen, then what the user does there, until it starts the next screen; returns its class. */
    private String nextScreenAfterSplash(Runnable user) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of looper time let the splash finish and ask for QUPService.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent start = shadowOf(rule.app).getNextStartedService();
        assertNotNull(start);
        // The splash marks its start with startByUser set to true.
        assertTrue(start.getBooleanExtra("startByUser", false));
        // Robolectric only records the start, so the service is built from that intent and kept in
        // the rule.
        rule.service = Robolectric.buildService(QUPService.class, start).create().startCommand(0, 1);
        user.run();
        // An array of one lets the lambda keep the intent it finds.
        Intent[] next = new Intent[1];
        StandInServerRule.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }
}
