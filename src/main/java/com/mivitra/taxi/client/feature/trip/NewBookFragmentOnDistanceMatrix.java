/*
 * RxJava Consumer that takes DistanceMatrixResponse values and passes each one, with the fragment
 * given to create, to NewBookFragment.onDistanceMatrix.
 */
package com.mivitra.taxi.client.feature.trip;

import com.mivitra.mapprovider.model.DistanceMatrixResponse;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnDistanceMatrix implements Consumer<DistanceMatrixResponse>
{
    private final NewBookFragment fragment;

    private NewBookFragmentOnDistanceMatrix(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Consumer<DistanceMatrixResponse> create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentOnDistanceMatrix(newBookFragment);
    }

    @Override
    public void accept(DistanceMatrixResponse response)
    {
        // The fragment comes first and the response second, matching the argument order used by
        // the other response consumers here.
        NewBookFragment.onDistanceMatrix(this.fragment, response);
    }
}
