package com.mivitra.taxi.client.feature.notification;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link NotificationService}'s members. This adapter knows how
 * to construct injected objects and inject their members. It is used to inject
 * dependencies of {@link NotificationService}.
 */
public final class NotificationService$$InjectAdapter extends Binding<NotificationService> {
  /**
   * Bindings are resolved by attach before any injection takes place.
   */
  private Binding<QUpNotificationManager> notificationManager;
  private Binding<FirebaseMessagingService> supertype;

  /**
   * The binding is registered under both the class key and the "members/" key, and it is not a
   * singleton.
   */
  public NotificationService$$InjectAdapter() {
    super("com.mivitra.taxi.client.feature.notification.NotificationService", "members/com.mivitra.taxi.client.feature.notification.NotificationService", false, NotificationService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    notificationManager = (Binding<QUpNotificationManager>) linker.requestBinding("com.mivitra.taxi.client.feature.notification.QUpNotificationManager", NotificationService.class, getClass().getClassLoader());
    // The supertype's members binding is requested so that fields of FirebaseMessagingService are
    // injected as well.
    supertype = (Binding<FirebaseMessagingService>) linker.requestBinding("members/com.google.firebase.messaging.FirebaseMessagingService", NotificationService.class, getClass().getClassLoader(), false, true);
  }

  /*
   * Return the set of objects needed to satisfy the entire graph rooted at 
   * this binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(notificationManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying their dependencies.
   */
  @Override
  public void injectMembers(NotificationService object) {
    // The subclass field is set before the supertype's members are injected.
    object.notificationManager = notificationManager.get();
    supertype.injectMembers(object);
  }

  /**
   * Returns a fully injected instance of {@link NotificationService}.
   */
  @Override
  public NotificationService get() {
    // Constructs the service directly and then fills in its fields, the same as field injection.
    NotificationService result = new NotificationService();
    injectMembers(result);
    return result;
  }

}
