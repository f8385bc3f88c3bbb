/*
 * Failure-side Consumer for the direction flow that hands the Throwable and the captured fragment
 * to NewBookFragment.onDirectionError.
 */
package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnDirectionError implements Consumer<Throwable>
{
    /**
     * Unlike the car price error handler, this one keeps a fragment, so create builds a new
     * instance each time.
     */
    private final NewBookFragment fragment;

    private NewBookFragmentOnDirectionError(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Consumer<Throwable> create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentOnDirectionError(newBookFragment);
    }

    @Override
    public void accept(Throwable throwable)
    {
        NewBookFragment.onDirectionError(this.fragment, throwable);
    }
}
