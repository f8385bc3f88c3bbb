/*
 * Starts the splash activity through its full lifecycle under Robolectric and checks three things:
 * the application object is PsgApplication, it reports that activity as its current context, and
 * it has built its graph. It then checks that the activity's content holds a single view tree with
 * the same shape as a fresh inflation of the splash layout. assertSameTree walks both hierarchies
 * in step and compares class, id and child count at each node.
 */
package com.mivitra.taxi.client.feature.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts: PsgApplication builds its object graph and the splash screen shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityStartTest {

    @Test
    public void applicationBuildsItsGraphAndSplashShowsItsLayout() {
        // setup() drives create, start and resume in order, so every later check sees the activity
        // as it stands once resumed.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof PsgApplication);
        PsgApplication psgApplication = (PsgApplication) application;
        // The graph injected the application's LifecycleTracker, which now knows the resumed splash.
        assertSame(activity, psgApplication.getContext());
        assertNotNull(psgApplication.getAppGraph());
        assertEquals(3, activity.getState());

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        // Passing attachToRoot false gives a detached copy to compare against, so content still
        // holds only the one child counted above.
        View expected = LayoutInflater.from(activity).inflate(R.layout.splash_activity, content, false);
        assertSameTree(expected, content.getChildAt(0));
    }

    /**
     * Only class, id and child order are compared; text, sizes and other attributes are not. The
     * cast of actual to ViewGroup follows the class check, so it cannot fail when expected is a
     * group.
     */
    private static void assertSameTree(View expected, View actual) {
        assertEquals(expected.getClass(), actual.getClass());
        assertEquals(expected.getId(), actual.getId());
        if (expected instanceof ViewGroup) {
            ViewGroup expectedGroup = (ViewGroup) expected;
            ViewGroup actualGroup = (ViewGroup) actual;
            assertEquals(expectedGroup.getChildCount(), actualGroup.getChildCount());
            for (int i = 0; i < expectedGroup.getChildCount(); i++) {
                assertSameTree(expectedGroup.getChildAt(i), actualGroup.getChildAt(i));
            }
        }
    }
}
