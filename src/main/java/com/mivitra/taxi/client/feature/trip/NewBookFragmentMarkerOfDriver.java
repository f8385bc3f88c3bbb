/*
 * Guava Predicate over VehicleMarker objects with a fixed user id; apply delegates to
 * NewBookFragment.isMarkerOfDriver, id first and then marker.
 */
package com.mivitra.taxi.client.feature.trip;

import com.google.common.base.Predicate;
import com.mivitra.taxi.client.core.model.vehicle.VehicleMarker;

/**
 * Uses Guava's Predicate with apply, unlike the RxJava test-based NewBookFragmentDriverOfMarker,
 * so the two are not interchangeable.
 */
final class NewBookFragmentMarkerOfDriver implements Predicate<VehicleMarker>
{
    private final String userId;

    private NewBookFragmentMarkerOfDriver(String userId)
    {
        this.userId = userId;
    }

    public static Predicate<VehicleMarker> create(String userId)
    {
        return new NewBookFragmentMarkerOfDriver(userId);
    }

    @Override
    public boolean apply(VehicleMarker marker)
    {
        return NewBookFragment.isMarkerOfDriver(this.userId, marker);
    }
}
