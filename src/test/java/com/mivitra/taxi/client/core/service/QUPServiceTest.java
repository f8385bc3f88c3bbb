package com.mivitra.taxi.client.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.response.ErrorNetwork;
import com.mivitra.taxi.client.core.model.user.PhoneFormat;
import com.mivitra.taxi.client.core.model.user.UserInfo;
import com.mivitra.taxi.client.core.service.event.SocketEvent;
import com.mivitra.taxi.client.feature.launch.SplashActivity;
import com.mivitra.taxi.client.feature.signin.FleetCodeActivity;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.socket.client.Socket;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.dispatch.DispatchServer;

/** QUPService against the stand-in dispatch server, from the splash screen on. */
@RunWith(RobolectricTestRunner.class)
public class QUPServiceTest {

    private DispatchServer server;
    private ServiceController<QUPService> service;
    private Application app;

    @Before
    public void startServer() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty(QUPService.SERVER_PORT_SETTING, String.valueOf(port));
        server = new DispatchServer(port);
        server.start();
        app = RuntimeEnvironment.getApplication();
        // the store is a singleton: a new one on this test's files
        new SqlPersistentStore(app);
    }

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        server.stop();
        RxJavaPlugins.reset();
        SqlPersistentStore.getInstance(app).reset(app);
    }

    @Test
    public void freshInstallGoesToFleetCode() {
        assertEquals(FleetCodeActivity.class.getName(), nextScreenAfterSplash());
    }

    @Test
    public void registeredUserGoesToMainScreen() {
        server.getState().addFleet("f1", "Fleet One", true);
        server.getState().addUser("u1", "f1", "US", "5551234", "Ann", "Lee", "ann@example.com");
        UserInfo user = new UserInfo();
        user.setUserId("u1");
        user.setFleetId("f1");
        user.setPhoneFormat(new PhoneFormat("US", "5551234", "+1 555 1234"));
        SqlPersistentStore.getInstance(app).addUser(user);

        assertEquals(QUpMainActivity.class.getName(), nextScreenAfterSplash());
        // the register answer updated the stored user
        assertEquals("Ann", SqlPersistentStore.getInstance(app).getUser().getFirstName());
    }

    @Test
    public void unansweredRequestTimesOutAsErrorNetwork() {
        TestScheduler time = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        service = Robolectric.buildService(QUPService.class).create().startCommand(0, 1);
        Bus bus = service.get().eventBus;
        List<Object> posted = new ArrayList<>();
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
        idleUntil(() -> posted.contains(Socket.EVENT_CONNECT));

        // an event the stand-in server does not answer
        RequestEvent request = new RequestEvent("unansweredEvent");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        request.setListener(new QUpImplement(bus, screen));
        bus.post(request);
        time.advanceTimeBy(QUPService.ANSWER_TIMEOUT, TimeUnit.SECONDS);
        idleUntil(() -> posted.get(posted.size() - 1) instanceof ErrorNetwork);

        assertEquals("unansweredEvent", ((ErrorNetwork) posted.get(posted.size() - 1)).getAction());
    }

    /** Runs the splash screen until it starts the next screen, and returns that screen's class. */
    private String nextScreenAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull(start);
        assertTrue(start.getBooleanExtra("startByUser", false));
        service = Robolectric.buildService(QUPService.class, start).create().startCommand(0, 1);
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    private interface Condition {
        boolean met();
    }

    /** Idles the main looper, where the socket's answers arrive, until the condition holds (10 s at most). */
    private static void idleUntil(Condition condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
