package com.mivitra.taxi.client.feature.trip;

import com.mivitra.taxi.client.core.util.Messages;

final class NewBookFragmentLambda13 implements Messages.Listener
{
    private final NewBookFragment fragment;

    private NewBookFragmentLambda13(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Messages.Listener create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentLambda13(newBookFragment);
    }

    @Override
    public void onClick()
    {
        this.fragment.openAppSettings();
    }
}
