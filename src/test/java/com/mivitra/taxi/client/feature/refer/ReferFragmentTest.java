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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Refer friends from the drawer: Share fetches the fleet's share text and offers it to a chooser. */
@RunWith(RobolectricTestRunner.class)
public class ReferFragmentTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    @Test
    public void shareOffersTheFleetsReferText() {
        rule.signIn();
        DeviceDB.getInstance(rule.app).addFleetCode("f1");
        QUpMainActivity activity = Robolectric.buildActivity(QUpMainActivity.class).setup().get();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        shadowOf(drawer).performItemClick(((MenuAdapter) drawer.getAdapter()).getPositionById(5));
        StandInServerRule.idleUntil(() -> activity.findViewById(R.id.llShare) != null);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the screens opened so far are not the share
        }

        activity.findViewById(R.id.llShare).performClick();
        Intent[] started = new Intent[1];
        StandInServerRule.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Ride with Fleet One", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Book your next ride with Fleet One.", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
