package com.mivitra.taxi.client.feature.trip;

import com.mivitra.taxi.client.core.util.Messages;

final class NewBookFragmentLambda16 implements Messages.Listener
{
    private final NewBookFragment fragment;

    private NewBookFragmentLambda16(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Messages.Listener create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentLambda16(newBookFragment);
    }

    @Override
    public void onClick()
    {
        NewBookFragment.access$9100(this.fragment);
    }
}
