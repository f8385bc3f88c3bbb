package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnPickupTimeCheckError implements Consumer
{
    private final NewBookFragment fragment;

    private NewBookFragmentOnPickupTimeCheckError(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Consumer create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentOnPickupTimeCheckError(newBookFragment);
    }

    @Override
    public void accept(Object obj)
    {
        NewBookFragment.onPickupTimeCheckError(this.fragment, (Throwable) obj);
    }
}
