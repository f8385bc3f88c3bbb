package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentLambda5 implements Consumer
{
    private static final NewBookFragmentLambda5 instance = new NewBookFragmentLambda5();

    private NewBookFragmentLambda5()
    {
    }

    public static Consumer create()
    {
        return instance;
    }

    @Override
    public void accept(Object obj)
    {
        NewBookFragment.access$8000((Throwable) obj);
    }
}
