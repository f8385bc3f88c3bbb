/*
 * Fills PsgActivity's injected fields for Dagger. attach asks the linker for the Bus,
 * LifecycleTracker and QUpListener bindings, getDependencies reports them as members-injection
 * dependencies so the graph can check them, and injectMembers copies each binding's value into the
 * activity. attach must run before injectMembers, because the binding fields stay null until then.
 */
package com.mivitra.taxi.client.core.app;

import com.mivitra.taxi.client.core.service.QUpListener;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PsgActivity$$InjectAdapter extends Binding<PsgActivity> {
  private Binding<Bus> busBinding;
  private Binding<LifecycleTracker> lifecycleTrackerBinding;
  private Binding<QUpListener> qUpListenerBinding;

  public PsgActivity$$InjectAdapter() {
    // The null provide key means this adapter never constructs a PsgActivity; it only fills an
    // instance that already exists.
    super(null, "members/com.mivitra.taxi.client.core.app.PsgActivity", false, PsgActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PsgActivity.class, getClass().getClassLoader());
    lifecycleTrackerBinding = (Binding<LifecycleTracker>) linker.requestBinding("com.mivitra.taxi.client.core.app.LifecycleTracker", PsgActivity.class, getClass().getClassLoader());
    qUpListenerBinding = (Binding<QUpListener>) linker.requestBinding("com.mivitra.taxi.client.core.service.QUpListener", PsgActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(busBinding);
    injectMembersBindings.add(lifecycleTrackerBinding);
    injectMembersBindings.add(qUpListenerBinding);
  }

  @Override
  public void injectMembers(PsgActivity object) {
    object.bus = busBinding.get();
    // The LifecycleTracker value lands in a field named contextTracker, not lifecycleTracker.
    object.contextTracker = lifecycleTrackerBinding.get();
    object.listener = qUpListenerBinding.get();
  }
}
