/*
 * Supplies FleetCodeActivity instances to the Dagger graph and fills their injectable members.
 * attach looks up the ActionBar binding and the PsgActivity members binding. getDependencies
 * reports both so the linker can resolve them, and injectMembers writes the ActionBar field before
 * handing the object to the superclass members binding. attach must run before get or
 * injectMembers, because both binding fields start as null.
 */
package com.mivitra.taxi.client.feature.signin;

import android.support.v7.app.ActionBar;

import com.mivitra.taxi.client.core.app.PsgActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects the {@link ActionBar} field of {@link FleetCodeActivity} and the members of its superclass.
 */
public final class FleetCodeActivity$$InjectAdapter extends Binding<FleetCodeActivity> {
    private Binding<ActionBar> actionBarBinding;
    private Binding<PsgActivity> psgActivityBinding;
    public FleetCodeActivity$$InjectAdapter() {
        // Registers the class under both its provides key and its members key; the false flag
        // marks the binding as not a singleton.
        super("com.mivitra.taxi.client.feature.signin.FleetCodeActivity", "members/com.mivitra.taxi.client.feature.signin.FleetCodeActivity", false, FleetCodeActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        actionBarBinding = (Binding<ActionBar>) linker.requestBinding("android.support.v7.app.ActionBar", FleetCodeActivity.class, getClass().getClassLoader());
        psgActivityBinding = (Binding<PsgActivity>) linker.requestBinding("members/com.mivitra.taxi.client.core.app.PsgActivity", FleetCodeActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(actionBarBinding);
        injectMembersBindings.add(psgActivityBinding);
    }

    @Override
    public FleetCodeActivity get() {
        FleetCodeActivity result = new FleetCodeActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(FleetCodeActivity object) {
        object.actionBar = actionBarBinding.get();
        psgActivityBinding.injectMembers(object);
    }
}
