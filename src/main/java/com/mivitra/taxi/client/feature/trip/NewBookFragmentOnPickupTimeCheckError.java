/*
 * The error consumer of the pickup-time check stream; it hands the failure and the bound fragment
 * to NewBookFragment.onPickupTimeCheckError.
 */
package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnPickupTimeCheckError implements Consumer<Throwable>
{
    private final NewBookFragment fragment;

    private NewBookFragmentOnPickupTimeCheckError(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Consumer<Throwable> create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentOnPickupTimeCheckError(newBookFragment);
    }

    @Override
    public void accept(Throwable throwable)
    {
        // Called with the error that ends the check stream, so the handler also sees which
        // fragment it came from.
        NewBookFragment.onPickupTimeCheckError(this.fragment, throwable);
    }
}
