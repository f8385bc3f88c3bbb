package com.mivitra.taxi.client.feature.trip;

import com.mivitra.mapprovider.model.DirectionResponse;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnDirection implements Consumer
{
    private final NewBookFragment fragment;

    private NewBookFragmentOnDirection(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Consumer create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentOnDirection(newBookFragment);
    }

    @Override
    public void accept(Object obj)
    {
        NewBookFragment.onDirection(this.fragment, (DirectionResponse) obj);
    }
}
