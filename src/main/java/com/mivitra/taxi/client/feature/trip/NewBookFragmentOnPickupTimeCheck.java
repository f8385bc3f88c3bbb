/*
 * Calls NewBookFragment.onPickupTimeCheck on each Long tick, with the fragment and the pickup time
 * captured at creation, so every tick is checked against that same time.
 */
package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnPickupTimeCheck implements Consumer<Long>
{
    private final NewBookFragment fragment;
    /**
     * Fixed at creation, so a newly chosen pickup time needs a new consumer.
     */
    private final Long pickupMillis;

    private NewBookFragmentOnPickupTimeCheck(NewBookFragment newBookFragment, Long pickupMillis)
    {
        this.fragment = newBookFragment;
        this.pickupMillis = pickupMillis;
    }

    public static Consumer<Long> create(NewBookFragment newBookFragment, Long pickupMillis)
    {
        return new NewBookFragmentOnPickupTimeCheck(newBookFragment, pickupMillis);
    }

    @Override
    public void accept(Long tick)
    {
        // The tick value is passed on unchanged, alongside the stored pickup time.
        NewBookFragment.onPickupTimeCheck(this.fragment, this.pickupMillis, tick);
    }
}
