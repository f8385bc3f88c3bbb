package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentLambda20 implements Consumer
{
    private static final NewBookFragmentLambda20 instance = new NewBookFragmentLambda20();

    private NewBookFragmentLambda20()
    {
    }

    public static Consumer create()
    {
        return instance;
    }

    @Override
    public void accept(Object obj)
    {
        NewBookFragment.access$9500((Throwable) obj);
    }
}
