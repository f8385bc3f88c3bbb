/*
 * Dagger binding that creates and injects QUpMainActivity. attach looks up two bindings: one for
 * ActionBar and one for the members of PsgActivity. getDependencies reports both as
 * member-injection dependencies. injectMembers sets actionBar and then lets the PsgActivity
 * binding fill the inherited fields. attach must run before get or injectMembers, because both
 * binding fields stay null until it does.
 */
package com.mivitra.taxi.client.core.app;

import android.support.v7.app.ActionBar;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class QUpMainActivity$$InjectAdapter extends Binding<QUpMainActivity> {
  private Binding<ActionBar> actionBarBinding;
  private Binding<PsgActivity> psgActivityBinding;

  public QUpMainActivity$$InjectAdapter() {
    super("com.mivitra.taxi.client.core.app.QUpMainActivity", "members/com.mivitra.taxi.client.core.app.QUpMainActivity", false, QUpMainActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    actionBarBinding = (Binding<ActionBar>)linker.requestBinding("android.support.v7.app.ActionBar", QUpMainActivity.class, getClass().getClassLoader());
    psgActivityBinding = (Binding<PsgActivity>)linker.requestBinding("members/com.mivitra.taxi.client.core.app.PsgActivity", QUpMainActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(actionBarBinding);
    injectMembersBindings.add(psgActivityBinding);
  }

  @Override
  public QUpMainActivity get() {
    QUpMainActivity result = new QUpMainActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(QUpMainActivity object) {
    object.actionBar = actionBarBinding.get();
    // Inherited fields are not set here but by the supertype's members binding, which receives the
    // same object.
    psgActivityBinding.injectMembers(object);
  }
}
