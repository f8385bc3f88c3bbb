/*
 * Hands Dagger 1 the four bindings of AppModule: Bus, LifecycleTracker, NotificationManager and
 * QUpNotificationManager, each keyed by its type's fully qualified name. All four are
 * IS_SINGLETON, matching @Singleton on the module, so each module method runs at most once for the
 * application graph and every graph plused onto it sees the same instance. Only
 * QUpNotificationManager has dependencies; they are looked up in attach, reported in
 * getDependencies and read in get.
 */
package com.mivitra.taxi.client.core.app;

import android.app.NotificationManager;

import com.mivitra.taxi.client.feature.notification.QUpNotificationManager;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of the {@code @Provides} methods of {@link AppModule}, in the form Dagger's code
 * generator writes it (Dagger 1 loads modules only through these adapters).
 */
public final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {
  /**
   * Only PsgApplication is injected straight from this module; screens are injected from graphs
   * plused onto it.
   */
  private static final String[] INJECTS = { "members/com.mivitra.taxi.client.core.app.PsgApplication", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AppModule$$ModuleAdapter() {
    super(AppModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup bindings, AppModule module) {
    // A key that differs from what a requester asks for, such as the Bus key ActivityModule's
    // listener binding requests, leaves that type unbound at link time.
    bindings.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideBusProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.mivitra.taxi.client.core.app.LifecycleTracker", new ProvideLifecycleTrackerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.app.NotificationManager", new ProvideNotificationManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.mivitra.taxi.client.feature.notification.QUpNotificationManager", new ProvideQUpNotificationManagerProvidesAdapter(module));
  }

  public static final class ProvideBusProvidesAdapter extends ProvidesBinding<Bus> implements Provider<Bus> {
    private final AppModule module;

    public ProvideBusProvidesAdapter(AppModule module) {
      // One Bus for the app: whatever one screen posts reaches every subscriber registered on this
      // same instance.
      super("com.squareup.otto.Bus", IS_SINGLETON, "com.mivitra.taxi.client.core.app.AppModule", "provideBus");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Bus get() {
      return module.provideBus();
    }
  }

  public static final class ProvideLifecycleTrackerProvidesAdapter extends ProvidesBinding<LifecycleTracker> implements Provider<LifecycleTracker> {
    private final AppModule module;

    public ProvideLifecycleTrackerProvidesAdapter(AppModule module) {
      // The LifecycleTracker constructor registers itself with the application, so being a
      // singleton also keeps that registration to one.
      super("com.mivitra.taxi.client.core.app.LifecycleTracker", IS_SINGLETON, "com.mivitra.taxi.client.core.app.AppModule", "provideLifecycleTracker");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public LifecycleTracker get() {
      return module.provideLifecycleTracker();
    }
  }

  public static final class ProvideNotificationManagerProvidesAdapter extends ProvidesBinding<NotificationManager> implements Provider<NotificationManager> {
    private final AppModule module;

    public ProvideNotificationManagerProvidesAdapter(AppModule module) {
      // getSystemService is asked once; the cached manager is what QUpNotificationManager
      // receives.
      super("android.app.NotificationManager", IS_SINGLETON, "com.mivitra.taxi.client.core.app.AppModule", "provideNotificationManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public NotificationManager get() {
      return module.provideNotificationManager();
    }
  }

  public static final class ProvideQUpNotificationManagerProvidesAdapter extends ProvidesBinding<QUpNotificationManager> implements Provider<QUpNotificationManager> {
    private final AppModule module;
    private Binding<NotificationManager> notificationManager;
    private Binding<Bus> bus;

    public ProvideQUpNotificationManagerProvidesAdapter(AppModule module) {
      super("com.mivitra.taxi.client.feature.notification.QUpNotificationManager", IS_SINGLETON, "com.mivitra.taxi.client.core.app.AppModule", "provideQUpNotificationManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Both dependencies are bindings of this same module, requested with AppModule as the
      // requester.
      notificationManager = (Binding<NotificationManager>) linker.requestBinding("android.app.NotificationManager", AppModule.class, getClass().getClassLoader());
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AppModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(notificationManager);
      getBindings.add(bus);
    }

    @Override
    public QUpNotificationManager get() {
      // Both values are singletons themselves, so this passes the same NotificationManager and Bus
      // that other injections get.
      return module.provideQUpNotificationManager(notificationManager.get(), bus.get());
    }
  }
}
