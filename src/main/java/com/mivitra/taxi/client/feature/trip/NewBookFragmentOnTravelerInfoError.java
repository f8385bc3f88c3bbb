package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnTravelerInfoError implements Consumer
{
    private static final NewBookFragmentOnTravelerInfoError instance = new NewBookFragmentOnTravelerInfoError();

    private NewBookFragmentOnTravelerInfoError()
    {
    }

    public static Consumer create()
    {
        return instance;
    }

    @Override
    public void accept(Object obj)
    {
        NewBookFragment.onTravelerInfoError((Throwable) obj);
    }
}
