/*
 * RxJava Consumer that receives each CarPriceResponse and passes it, with the captured fragment,
 * to NewBookFragment.onCarPrice.
 */
package com.mivitra.taxi.client.feature.trip;

import com.mivitra.taxi.client.core.model.response.CarPriceResponse;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnCarPrice implements Consumer<CarPriceResponse>
{
    private final NewBookFragment fragment;

    private NewBookFragmentOnCarPrice(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Consumer<CarPriceResponse> create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentOnCarPrice(newBookFragment);
    }

    @Override
    public void accept(CarPriceResponse response)
    {
        // This override declares no checked exceptions, so onCarPrice cannot throw checked ones
        // through here.
        NewBookFragment.onCarPrice(this.fragment, response);
    }
}
