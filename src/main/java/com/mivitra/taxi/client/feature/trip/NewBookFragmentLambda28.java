package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentLambda28 implements Consumer
{
    private static final NewBookFragmentLambda28 instance = new NewBookFragmentLambda28();

    private NewBookFragmentLambda28()
    {
    }

    public static Consumer create()
    {
        return instance;
    }

    @Override
    public void accept(Object obj)
    {
        NewBookFragment.access$10300((Throwable) obj);
    }
}
