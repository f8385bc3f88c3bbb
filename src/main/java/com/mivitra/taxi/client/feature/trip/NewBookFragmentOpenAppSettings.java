/*
 * A Messages.Listener that, when its message is clicked, calls openAppSettings on the fragment
 * fixed at creation.
 */
package com.mivitra.taxi.client.feature.trip;

import com.mivitra.taxi.client.core.util.Messages;

final class NewBookFragmentOpenAppSettings implements Messages.Listener
{
    private final NewBookFragment fragment;

    private NewBookFragmentOpenAppSettings(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static Messages.Listener create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentOpenAppSettings(newBookFragment);
    }

    @Override
    public void onClick()
    {
        // An instance method of the fragment, unlike the static handlers the other adapters in
        // this package call.
        this.fragment.openAppSettings();
    }
}
