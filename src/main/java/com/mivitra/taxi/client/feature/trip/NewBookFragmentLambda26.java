package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentLambda26 implements Consumer
{
    private final NewBookFragment fragment;

    private NewBookFragmentLambda26(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Consumer create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentLambda26(newBookFragment);
    }

    @Override
    public void accept(Object obj)
    {
        NewBookFragment.access$10100(this.fragment, (Throwable) obj);
    }
}
