package com.mivitra.taxi.client.feature.trip;

import android.widget.CompoundButton;

final class NewBookFragmentLambda7 implements CompoundButton.OnCheckedChangeListener
{
    private final NewBookFragment fragment;

    private NewBookFragmentLambda7(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static CompoundButton.OnCheckedChangeListener create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentLambda7(newBookFragment);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        NewBookFragment.access$8200(this.fragment, compoundButton, isChecked);
    }
}
