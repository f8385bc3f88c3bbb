/*
 * Messages.Listener that calls NewBookFragment.onBookSent with the fragment and Activity captured
 * by create.
 */
package com.mivitra.taxi.client.feature.trip;

import android.app.Activity;

import com.mivitra.taxi.client.core.util.Messages;

final class NewBookFragmentOnBookSent implements Messages.Listener
{
    private final NewBookFragment fragment;
    /**
     * The Activity is the one passed to create; it is not re-read from the fragment when the click
     * arrives.
     */
    private final Activity activity;

    private NewBookFragmentOnBookSent(NewBookFragment newBookFragment, Activity activity)
    {
        this.fragment = newBookFragment;
        this.activity = activity;
    }

    public static Messages.Listener create(NewBookFragment newBookFragment, Activity activity)
    {
        return new NewBookFragmentOnBookSent(newBookFragment, activity);
    }

    @Override
    public void onClick()
    {
        NewBookFragment.onBookSent(this.fragment, this.activity);
    }
}
