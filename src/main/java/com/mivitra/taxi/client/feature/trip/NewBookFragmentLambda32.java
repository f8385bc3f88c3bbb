package com.mivitra.taxi.client.feature.trip;

import io.reactivex.functions.Consumer;

final class NewBookFragmentLambda32 implements Consumer
{
    private final NewBookFragment fragment;
    private final Long value;

    private NewBookFragmentLambda32(NewBookFragment newBookFragment, Long value)
    {
        this.fragment = newBookFragment;
        this.value = value;
    }

    public static Consumer create(NewBookFragment newBookFragment, Long value)
    {
        return new NewBookFragmentLambda32(newBookFragment, value);
    }

    @Override
    public void accept(Object obj)
    {
        NewBookFragment.access$10600(this.fragment, this.value, (Long) obj);
    }
}
