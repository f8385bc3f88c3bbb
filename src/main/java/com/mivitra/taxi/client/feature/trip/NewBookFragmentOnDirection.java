/*
 * RxJava Consumer for DirectionResponse values: each accepted response goes, together with the
 * fragment captured by create, to NewBookFragment.onDirection.
 */
package com.mivitra.taxi.client.feature.trip;

import com.mivitra.mapprovider.model.DirectionResponse;

import io.reactivex.functions.Consumer;

final class NewBookFragmentOnDirection implements Consumer<DirectionResponse>
{
    private final NewBookFragment fragment;

    private NewBookFragmentOnDirection(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    /**
     * Pairs with NewBookFragmentOnDirectionError, which takes the same fragment for the failure
     * path.
     */
    public static Consumer<DirectionResponse> create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentOnDirection(newBookFragment);
    }

    @Override
    public void accept(DirectionResponse response)
    {
        NewBookFragment.onDirection(this.fragment, response);
    }
}
