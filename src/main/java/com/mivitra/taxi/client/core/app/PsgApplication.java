/*
 * Application entry point that builds the app-wide Dagger graph from AppModule and injects its own
 * LifecycleTracker. It then registers that tracker for component callbacks and as a listener for
 * foreground and background changes, and starts the Facebook SDK. The object graph and the
 * analytics Tracker are both created on first request and reused afterwards.
 */
package com.mivitra.taxi.client.core.app;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mivitra.taxi.R;

import dagger.ObjectGraph;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class PsgApplication extends MultiDexApplication implements LifecycleTracker.Listener {

    @Inject
    LifecycleTracker lifecycleTracker;

    private ObjectGraph appGraph;
    private Tracker tracker;

    public Tracker getTracker() {

        // Built once from the global_tracker XML configuration with advertising-ID collection
        // enabled; later calls return the same Tracker.
        if (tracker == null) {
            // Obtain the shared Tracker instance.
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.global_tracker);
            tracker.enableAdvertisingIdCollection(true);
        }

        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Required initialization logic
        getAppGraph().inject(this);
        // Depends on the inject call just above: lifecycleTracker is null until it runs, so
        // swapping the order throws NullPointerException.
        registerLifecycleCallbacks();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // init facebook SDK
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);

    }

    /**
     * Subclasses can override this to supply other modules. getAppGraph reads it only when the
     * graph is first created.
     */
    protected List<AppModule> createModules() {
        return Collections.singletonList(new AppModule(this));
    }

    public ObjectGraph getAppGraph() {
        // Cached after the first call, so changing what createModules returns later has no effect
        // on the existing graph.
        if (appGraph == null)
            appGraph = ObjectGraph.create(createModules().toArray());

        return appGraph;
    }

    private void registerLifecycleCallbacks() {
        registerComponentCallbacks(lifecycleTracker);
        lifecycleTracker.registerListener(this);
    }

    /**
     * Both listener callbacks are empty, so registering this object with the tracker currently
     * triggers no work.
     */
    @Override
    public void onAppEnteredBackground() {

    }

    @Override
    public void onAppEnteredForeground(Intent intentSocket) {

    }

    public Context getContext() {
        // Relies on onCreate having injected the tracker; called earlier, this throws
        // NullPointerException.
        return lifecycleTracker.getContext();
    }
}
