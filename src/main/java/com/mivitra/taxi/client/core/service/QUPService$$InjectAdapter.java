/*
 * Supplies QUPService instances to Dagger and fills three of their fields. attach asks the linker
 * for bindings of the event bus, the notification manager and the lifecycle tracker, and
 * getDependencies reports them as member-injection dependencies. get and injectMembers then copy
 * each binding's value into the service. attach has to run before get or injectMembers, because
 * the three binding fields stay null until it does.
 */
package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.app.LifecycleTracker;
import com.mivitra.taxi.client.feature.notification.QUpNotificationManager;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding that injects the fields of {@link QUPService}.
 */
public final class QUPService$$InjectAdapter extends Binding<QUPService> {
  private Binding<Bus> busBinding;
  private Binding<QUpNotificationManager> notificationManagerBinding;
  private Binding<LifecycleTracker> lifecycleTrackerBinding;

  public QUPService$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so every get call constructs a fresh
    // QUPService.
    super("com.mivitra.taxi.client.core.service.QUPService",
        "members/com.mivitra.taxi.client.core.service.QUPService", false,
        QUPService.class);
  }

  @Override
  public void attach(Linker linker) {
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus",
        QUPService.class, getClass().getClassLoader());
    notificationManagerBinding = (Binding<QUpNotificationManager>) linker.requestBinding("com.mivitra.taxi.client.feature.notification.QUpNotificationManager",
        QUPService.class, getClass().getClassLoader());
    lifecycleTrackerBinding = (Binding<LifecycleTracker>) linker.requestBinding("com.mivitra.taxi.client.core.app.LifecycleTracker",
        QUPService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member dependencies are reported, since get uses the no-argument constructor.
    injectMembersBindings.add(busBinding);
    injectMembersBindings.add(notificationManagerBinding);
    injectMembersBindings.add(lifecycleTrackerBinding);
  }

  @Override
  public QUPService get() {
    QUPService result = new QUPService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(QUPService object) {
    object.eventBus = busBinding.get();
    object.notificationManager = notificationManagerBinding.get();
    object.lifecycleTracker = lifecycleTrackerBinding.get();
  }
}
