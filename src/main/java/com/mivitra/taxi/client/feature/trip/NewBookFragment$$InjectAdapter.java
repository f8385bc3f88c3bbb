/*
 * Builds and injects NewBookFragment instances for Dagger. attach asks the linker for an ActionBar
 * binding and the PsgFragment members binding, getDependencies reports both, and get constructs a
 * fragment and fills its fields. attach must run before get or injectMembers, which read the
 * bindings it sets.
 */
package com.mivitra.taxi.client.feature.trip;

import android.support.v7.app.ActionBar;

import com.mivitra.taxi.client.core.app.PsgFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding for NewBookFragment; injects the action bar and
 * delegates the remaining members to PsgFragment.
 */
public final class NewBookFragment$$InjectAdapter extends Binding<NewBookFragment>
{
    private Binding<ActionBar> actionBarBinding;
    private Binding<PsgFragment> psgFragmentBinding;

    public NewBookFragment$$InjectAdapter()
    {
        // The false flag makes this binding non-singleton, so each get call builds a new fragment.
        super("com.mivitra.taxi.client.feature.trip.NewBookFragment",
                "members/com.mivitra.taxi.client.feature.trip.NewBookFragment",
                false, NewBookFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker)
    {
        actionBarBinding = (Binding<ActionBar>) linker.requestBinding("android.support.v7.app.ActionBar",
                NewBookFragment.class,
                getClass().getClassLoader());
        // mustHaveInjections false accepts a PsgFragment with no injectable fields; library true
        // keeps the linker from flagging this binding as unused.
        psgFragmentBinding = (Binding<PsgFragment>) linker.requestBinding("members/com.mivitra.taxi.client.core.app.PsgFragment",
                NewBookFragment.class,
                getClass().getClassLoader(),
                    /* mustHaveInjections= */ false,
                    /* library= */ true);
    }

    @Override
    public void getDependencies(
            Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings)
    {
        // The get set stays empty because the fragment comes from its no-argument constructor.
        injectMembersBindings.add(actionBarBinding);
        injectMembersBindings.add(psgFragmentBinding);
    }

    @Override
    public NewBookFragment get()
    {
        final NewBookFragment result = new NewBookFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(NewBookFragment object)
    {
        object.actionBar = actionBarBinding.get();
        // Superclass fields are filled through PsgFragment's own adapter after actionBar is set.
        psgFragmentBinding.injectMembers(object);
    }
}
