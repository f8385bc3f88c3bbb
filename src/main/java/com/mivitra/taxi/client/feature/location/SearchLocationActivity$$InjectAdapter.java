/*
 * Dagger binding that creates and injects SearchLocationActivity. attach resolves an ActionBar
 * binding and the PsgActivity members binding. injectMembers sets the activity's actionBar field
 * and then lets the superclass binding fill the inherited fields. get builds a new instance and
 * then runs the same injection.
 */
package com.mivitra.taxi.client.feature.location;

import android.support.v7.app.ActionBar;

import com.mivitra.taxi.client.core.app.PsgActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SearchLocationActivity$$InjectAdapter extends Binding<SearchLocationActivity> {
  private Binding<ActionBar> actionBarBinding;
  private Binding<PsgActivity> psgActivityBinding;

  public SearchLocationActivity$$InjectAdapter() {
    // The first key is the provide key and the second is the members-injection key. false marks
    // the binding as not a singleton.
    super("com.mivitra.taxi.client.feature.location.SearchLocationActivity", "members/com.mivitra.taxi.client.feature.location.SearchLocationActivity", false, SearchLocationActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    actionBarBinding = (Binding<android.support.v7.app.ActionBar>) linker.requestBinding("android.support.v7.app.ActionBar", SearchLocationActivity.class, getClass().getClassLoader());
    // The "members/" key asks for PsgActivity's field-injection binding, so fields declared in the
    // superclass are injected too.
    psgActivityBinding = (Binding<PsgActivity>) linker.requestBinding("members/com.mivitra.taxi.client.core.app.PsgActivity", SearchLocationActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are listed only as members-injection dependencies, because the activity is
    // built with its no-argument constructor and needs no constructor arguments.
    injectMembersBindings.add(actionBarBinding);
    injectMembersBindings.add(psgActivityBinding);
  }

  @Override
  public SearchLocationActivity get() {
    SearchLocationActivity result = new SearchLocationActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SearchLocationActivity object) {
    object.actionBar = actionBarBinding.get();
    // Runs after the own field is set, so the superclass injection completes the object.
    psgActivityBinding.injectMembers(object);
  }
}
