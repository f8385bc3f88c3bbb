/*
 * A LocationUtils listener that, on onSuccess, calls NewBookFragment.onLocationSettingsOn for the
 * fragment fixed at creation.
 */
package com.mivitra.taxi.client.feature.trip;

import com.mivitra.taxi.library.app.LocationUtils;

final class NewBookFragmentOnLocationSettingsOn implements LocationUtils.Listener
{
    private final NewBookFragment fragment;

    private NewBookFragmentOnLocationSettingsOn(NewBookFragment newBookFragment)
    {
        this.fragment = newBookFragment;
    }

    public static LocationUtils.Listener create(NewBookFragment newBookFragment)
    {
        return new NewBookFragmentOnLocationSettingsOn(newBookFragment);
    }

    @Override
    public void onSuccess()
    {
        // Only the success callback is implemented, so nothing here reacts when the settings are
        // not switched on.
        NewBookFragment.onLocationSettingsOn(this.fragment);
    }
}
