/*
 * Opens the refer screen from the main screen's drawer and presses Share, checking that a chooser
 * wraps a plain-text ACTION_SEND carrying fleet f1's subject and text, and that a share answer
 * arriving after the screen is destroyed raises no RxJava error. openRefer signs in, stores fleet
 * code f1, builds the main screen, clicks drawer item 5 and drains the activities started so far,
 * so the next started activity a test reads is the one Share causes.
 */
package com.mivitra.taxi.client.feature.refer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.database.DeviceDB;
import com.mivitra.taxi.client.core.menu.MenuAdapter;
import com.mivitra.taxi.support.StandInServerRule;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Refer friends from the drawer: Share fetches the fleet's share text and offers it to a chooser. */
@RunWith(RobolectricTestRunner.class)
public class ReferFragmentTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    @Test
    public void shareOffersTheFleetsReferText() {
        QUpMainActivity activity = openRefer().get();
        activity.findViewById(R.id.llShare).performClick();
        Intent[] started = new Intent[1];
        // Waits until the activity starts something; the chooser keeps the share intent in its
        // EXTRA_INTENT.
        StandInServerRule.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Ride with Fleet One", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Book your next ride with Fleet One.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareTextArrivingAfterTheScreenIsGoneIsDropped() {
        List<Throwable> errors = new ArrayList<>();
        // Collects the errors RxJava could not deliver; the list must still be empty once the
        // answer has had time to arrive.
        RxJavaPlugins.setErrorHandler(errors::add);
        ActivityController<QUpMainActivity> screen = openRefer();
        screen.get().findViewById(R.id.llShare).performClick();
        // The screen is paused, stopped and destroyed before the share text can arrive.
        screen.pause().stop().destroy();
        // The answer gets 2500 ms of wall-clock time while the loop idles.
        long answered = System.currentTimeMillis() + 2500;
        StandInServerRule.idleUntil(() -> System.currentTimeMillis() > answered);
        assertEquals(Collections.emptyList(), errors);
    }

    /** Signed in, the refer screen opened from the drawer, and the screens opened so far forgotten. */
    private ActivityController<QUpMainActivity> openRefer() {
        rule.signIn();
        // Fleet code f1 is stored on the device; the share text checked is fleet f1's.
        DeviceDB.getInstance(rule.app).addFleetCode("f1");
        ActivityController<QUpMainActivity> screen = Robolectric.buildActivity(QUpMainActivity.class).setup();
        QUpMainActivity activity = screen.get();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        shadowOf(drawer).performItemClick(((MenuAdapter) drawer.getAdapter()).getPositionById(5));
        StandInServerRule.idleUntil(() -> activity.findViewById(R.id.llShare) != null);
        // Drains the intents started so far, so the first one read later comes from Share.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the screens opened so far are not the share
        }
        return screen;
    }
}
