package com.mivitra.taxi.client.feature.trip;

import android.widget.CompoundButton;

final class NewBookFragmentLambda8 implements CompoundButton.OnCheckedChangeListener
{
    private final NewBookFragment fragment;

    private NewBookFragmentLambda8(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static CompoundButton.OnCheckedChangeListener create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentLambda8(newBookFragment);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        NewBookFragment.access$8300(this.fragment, compoundButton, isChecked);
    }
}
