/*
 * The error half of the flat-rate subscription: a failure from the stream goes, with the fragment
 * and activity fixed at creation, to NewBookFragment.onFlatRateError.
 */
package com.mivitra.taxi.client.feature.trip;

import android.app.Activity;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnFlatRateError implements Consumer<Throwable>
{
    private final NewBookFragment fragment;
    private final Activity activity;

    private NewBookFragmentOnFlatRateError(NewBookFragment newBookFragment, Activity activity)
    {
        this.fragment = newBookFragment;
        this.activity = activity;
    }

    public static Consumer<Throwable> create(NewBookFragment newBookFragment, Activity activity)
    {
        return new NewBookFragmentOnFlatRateError(newBookFragment, activity);
    }

    @Override
    public void accept(Throwable throwable)
    {
        // The throwable is passed on as received; any handling of it is done by the static method.
        NewBookFragment.onFlatRateError(this.fragment, this.activity, throwable);
    }
}
