/*
 * Exercises the way in from the launcher: splash, intro, fleet code, phone sign-in, profile
 * completion, forced and optional update, and logging out, each test moving from screen to screen
 * as the app decides. screen holds the one screen in front; next waits for the intent that screen
 * started and show builds the new screen in its place, so each assertion reads the screen the app
 * actually opened. afterSplash destroys any earlier QUPService and builds a new one from the
 * intent the splash screen starts. The DeviceDB singleton is cleared before and after each test,
 * and the server state gains an active fleet f1 and an inactive fleet f2.
 */
package com.mivitra.taxi.client.feature.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.database.DeviceDB;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.menu.MenuAdapter;
import com.mivitra.taxi.client.core.model.user.PhoneFormat;
import com.mivitra.taxi.client.core.model.user.UserInfo;
import com.mivitra.taxi.client.core.service.QUPService;
import com.mivitra.taxi.client.feature.intro.IntroActivity;
import com.mivitra.taxi.client.feature.launch.SplashActivity;
import com.mivitra.taxi.client.feature.profile.ProfileEditActivity;
import com.mivitra.taxi.client.feature.update.UpdateActivity;
import com.mivitra.taxi.support.StandInServerRule;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.dispatch.State;

/** Getting in from the launcher: intro, fleet code, phone sign-in, profile completion, update screen, log out. */
@RunWith(RobolectricTestRunner.class)
public class GettingInTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    private State state;
    /**
     * Controller of the screen in front; null until the first show, so that call pauses and
     * destroys nothing.
     */
    private ActivityController<? extends Activity> screen;

    @Before
    public void freshDevice() {
        // DeviceDB is a singleton holding an earlier test's preferences: a fresh install has none
        ReflectionHelpers.setStaticField(DeviceDB.class, "instance", null);
        // the main screen's booking map asks for the location otherwise
        shadowOf(rule.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // f1 is active and f2 inactive; the refusal tests rely on f2's flag.
        state = rule.server.getState();
        state.addFleet("f1", "Fleet One", true);
        state.addFleet("f2", "Fleet Two", false);
    }

    @After
    public void forgetDevice() {
        // Cleared again so the instance this test created is not seen by later tests.
        ReflectionHelpers.setStaticField(DeviceDB.class, "instance", null);
    }

    @Test
    public void freshInstallSkipsTheIntroEntersFleetCodeSignsInNewPhoneAndCompletesProfile() {
        // A fresh install opens the intro.
        assertEquals(IntroActivity.class, afterSplash().getClass());
        click(R.id.btnSkipIntro);
        assertEquals(FleetCodeActivity.class, next().getClass());
        // the intro was seen: the next start goes straight to fleet code
        Activity fleetCode = afterSplash();
        assertEquals(FleetCodeActivity.class, fleetCode.getClass());
        type(R.id.edtFleetCode, "f1");
        click(R.id.btnContinueFleet);

        Activity signIn = next();
        assertEquals(SignInActivity.class, signIn.getClass());
        // Continuing with f1 stored it as the device's fleet.
        assertEquals("f1", DeviceDB.getInstance(rule.app).getFleetId());
        // A phone unknown to the server creates a user with editedProfile false, so the profile
        // screen follows; the server keeps the full number as +1 followed by the number.
        Activity profile = signIn("5559876");
        assertEquals(ProfileEditActivity.class, profile.getClass());
        Map<String, Object> user = state.findUserByPhone("f1", "US", "5559876");
        assertEquals(false, user.get("editedProfile"));
        assertEquals("+15559876", ((Map<?, ?>) user.get("phone")).get("full"));

        type(R.id.edtFirstName, "Bo");
        type(R.id.edtLastName, "Chen");
        type(R.id.edtEmail, "bo@example.com");
        shadowOf(profile).clickMenuItem(R.id.actionSave);

        // Saving opens the main screen and sets editedProfile on the server and in the stored
        // UserInfo.
        assertEquals(QUpMainActivity.class, next().getClass());
        assertEquals(true, user.get("editedProfile"));
        UserInfo stored = SqlPersistentStore.getInstance(rule.app).getUser();
        assertEquals(user.get("userId"), stored.getUserId());
        assertEquals("Bo", stored.getFirstName());
        assertTrue(stored.isEditedProfile());
    }

    @Test
    public void logOutFromTheDrawerThenSignInAgain() {
        DeviceDB.getInstance(rule.app).addFleetCode("f1");
        rule.signIn();
        Activity main = show(QUpMainActivity.class, null);
        ListView drawer = main.findViewById(R.id.left_drawer);
        // performItemClick on the ListView itself runs its item listener with the row of menu id 8
        // and 8 as the row id.
        drawer.performItemClick(null, ((MenuAdapter) drawer.getAdapter()).getPositionById(8), 8);

        Activity signIn = next();
        assertEquals(SignInActivity.class, signIn.getClass());
        // Logging out leaves no connection on the server and no stored user.
        assertTrue(state.online.isEmpty());
        assertNull(SqlPersistentStore.getInstance(rule.app).getUser());

        // 5551234 is u1's phone on the server, so signing in again stores u1.
        assertEquals(QUpMainActivity.class, signIn("5551234").getClass());
        assertEquals("u1", SqlPersistentStore.getInstance(rule.app).getUser().getUserId());
    }

    @Test
    public void updateScreenForcedThenReminder() {
        storeKnownUser();
        // A minimum revision of 4.7.0 forces the update: no remind button, and the forced-update
        // text.
        state.minRevision = "4.7.0";
        Activity forced = afterSplash();
        assertEquals(UpdateActivity.class, forced.getClass());
        assertEquals(View.GONE, forced.findViewById(R.id.btn_remind).getVisibility());
        assertEquals(forced.getString(R.string.inform_force_update), text(R.id.txtUpdate));
        click(R.id.btn_update_now);
        Intent market = shadowOf(forced).getNextStartedActivity();
        // Update now opens the store page for this package.
        assertEquals("market://details?id=" + forced.getPackageName(), market.getDataString());

        // The minimum revision drops and 4.7.0 is only the current app revision, so the update is
        // offered with a remind button.
        state.minRevision = "4.6.1800";
        state.appRevision = "4.7.0";
        Activity reminder = afterSplash();
        assertEquals(UpdateActivity.class, reminder.getClass());
        assertEquals(View.VISIBLE, reminder.findViewById(R.id.btn_remind).getVisibility());
        // No records the reminder in DeviceDB and goes on to the main screen.
        click(R.id.btn_no);
        assertTrue(DeviceDB.getInstance(rule.app).isUpdateAppReminded());
        assertEquals(QUpMainActivity.class, next().getClass());
        // reminded once: the next start goes straight to the main screen
        assertEquals(QUpMainActivity.class, afterSplash().getClass());
    }

    @Test
    public void unknownOrInactiveFleetCodeEmptyPhoneAndInactiveFleetAreRefused() {
        // the app's service, as the splash screen left it
        rule.service = Robolectric.buildService(QUPService.class).create();
        Activity fleetCode = show(FleetCodeActivity.class, null);
        // nofleet is unknown and f2 inactive: each gives its own toast, no screen is started and
        // no fleet id is stored.
        assertToastAfter(R.id.btnContinueFleet, R.id.edtFleetCode, "nofleet", R.string.error_input_fleet_code_invalid);
        assertToastAfter(R.id.btnContinueFleet, R.id.edtFleetCode, "f2", R.string.fleet_inactive);
        assertNull(shadowOf(fleetCode).getNextStartedActivity());
        assertNull(DeviceDB.getInstance(rule.app).getFleetId());

        // the sign-in screen as an inactive fleet's code left it
        DeviceDB.getInstance(rule.app).addFleetCode("f2");
        show(SignInActivity.class, null);
        // The terms checkbox is ticked once; an empty phone and then a number under inactive f2
        // are refused, and the server creates no user.
        click(R.id.llCheckbox);
        assertToastAfter(R.id.btn_send, R.id.phone, "", R.string.error_input_phone);
        assertToastAfter(R.id.btn_send, R.id.phone, "5559876", R.string.error_fleet_inactive);
        assertTrue(state.users.isEmpty());
    }

    @Test
    public void aStoredPassengerOfAnInactiveFleetIsToldSoAndTheSplashCloses() {
        storeKnownUser();
        // The stored passenger's fleet f1 turns inactive on the server before the app starts.
        state.fleets.get("f1").put("active", false);
        ShadowToast.reset();
        // The splash screen is built through show so screen holds it and its isFinishing can be
        // checked at the end.
        show(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The same start as afterSplash, without next, because the splash opens no further screen
        // here.
        rule.service = Robolectric.buildService(QUPService.class, shadowOf(rule.app).getNextStartedService()).create().startCommand(0, 1);
        StandInServerRule.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(rule.app.getString(R.string.error_fleet_inactive), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.get().isFinishing());
    }

    /**
     * Types input into field, clicks button and waits for a toast; the reset keeps an earlier
     * toast from ending the wait.
     */
    private void assertToastAfter(int button, int field, String input, int message) {
        ShadowToast.reset();
        type(field, input);
        click(button);
        StandInServerRule.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.get().getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** A passenger known to the server and stored in the app, not yet connected. */
    private void storeKnownUser() {
        // The server and the device both hold u1 of fleet f1 with the same phone.
        state.addUser("u1", "f1", "US", "5551234", "Ann", "Lee", "ann@example.com");
        UserInfo user = new UserInfo();
        user.setUserId("u1");
        user.setFleetId("f1");
        user.setPhoneFormat(new PhoneFormat("US", "5551234", "+15551234"));
        SqlPersistentStore.getInstance(rule.app).addUser(user);
    }

    /** Starts from the launcher: the splash screen starts QUPService, whose register answer picks the next screen. */
    private Activity afterSplash() {
        // Null before the first start of a test; otherwise the old service is destroyed so the one
        // built below replaces it.
        if (rule.service != null) {
            rule.service.destroy();
        }
        show(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent start = shadowOf(rule.app).getNextStartedService();
        rule.service = Robolectric.buildService(QUPService.class, start).create().startCommand(0, 1);
        // At this point screen holds the splash, so next reads the screen the splash flow started.
        return next();
    }

    /** Types the number, accepts the terms and sends it; returns the screen that follows. */
    private Activity signIn(String number) {
        type(R.id.phone, number);
        click(R.id.llCheckbox);
        click(R.id.btn_send);
        return next();
    }

    /** The screen the shown one started, shown in its place. */
    @SuppressWarnings("unchecked")
    private Activity next() {
        Intent[] next = new Intent[1];
        // Reads intents started by the screen in front, not by the application; the first one
        // found is used whatever its class.
        StandInServerRule.idleUntil(() -> (next[0] = shadowOf(screen.get()).getNextStartedActivity()) != null);
        try {
            // The class is loaded by the intent's component name and built with that intent, so
            // its extras reach the new screen; an unknown name fails the test as an
            // AssertionError.
            return show((Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Shows a screen; the one before is paused first and then destroyed, as when it finishes. */
    private Activity show(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> previous = screen;
        if (previous != null) {
            previous.pause();
        }
        screen = Robolectric.buildActivity(cls, intent).setup();
        if (previous != null) {
            previous.stop().destroy();
        }
        return screen.get();
    }

    private void type(int id, String text) {
        ((EditText) screen.get().findViewById(id)).setText(text);
    }

    private void click(int id) {
        screen.get().findViewById(id).performClick();
        // Runs the main looper so work posted by the click is done before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }
}
