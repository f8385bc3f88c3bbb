package com.mivitra.taxi.client.feature.trip;

import android.widget.CompoundButton;

final class NewBookFragmentLambda6 implements CompoundButton.OnCheckedChangeListener
{
    private final NewBookFragment fragment;

    private NewBookFragmentLambda6(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static CompoundButton.OnCheckedChangeListener create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentLambda6(newBookFragment);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        NewBookFragment.access$8100(this.fragment, compoundButton, isChecked);
    }
}
