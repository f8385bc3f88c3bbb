package com.mivitra.taxi.client.feature.trip;

import android.app.Activity;

import com.mivitra.taxi.client.core.util.Messages;

final class NewBookFragmentLambda15 implements Messages.Listener
{
    private final NewBookFragment fragment;
    private final Activity activity;

    private NewBookFragmentLambda15(NewBookFragment newBookFragment, Activity activity)
    {
        this.fragment = newBookFragment;
        this.activity = activity;
    }

    public static Messages.Listener create(NewBookFragment newBookFragment, Activity activity)
    {
        return new NewBookFragmentLambda15(newBookFragment, activity);
    }

    @Override
    public void onClick()
    {
        NewBookFragment.access$8900(this.fragment, this.activity);
    }
}
