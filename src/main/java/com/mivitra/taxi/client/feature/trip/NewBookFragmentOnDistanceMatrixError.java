package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnDistanceMatrixError implements Consumer
{
    private final NewBookFragment fragment;

    private NewBookFragmentOnDistanceMatrixError(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Consumer create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentOnDistanceMatrixError(newBookFragment);
    }

    @Override
    public void accept(Object obj)
    {
        NewBookFragment.onDistanceMatrixError(this.fragment, (Throwable) obj);
    }
}
