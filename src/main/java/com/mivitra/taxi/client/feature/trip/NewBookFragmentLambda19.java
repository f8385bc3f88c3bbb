package com.mivitra.taxi.client.feature.trip;

import com.mivitra.taxi.client.core.model.response.CarPriceResponse;

import io.reactivex.functions.Consumer;

final class NewBookFragmentLambda19 implements Consumer
{
    private final NewBookFragment fragment;

    private NewBookFragmentLambda19(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Consumer create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentLambda19(newBookFragment);
    }

    @Override
    public void accept(Object obj)
    {
        NewBookFragment.access$9400(this.fragment, (CarPriceResponse) obj);
    }
}
