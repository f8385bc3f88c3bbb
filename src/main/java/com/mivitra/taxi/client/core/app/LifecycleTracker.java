/*
 * Follows the application's activities through the callbacks it registers in its constructor: a
 * resume stores the activity as current and, after a background signal, tells each listener the
 * app is in front again, while onTrimMemory with TRIM_MEMORY_UI_HIDDEN flips the state the other
 * way. The inBackground flag makes each change fire once.
 */
package com.mivitra.taxi.client.core.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mivitra.taxi.client.core.service.QUPService;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the activity in front and tells its listeners when the app goes to the background
 * (all its UI hidden) and comes back.
 */
public class LifecycleTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    public interface Listener {
        void onAppEnteredBackground();

        /**
         * intentSocket starts the socket service again.
         */
        void onAppEnteredForeground(Intent intentSocket);
    }

    /**
     * Listeners are never removed and are called in registration order; one registered twice hears
     * each change twice.
     */
    private final List<Listener> listeners = new ArrayList<>();
    private Activity currentActivity;
    /**
     * Starts false, so the first resume after launch sends no foreground event.
     */
    private boolean inBackground;

    public LifecycleTracker(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void registerListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * The activity last resumed, until it is destroyed; null when there is none.
     */
    public Context getContext() {
        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        if (inBackground) {
            inBackground = false;
            for (Listener listener : listeners) {
                // Each listener gets its own Intent aimed at QUPService.
                listener.onAppEnteredForeground(new Intent(activity, QUPService.class));
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity: destroying a screen other than the current one leaves the current
        // one in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Repeated UI_HIDDEN calls while already in background are ignored, and other trim levels
        // never set the flag.
        if (level == TRIM_MEMORY_UI_HIDDEN && !inBackground) {
            inBackground = true;
            for (Listener listener : listeners) {
                listener.onAppEnteredBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
