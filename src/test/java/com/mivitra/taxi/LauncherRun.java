/*
 * Launches the app's first screen under Robolectric against a local DispatchServer and prints the
 * text of every screen it reaches, without asserting anything. run() sets up the server,
 * optionally stores a passenger in the app's database, starts the server, then alternates show()
 * and next() until no further screen comes. next() pumps the main looper, runs QUPService by hand
 * when the app asks for it, and builds the activity the current screen started. print() walks the
 * view tree depth first. The server is stopped in a finally block, so it stops even when a screen
 * throws.
 */
package com.mivitra.taxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivitra.mapprovider.api.ServiceGenerator;
import com.mivitra.taxi.client.core.service.QUPService;
import com.mivitra.taxi.client.feature.launch.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.dispatch.DispatchServer;

/**
 * The README's start command (mvn test -Dtest=LauncherRun): starts the stand-in dispatch server (also Google's web
 * services, -Dqup.google.url, unless given), launches the
 * launcher activity under Robolectric, follows the screens the app opens and prints what each shows.
 * With -Dqup.run.phone=COUNTRY:NUMBER the server knows that passenger (fleet f1) and the app has it stored.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {

    @Test
    public void run() throws Exception {
        // The port comes from the system property named by DispatchServer.PORT_SETTING and falls
        // back to DEFAULT_PORT when that property is unset.
        int port = Integer.getInteger(DispatchServer.PORT_SETTING, DispatchServer.DEFAULT_PORT);
        DispatchServer server = new DispatchServer(port);
        // A value given on the command line is kept; otherwise the web services URL points at this
        // same server. It is set before the first screen is built.
        System.setProperty(ServiceGenerator.GOOGLE_URL_SETTING, System.getProperty(ServiceGenerator.GOOGLE_URL_SETTING, "http://127.0.0.1:" + port));
        // Fleet f1 exists in every run, but a passenger is added only when qup.run.phone is given.
        server.getState().addFleet("f1", "Fleet One", true);
        String phone = System.getProperty("qup.run.phone");
        if (phone != null) {
            // "US:5551234" splits into country "US" and number "5551234". A value without a colon
            // leaves one part, so parts[1] throws ArrayIndexOutOfBoundsException.
            String[] parts = phone.split(":");
            // The server's passenger and the stored user share id u1 and fleet f1, so the stored
            // user matches a passenger the server knows.
            server.getState().addUser("u1", "f1", parts[0], parts[1], "Ann", "Lee", "ann@example.com");
            com.mivitra.taxi.client.core.model.user.UserInfo user = new com.mivitra.taxi.client.core.model.user.UserInfo();
            user.setUserId("u1");
            user.setFleetId("f1");
            // The number is passed twice, once as the number and once as the full form.
            user.setPhoneFormat(new com.mivitra.taxi.client.core.model.user.PhoneFormat(parts[0], parts[1], parts[1]));
            // The user is written before the splash screen is built, so the app finds it already
            // stored when it starts.
            new com.mivitra.taxi.client.core.database.SqlPersistentStore(RuntimeEnvironment.getApplication()).addUser(user);
        }
        // The server starts only after fleet and passenger are in its state, so no request can
        // reach it before then.
        server.start();
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // At most ten screens are shown. The walk also ends when next() returns null, which
            // means no new screen appeared in time or the started class is not in the app.
            for (int shown = 0; screen != null && shown < 10; shown++) {
                show(screen);
                screen = next(screen);
            }
        } finally {
            server.stop();
        }
    }

    /** Waits (10 s at most) for the screen to start another one, starting QUPService when it is asked for. */
    private static Activity next(Activity screen) throws InterruptedException {
        // 200 rounds of 100 ms of looper time make the 10 s limit. The 50 ms real sleep below
        // gives the server's threads wall-clock time to answer.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Robolectric only records service starts, so a start of QUPService is built and
            // started here with the app's own intent.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null && QUPService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(QUPService.class, service).create().startCommand(0, 1);
            }
            // Only an activity started by the current screen counts; one started from another
            // context is not picked up here.
            Intent started = shadowOf(screen).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                try {
                    // The started class is loaded by name. A component outside the app's classes
                    // ends the walk after printing a note.
                    Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                    return Robolectric.buildActivity(type, started).setup().get();
                } catch (ClassNotFoundException e) {
                    System.out.println("-> " + started.getComponent().getClassName() + " (not in the app)");
                    return null;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        // Printing starts at the window's decor view, so text outside the content view, such as a
        // toolbar title, is printed too.
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here skips the whole subtree, so children of a hidden view are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextView subclasses, so their labels print as well; empty
        // texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
