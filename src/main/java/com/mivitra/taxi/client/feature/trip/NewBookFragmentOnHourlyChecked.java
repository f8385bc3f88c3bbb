/*
 * Turns a CompoundButton check change into a call of NewBookFragment.onHourlyChecked, which gets
 * the bound fragment, the toggled button and its new state.
 */
package com.mivitra.taxi.client.feature.trip;

import android.widget.CompoundButton;

final class NewBookFragmentOnHourlyChecked implements CompoundButton.OnCheckedChangeListener
{
    private final NewBookFragment fragment;

    private NewBookFragmentOnHourlyChecked(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static CompoundButton.OnCheckedChangeListener create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentOnHourlyChecked(newBookFragment);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        // Runs for both checking and unchecking; isChecked tells the handler which of the two
        // happened.
        NewBookFragment.onHourlyChecked(this.fragment, compoundButton, isChecked);
    }
}
