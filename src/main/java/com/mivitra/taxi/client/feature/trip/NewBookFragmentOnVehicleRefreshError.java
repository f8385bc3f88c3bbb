/*
 * A stateless error consumer of the vehicle refresh stream; every throwable goes to
 * NewBookFragment.onVehicleRefreshError with no fragment attached.
 */
package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnVehicleRefreshError implements Consumer<Throwable>
{
    /**
     * The same instance is returned by every create call, since it holds no state.
     */
    private static final NewBookFragmentOnVehicleRefreshError instance = new NewBookFragmentOnVehicleRefreshError();

    private NewBookFragmentOnVehicleRefreshError()
    {
    }

    public static Consumer<Throwable> create()
    {
        return instance;
    }

    @Override
    public void accept(Throwable throwable)
    {
        NewBookFragment.onVehicleRefreshError(throwable);
    }
}
