/*
 * Turns a check change of the ride-sharing CompoundButton into a call of
 * NewBookFragment.onRideSharingChecked with the fragment bound at creation.
 */
package com.mivitra.taxi.client.feature.trip;

import android.widget.CompoundButton;

final class NewBookFragmentOnRideSharingChecked implements CompoundButton.OnCheckedChangeListener
{
    private final NewBookFragment fragment;

    private NewBookFragmentOnRideSharingChecked(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static CompoundButton.OnCheckedChangeListener create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentOnRideSharingChecked(newBookFragment);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        // Called for both states; the handler gets the button itself as well as isChecked.
        NewBookFragment.onRideSharingChecked(this.fragment, compoundButton, isChecked);
    }
}
