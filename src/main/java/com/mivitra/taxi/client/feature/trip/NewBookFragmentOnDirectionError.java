package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnDirectionError implements Consumer
{
    private final NewBookFragment fragment;

    private NewBookFragmentOnDirectionError(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Consumer create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentOnDirectionError(newBookFragment);
    }

    @Override
    public void accept(Object obj)
    {
        NewBookFragment.onDirectionError(this.fragment, (Throwable) obj);
    }
}
