/*
 * Passes a flat-rate response from an RxJava stream to the static NewBookFragment.onFlatRate,
 * together with the fragment and activity fixed when this consumer was built.
 */
package com.mivitra.taxi.client.feature.trip;

import android.app.Activity;

import com.mivitra.taxi.client.core.model.book.FlatRateResponse;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnFlatRate implements Consumer<FlatRateResponse>
{
    /**
     * Set once by the constructor, so every response this consumer handles goes to the same
     * fragment and activity.
     */
    private final NewBookFragment fragment;
    private final Activity activity;

    private NewBookFragmentOnFlatRate(NewBookFragment newBookFragment, Activity activity)
    {
        this.fragment = newBookFragment;
        this.activity = activity;
    }

    /**
     * Each call builds a new instance, so every subscription carries its own fragment and activity
     * pair.
     */
    public static Consumer<FlatRateResponse> create(NewBookFragment newBookFragment, Activity activity)
    {
        return new NewBookFragmentOnFlatRate(newBookFragment, activity);
    }

    @Override
    public void accept(FlatRateResponse response)
    {
        NewBookFragment.onFlatRate(this.fragment, this.activity, response);
    }
}
