package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnVehicleRefreshError implements Consumer
{
    private static final NewBookFragmentOnVehicleRefreshError instance = new NewBookFragmentOnVehicleRefreshError();

    private NewBookFragmentOnVehicleRefreshError()
    {
    }

    public static Consumer create()
    {
        return instance;
    }

    @Override
    public void accept(Object obj)
    {
        NewBookFragment.onVehicleRefreshError((Throwable) obj);
    }
}
