/*
 * Lets Dagger both build and inject PsgApplication. Unlike the activity and fragment adapters it
 * has a provide key, so get creates a new instance and fills its lifecycleTracker field. attach
 * must resolve the LifecycleTracker binding before get or injectMembers runs.
 */
package com.mivitra.taxi.client.core.app;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PsgApplication$$InjectAdapter extends Binding<PsgApplication> {
  private Binding<LifecycleTracker> lifecycleTrackerBinding;

  public PsgApplication$$InjectAdapter() {
    super("com.mivitra.taxi.client.core.app.PsgApplication", "members/com.mivitra.taxi.client.core.app.PsgApplication", false, PsgApplication.class);
  }

  @Override
  public void attach(Linker linker) {
    lifecycleTrackerBinding = (Binding<LifecycleTracker>) linker.requestBinding("com.mivitra.taxi.client.core.app.LifecycleTracker", PsgApplication.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(lifecycleTrackerBinding);
  }

  @Override
  public PsgApplication get() {
    // PsgApplication.onCreate injects the instance Android created, which goes through
    // injectMembers; get instead builds a separate object.
    PsgApplication result = new PsgApplication();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PsgApplication object) {
    object.lifecycleTracker = lifecycleTrackerBinding.get();
  }
}
