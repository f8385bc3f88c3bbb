/*
 * A Messages.Listener whose click calls NewBookFragment.sendBookNow for the fragment bound at
 * creation.
 */
package com.mivitra.taxi.client.feature.trip;

import com.mivitra.taxi.client.core.util.Messages;

final class NewBookFragmentSendBookNow implements Messages.Listener
{
    private final NewBookFragment fragment;

    private NewBookFragmentSendBookNow(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Messages.Listener create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentSendBookNow(newBookFragment);
    }

    @Override
    public void onClick()
    {
        // Nothing happens until the message is clicked; the booking is sent only from here.
        NewBookFragment.sendBookNow(this.fragment);
    }
}
