/*
 * Dagger binding that builds a SignInActivity and fills its injected members. attach resolves the
 * ActionBar binding and the PsgActivity members binding. getDependencies reports both as
 * member-injection dependencies. get and injectMembers then set actionBar and hand off to the
 * superclass injection.
 */
package com.mivitra.taxi.client.feature.signin;

import android.support.v7.app.ActionBar;

import com.mivitra.taxi.client.core.app.PsgActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SignInActivity$$InjectAdapter extends Binding<SignInActivity> {
  private Binding<ActionBar> actionBar;
  private Binding<PsgActivity> supertype;

  public SignInActivity$$InjectAdapter() {
    super("com.mivitra.taxi.client.feature.signin.SignInActivity", "members/com.mivitra.taxi.client.feature.signin.SignInActivity", false, SignInActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    actionBar = (Binding<ActionBar>) linker.requestBinding("android.support.v7.app.ActionBar", SignInActivity.class, getClass().getClassLoader());
    // Requested as a members-only key with injections not required, so a superclass with no
    // injected fields still links.
    supertype = (Binding<PsgActivity>) linker.requestBinding("members/com.mivitra.taxi.client.core.app.PsgActivity", SignInActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(actionBar);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SignInActivity get() {
    SignInActivity result = new SignInActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SignInActivity object) {
    object.actionBar = actionBar.get();
    // Superclass members are injected after the subclass's own field.
    supertype.injectMembers(object);
  }
}
