package com.mivitra.taxi.client.feature.trip;

import com.mivitra.mapprovider.model.DistanceMatrixResponse;

import io.reactivex.functions.Consumer;

final class NewBookFragmentLambda1 implements Consumer
{
    private final NewBookFragment fragment;

    private NewBookFragmentLambda1(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Consumer create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentLambda1(newBookFragment);
    }

    @Override
    public void accept(Object obj)
    {
        NewBookFragment.access$7500(this.fragment, (DistanceMatrixResponse) obj);
    }
}
