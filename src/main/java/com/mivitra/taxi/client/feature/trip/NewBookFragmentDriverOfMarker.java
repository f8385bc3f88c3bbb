package com.mivitra.taxi.client.feature.trip;

import com.mivitra.taxi.client.core.model.vehicle.VehicleMarker;

import io.reactivex.functions.Predicate;

final class NewBookFragmentDriverOfMarker implements Predicate
{
    private final VehicleMarker vehicleMarker;

    private NewBookFragmentDriverOfMarker(VehicleMarker vehicleMarker)
    {
        this.vehicleMarker = vehicleMarker;
    }

    public static Predicate create(VehicleMarker vehicleMarker)
    {
        return new NewBookFragmentDriverOfMarker(vehicleMarker);
    }

    @Override
    public boolean test(Object obj)
    {
        return NewBookFragment.isDriverOfMarker(this.vehicleMarker, (String) obj);
    }
}
