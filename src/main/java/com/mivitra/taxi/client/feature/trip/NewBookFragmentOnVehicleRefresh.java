/*
 * Calls NewBookFragment.onVehicleRefresh for the fragment bound at creation on each Long tick of a
 * refresh stream.
 */
package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnVehicleRefresh implements Consumer<Long>
{
    private final NewBookFragment fragment;

    private NewBookFragmentOnVehicleRefresh(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Consumer<Long> create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentOnVehicleRefresh(newBookFragment);
    }

    @Override
    public void accept(Long tick)
    {
        // The tick value goes to the handler unchanged.
        NewBookFragment.onVehicleRefresh(this.fragment, tick);
    }
}
