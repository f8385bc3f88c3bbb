package com.mivitra.taxi.client.feature.trip;

import com.mivitra.taxi.client.core.util.Messages;

final class NewBookFragmentLambda33 implements Messages.Listener
{
    private final NewBookFragment fragment;

    private NewBookFragmentLambda33(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Messages.Listener create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentLambda33(newBookFragment);
    }

    @Override
    public void onClick()
    {
        NewBookFragment.access$9000(this.fragment);
    }
}
