package com.mivitra.taxi.client.feature.trip;

import com.mivitra.taxi.client.core.model.response.CarPriceResponse;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnCarPrice implements Consumer
{
    private final NewBookFragment fragment;

    private NewBookFragmentOnCarPrice(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Consumer create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentOnCarPrice(newBookFragment);
    }

    @Override
    public void accept(Object obj)
    {
        NewBookFragment.onCarPrice(this.fragment, (CarPriceResponse) obj);
    }
}
