package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnCarPriceError implements Consumer
{
    private static final NewBookFragmentOnCarPriceError instance = new NewBookFragmentOnCarPriceError();

    private NewBookFragmentOnCarPriceError()
    {
    }

    public static Consumer create()
    {
        return instance;
    }

    @Override
    public void accept(Object obj)
    {
        NewBookFragment.onCarPriceError((Throwable) obj);
    }
}
