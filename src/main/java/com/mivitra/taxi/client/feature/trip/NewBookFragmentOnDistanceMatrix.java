package com.mivitra.taxi.client.feature.trip;

import com.mivitra.mapprovider.model.DistanceMatrixResponse;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnDistanceMatrix implements Consumer
{
    private final NewBookFragment fragment;

    private NewBookFragmentOnDistanceMatrix(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Consumer create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentOnDistanceMatrix(newBookFragment);
    }

    @Override
    public void accept(Object obj)
    {
        NewBookFragment.onDistanceMatrix(this.fragment, (DistanceMatrixResponse) obj);
    }
}
