package com.mivitra.taxi.client.feature.trip;

import com.google.common.base.Predicate;
import com.mivitra.taxi.client.core.model.vehicle.VehicleMarker;

final class NewBookFragmentLambda21 implements Predicate
{
    private final String text;

    private NewBookFragmentLambda21(String text)
    {
        this.text = text;
    }

    public static Predicate create(String text)
    {
        return new NewBookFragmentLambda21(text);
    }

    @Override
    public boolean apply(Object obj)
    {
        return NewBookFragment.access$9600(this.text, (VehicleMarker) obj);
    }
}
