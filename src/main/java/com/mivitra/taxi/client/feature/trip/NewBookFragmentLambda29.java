package com.mivitra.taxi.client.feature.trip;

import com.mivitra.taxi.client.core.util.Messages;

final class NewBookFragmentLambda29 implements Messages.Listener
{
    private final NewBookFragment fragment;

    private NewBookFragmentLambda29(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Messages.Listener create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentLambda29(newBookFragment);
    }

    @Override
    public void onClick()
    {
        this.fragment.onCreditCardClick();
    }
}
