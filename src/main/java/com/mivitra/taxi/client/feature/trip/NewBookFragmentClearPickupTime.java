/*
 * Bridges a Messages.Listener click to NewBookFragment.clearPickupTime for the fragment given to
 * create.
 */
package com.mivitra.taxi.client.feature.trip;

import com.mivitra.taxi.client.core.util.Messages;

final class NewBookFragmentClearPickupTime implements Messages.Listener
{
    private final NewBookFragment fragment;

    private NewBookFragmentClearPickupTime(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    /**
     * A new listener is built on each call, and it keeps the fragment reachable for as long as the
     * listener itself is held.
     */
    public static Messages.Listener create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentClearPickupTime(newBookFragment);
    }

    @Override
    public void onClick()
    {
        NewBookFragment.clearPickupTime(this.fragment);
    }
}
