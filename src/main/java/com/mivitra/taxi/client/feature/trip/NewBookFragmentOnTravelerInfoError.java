/*
 * A stateless error consumer for the traveler-info request: one shared instance passes every
 * throwable to NewBookFragment.onTravelerInfoError, which gets no fragment.
 */
package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnTravelerInfoError implements Consumer<Throwable>
{
    /**
     * It keeps no fields, so one instance is enough for every subscription.
     */
    private static final NewBookFragmentOnTravelerInfoError instance = new NewBookFragmentOnTravelerInfoError();

    private NewBookFragmentOnTravelerInfoError()
    {
    }

    public static Consumer<Throwable> create()
    {
        return instance;
    }

    @Override
    public void accept(Throwable throwable)
    {
        NewBookFragment.onTravelerInfoError(throwable);
    }
}
