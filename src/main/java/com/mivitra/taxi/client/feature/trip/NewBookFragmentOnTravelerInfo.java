/*
 * Delivers a TravelerInfoResponse from an RxJava stream to the static
 * NewBookFragment.onTravelerInfo, along with the fragment and activity captured when the consumer
 * was built.
 */
package com.mivitra.taxi.client.feature.trip;

import android.app.Activity;

import com.mivitra.taxi.client.core.model.response.TravelerInfoResponse;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnTravelerInfo implements Consumer<TravelerInfoResponse>
{
    private final NewBookFragment fragment;
    private final Activity activity;

    private NewBookFragmentOnTravelerInfo(NewBookFragment newBookFragment, Activity activity)
    {
        this.fragment = newBookFragment;
        this.activity = activity;
    }

    public static Consumer<TravelerInfoResponse> create(NewBookFragment newBookFragment, Activity activity)
    {
        return new NewBookFragmentOnTravelerInfo(newBookFragment, activity);
    }

    @Override
    public void accept(TravelerInfoResponse response)
    {
        // The response object is handed over as received; any reading or checking of it is done by
        // the static handler.
        NewBookFragment.onTravelerInfo(this.fragment, this.activity, response);
    }
}
