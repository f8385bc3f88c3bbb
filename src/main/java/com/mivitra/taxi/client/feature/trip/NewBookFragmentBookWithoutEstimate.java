/*
 * Turns a Messages.Listener click into a call to NewBookFragment.requestBookConfirmed, replaying
 * the fragment and the two flags fixed at creation.
 */
package com.mivitra.taxi.client.feature.trip;

import com.mivitra.taxi.client.core.util.Messages;

final class NewBookFragmentBookWithoutEstimate implements Messages.Listener
{
    private final NewBookFragment fragment;
    private final boolean isPreBook;
    private final boolean withoutEstimate;

    private NewBookFragmentBookWithoutEstimate(NewBookFragment newBookFragment, boolean isPreBook, boolean withoutEstimate)
    {
        this.fragment = newBookFragment;
        this.isPreBook = isPreBook;
        this.withoutEstimate = withoutEstimate;
    }

    /**
     * Each call yields a separate listener. The flag values are frozen in final fields, so a
     * different booking mode needs a new listener.
     */
    public static Messages.Listener create(NewBookFragment newBookFragment, boolean isPreBook, boolean withoutEstimate)
    {
        return new NewBookFragmentBookWithoutEstimate(newBookFragment, isPreBook, withoutEstimate);
    }

    @Override
    public void onClick()
    {
        // Both flags pass through unchanged and in the same order as create received them:
        // isPreBook first, then withoutEstimate.
        NewBookFragment.requestBookConfirmed(this.fragment, this.isPreBook, this.withoutEstimate);
    }
}
