package com.mivitra.taxi.client.feature.trip;

import com.mivitra.taxi.library.app.LocationUtils;

final class NewBookFragmentLambda31 implements LocationUtils.Listener
{
    private final NewBookFragment fragment;

    private NewBookFragmentLambda31(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static LocationUtils.Listener create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentLambda31(newBookFragment);
    }

    @Override
    public void onSuccess()
    {
        NewBookFragment.access$10500(this.fragment);
    }
}
