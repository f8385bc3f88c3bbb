/*
 * Error consumer that forwards a Throwable to the static NewBookFragment.onCarPriceError; no
 * fragment is passed.
 */
package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnCarPriceError implements Consumer<Throwable>
{
    /**
     * With no state to hold, a single shared instance is returned by every create call.
     */
    private static final NewBookFragmentOnCarPriceError instance = new NewBookFragmentOnCarPriceError();

    private NewBookFragmentOnCarPriceError()
    {
    }

    public static Consumer<Throwable> create()
    {
        return instance;
    }

    @Override
    public void accept(Throwable throwable)
    {
        NewBookFragment.onCarPriceError(throwable);
    }
}
