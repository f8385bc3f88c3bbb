package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentLambda2 implements Consumer
{
    private final NewBookFragment fragment;

    private NewBookFragmentLambda2(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Consumer create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentLambda2(newBookFragment);
    }

    @Override
    public void accept(Object obj)
    {
        NewBookFragment.access$7600(this.fragment, (Throwable) obj);
    }
}
