/*
 * Injects PsgFragment's bus and listener fields. attach resolves the Bus and QUpListener bindings,
 * getDependencies reports them for graph checking, and injectMembers copies their values in. With
 * a null provide key it never constructs fragments and only fills ones that already exist.
 */
package com.mivitra.taxi.client.core.app;

import com.mivitra.taxi.client.core.service.QUpListener;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PsgFragment$$InjectAdapter extends Binding<PsgFragment> {
  private Binding<Bus> busBinding;
  private Binding<QUpListener> listenerBinding;

  public PsgFragment$$InjectAdapter() {
    super(null, "members/com.mivitra.taxi.client.core.app.PsgFragment", false, PsgFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PsgFragment.class, getClass().getClassLoader());
    // Both bindings are requested on behalf of PsgFragment.class, so a missing binding is reported
    // against that class.
    listenerBinding = (Binding<QUpListener>) linker.requestBinding("com.mivitra.taxi.client.core.service.QUpListener", PsgFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(busBinding);
    injectMembersBindings.add(listenerBinding);
  }

  @Override
  public void injectMembers(PsgFragment object) {
    object.bus = busBinding.get();
    // Both fields must be set before PsgFragment.onCreateView registers on the bus or casts the
    // listener.
    object.listener = listenerBinding.get();
  }
}
