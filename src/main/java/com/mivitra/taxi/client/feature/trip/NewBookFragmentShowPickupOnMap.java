/*
 * A Runnable that calls NewBookFragment.showPickupOnMap for the bound fragment, so the call can be
 * posted or run later.
 */
package com.mivitra.taxi.client.feature.trip;

final class NewBookFragmentShowPickupOnMap implements Runnable
{
    private final NewBookFragment fragment;

    private NewBookFragmentShowPickupOnMap(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Runnable create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentShowPickupOnMap(newBookFragment);
    }

    @Override
    public void run()
    {
        // It runs on whichever thread runs this Runnable.
        NewBookFragment.showPickupOnMap(this.fragment);
    }
}
