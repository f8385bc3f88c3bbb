/*
 * RxJava Predicate over user id strings, bound to one VehicleMarker; test delegates to
 * NewBookFragment.isDriverOfMarker with the marker first and the id second.
 */
package com.mivitra.taxi.client.feature.trip;

import com.mivitra.taxi.client.core.model.vehicle.VehicleMarker;

import io.reactivex.functions.Predicate;

final class NewBookFragmentDriverOfMarker implements Predicate<String>
{
    private final VehicleMarker vehicleMarker;

    private NewBookFragmentDriverOfMarker(VehicleMarker vehicleMarker)
    {
        this.vehicleMarker = vehicleMarker;
    }

    /**
     * Pairs with NewBookFragmentMarkerOfDriver, which fixes the id instead and tests markers.
     */
    public static Predicate<String> create(VehicleMarker vehicleMarker)
    {
        return new NewBookFragmentDriverOfMarker(vehicleMarker);
    }

    @Override
    public boolean test(String userId)
    {
        return NewBookFragment.isDriverOfMarker(this.vehicleMarker, userId);
    }
}
