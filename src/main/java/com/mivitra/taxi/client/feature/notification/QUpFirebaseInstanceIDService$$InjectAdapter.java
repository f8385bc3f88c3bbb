package com.mivitra.taxi.client.feature.notification;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link QUpFirebaseInstanceIDService}'s members. This adapter knows how
 * to construct injected objects and inject their members. It is used to inject
 * dependencies of {@link QUpFirebaseInstanceIDService}.
 */
public final class QUpFirebaseInstanceIDService$$InjectAdapter extends Binding<QUpFirebaseInstanceIDService> {
  private Binding<Bus> bus;
  private Binding<FirebaseInstanceIdService> supertype;

  public QUpFirebaseInstanceIDService$$InjectAdapter() {
    super("com.mivitra.taxi.client.feature.notification.QUpFirebaseInstanceIDService", "members/com.mivitra.taxi.client.feature.notification.QUpFirebaseInstanceIDService", false, QUpFirebaseInstanceIDService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Bus is looked up by its fully qualified class name, so a binding for it must exist in the
    // parent graph.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", QUpFirebaseInstanceIDService.class, getClass().getClassLoader());
    // Requests the members binding of FirebaseInstanceIdService so its fields are injected after
    // bus.
    supertype = (Binding<FirebaseInstanceIdService>) linker.requestBinding("members/com.google.firebase.iid.FirebaseInstanceIdService", QUpFirebaseInstanceIDService.class, getClass().getClassLoader(), false, true);
  }

  /*
   * Return the set of objects needed to satisfy the entire graph rooted at 
   * this binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying their dependencies.
   */
  @Override
  public void injectMembers(QUpFirebaseInstanceIDService object) {
    // The bus field is filled from its binding first, then the supertype's members are injected.
    object.bus = bus.get();
    supertype.injectMembers(object);
  }

  /**
   * Returns a fully injected instance of {@link QUpFirebaseInstanceIDService}.
   */
  @Override
  public QUpFirebaseInstanceIDService get() {
    // Constructs the service directly and then injects its fields.
    QUpFirebaseInstanceIDService result = new QUpFirebaseInstanceIDService();
    injectMembers(result);
    return result;
  }

}
