package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentLambda34 implements Consumer
{
    private final NewBookFragment fragment;

    private NewBookFragmentLambda34(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Consumer create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentLambda34(newBookFragment);
    }

    @Override
    public void accept(Object obj)
    {
        NewBookFragment.access$7700(this.fragment, (Throwable) obj);
    }
}
