/*
 * Error Consumer for the distance matrix flow that forwards the Throwable, along with the captured
 * fragment, to NewBookFragment.onDistanceMatrixError.
 */
package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnDistanceMatrixError implements Consumer<Throwable>
{
    private final NewBookFragment fragment;

    private NewBookFragmentOnDistanceMatrixError(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    /**
     * Returns a fresh consumer on each call, since each one is bound to the fragment passed in.
     */
    public static Consumer<Throwable> create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentOnDistanceMatrixError(newBookFragment);
    }

    @Override
    public void accept(Throwable throwable)
    {
        NewBookFragment.onDistanceMatrixError(this.fragment, throwable);
    }
}
