package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnVehicleRefresh implements Consumer
{
    private final NewBookFragment fragment;

    private NewBookFragmentOnVehicleRefresh(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Consumer create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentOnVehicleRefresh(newBookFragment);
    }

    @Override
    public void accept(Object obj)
    {
        NewBookFragment.onVehicleRefresh(this.fragment, (Long) obj);
    }
}
