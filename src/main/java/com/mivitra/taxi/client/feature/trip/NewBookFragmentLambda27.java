package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentLambda27 implements Consumer
{
    private final NewBookFragment fragment;

    private NewBookFragmentLambda27(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Consumer create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentLambda27(newBookFragment);
    }

    @Override
    public void accept(Object obj)
    {
        NewBookFragment.access$10200(this.fragment, (Long) obj);
    }
}
