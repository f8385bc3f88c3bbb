package com.mivitra.taxi.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mivitra.mapprovider.api.ServiceGenerator;
import com.mivitra.taxi.client.core.database.DeviceDB;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.user.PhoneFormat;
import com.mivitra.taxi.client.core.model.user.UserInfo;
import com.mivitra.taxi.client.core.service.QUPService;

import io.reactivex.plugins.RxJavaPlugins;

import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import standin.dispatch.DispatchServer;

/**
 * For job tests: the stand-in dispatch server on a free loopback port (the app's server and Google settings point at it),
 * a fresh store, and, on demand, a signed-in passenger with QUPService connected.
 */
public class StandInServerRule extends ExternalResource {

    public DispatchServer server;
    public Application app;
    public ServiceController<QUPService> service;

    @Override
    protected void before() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty(DispatchServer.PORT_SETTING, String.valueOf(port));
        System.setProperty(ServiceGenerator.GOOGLE_URL_SETTING, "http://127.0.0.1:" + port);
        server = new DispatchServer(port);
        server.start();
        app = RuntimeEnvironment.getApplication();
        // the stores are singletons: new ones on this test's files
        new SqlPersistentStore(app);
        ReflectionHelpers.setStaticField(DeviceDB.class, "instance", null);
    }

    @Override
    protected void after() {
        if (service != null) {
            service.destroy();
        }
        server.stop();
        RxJavaPlugins.reset();
        SqlPersistentStore.getInstance(app).reset(app);
    }

    /**
     * A passenger known to the server (fleet f1, as the test set it up, else a plain one) and stored in the app, with
     * QUPService started and signed in, its sign-in answer stored.
     */
    public UserInfo signIn() {
        if (!server.getState().fleets.containsKey("f1")) {
            server.getState().addFleet("f1", "Fleet One", true);
        }
        server.getState().addUser("u1", "f1", "US", "5551234", "Ann", "Lee", "ann@example.com");
        UserInfo user = new UserInfo();
        user.setUserId("u1");
        user.setFleetId("f1");
        user.setPhoneFormat(new PhoneFormat("US", "5551234", "+1 555 1234"));
        SqlPersistentStore.getInstance(app).addUser(user);
        service = Robolectric.buildService(QUPService.class).create().startCommand(0, 1);
        // until the app has stored the sign-in answer (the user, the fleet and the revisions), which would replace what a
        // test stores next; the server starts the session before it answers, so the passenger is online by then
        idleUntil(() -> SqlPersistentStore.getInstance(app).getRVSSetting() != null);
        return SqlPersistentStore.getInstance(app).getUser();
    }

    /** A booking of u1 in fleet f1, in dollars, waiting for a driver on the server, with this request. */
    public Map<String, Object> booking(String bookId, Map<String, Object> request) {
        Map<String, Object> booking = new LinkedHashMap<>();
        booking.put("bookId", bookId);
        booking.put("userId", "u1");
        booking.put("fleetId", "f1");
        booking.put("status", "pending");
        booking.put("currencyISO", "USD");
        booking.put("request", request);
        server.getState().bookings.put(bookId, booking);
        return booking;
    }

    /** A driver as the server sends him (the app's drvInfo keys). */
    public static Map<String, Object> driver() {
        Map<String, Object> driver = new LinkedHashMap<>();
        driver.put("userId", "d7");
        driver.put("firstName", "Bao");
        driver.put("lastName", "Tran");
        driver.put("phone", "+15550007");
        driver.put("plateNumber", "51A-12345");
        driver.put("liked", "12");
        driver.put("avatar", "");
        driver.put("vehicleAvatar", "");
        driver.put("vehicleMakeName", "Toyota");
        driver.put("vehicleModelName", "Vios");
        return driver;
    }

    /** A Visa card of the passenger as the server keeps it. */
    public static Map<String, Object> card(String id, String mask, String holder) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", id);
        card.put("cardMask", mask);
        card.put("cardHolder", holder);
        card.put("expiredDate", "12/30");
        card.put("cardType", "Visa");
        card.put("gateway", "Stripe");
        card.put("type", 0);
        card.put("crossZone", false);
        card.put("localToken", "tok_" + id);
        return card;
    }

    /** The first view of this type in the tree, depth first, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Idles the main looper, where the socket's answers arrive, until the condition holds (20 s at most, for a loaded machine). */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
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
