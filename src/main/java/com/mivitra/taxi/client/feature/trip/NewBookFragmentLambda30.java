package com.mivitra.taxi.client.feature.trip;

import com.mivitra.taxi.client.core.util.Messages;

final class NewBookFragmentLambda30 implements Messages.Listener
{
    private final NewBookFragment fragment;
    private final boolean firstFlag;
    private final boolean secondFlag;

    private NewBookFragmentLambda30(NewBookFragment newBookFragment, boolean firstFlag, boolean secondFlag)
    {
        this.fragment = newBookFragment;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    public static Messages.Listener create(NewBookFragment newBookFragment, boolean firstFlag, boolean secondFlag)
    {
        return new NewBookFragmentLambda30(newBookFragment, firstFlag, secondFlag);
    }

    @Override
    public void onClick()
    {
        NewBookFragment.access$10400(this.fragment, this.firstFlag, this.secondFlag);
    }
}
