package com.mivitra.taxi.client.core.app;

import android.app.NotificationManager;
import android.content.Context;

import com.mivitra.taxi.client.feature.notification.QUpNotificationManager;
import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The application graph: one bus, one lifecycle tracker and one notification manager for the
 * whole app. Activities, services and fragments plus their own modules onto it.
 */
@Module(
        injects = PsgApplication.class,
        library = true
)
public class AppModule {

    private final PsgApplication application;

    public AppModule(PsgApplication application) {
        this.application = application;
    }

    @Provides @Singleton
    Bus provideBus() {
        return new Bus();
    }

    @Provides @Singleton
    LifecycleTracker provideLifecycleTracker() {
        return new LifecycleTracker(application);
    }

    @Provides @Singleton
    NotificationManager provideNotificationManager() {
        return (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Provides @Singleton
    QUpNotificationManager provideQUpNotificationManager(NotificationManager notificationManager, Bus bus) {
        return new QUpNotificationManager(application, notificationManager, bus);
    }
}
