/*
 * Forwards check changes of the round-trip CompoundButton to NewBookFragment.onRoundTripChecked,
 * together with the fragment fixed at creation.
 */
package com.mivitra.taxi.client.feature.trip;

import android.widget.CompoundButton;

final class NewBookFragmentOnRoundTripChecked implements CompoundButton.OnCheckedChangeListener
{
    private final NewBookFragment fragment;

    private NewBookFragmentOnRoundTripChecked(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static CompoundButton.OnCheckedChangeListener create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentOnRoundTripChecked(newBookFragment);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        // Fires on every change, whether the user made it or the code called setChecked.
        NewBookFragment.onRoundTripChecked(this.fragment, compoundButton, isChecked);
    }
}
