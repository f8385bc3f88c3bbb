package com.mivitra.taxi.client.feature.trip;

import com.google.common.base.Predicate;
import com.mivitra.taxi.client.core.model.vehicle.VehicleMarker;

final class NewBookFragmentMarkerOfDriver implements Predicate
{
    private final String text;

    private NewBookFragmentMarkerOfDriver(String text)
    {
        this.text = text;
    }

    public static Predicate create(String text)
    {
        return new NewBookFragmentMarkerOfDriver(text);
    }

    @Override
    public boolean apply(Object obj)
    {
        return NewBookFragment.isMarkerOfDriver(this.text, (VehicleMarker) obj);
    }
}
