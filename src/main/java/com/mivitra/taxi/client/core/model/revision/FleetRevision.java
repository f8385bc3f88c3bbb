/*
 * Revision numbers for one fleet: its ID, a vehicle type and five integer counters for fleet info
 * and fare data, with plain getters and setters and no checks. RVSSetting pairs entries from two
 * lists by fleetId and reports a change when the vehicle type or any counter differs.
 */
package com.mivitra.taxi.client.core.model.revision;

import java.io.Serializable;

public class FleetRevision implements Serializable {

    /**
     * Compared with String.equals, so two revisions are paired only when their IDs match exactly.
     */
    private String fleetId;
    private int vehicleType;

    // rev related child properties
    private int fleetInfo;
    private int fareLocation;
    private int fareNormal;
    private int fareFlat;
    private int fleetFare;

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public int getFareFlat() {
        return fareFlat;
    }

    public void setFareFlat(int fareFlat) {
        this.fareFlat = fareFlat;
    }

    public int getFleetFare() {
        return fleetFare;
    }

    public void setFleetFare(int fleetFare) {
        this.fleetFare = fleetFare;
    }

    public int getFleetInfo() {
        return fleetInfo;
    }

    public void setFleetInfo(int fleetInfo) {
        this.fleetInfo = fleetInfo;
    }

    public String getFleetId() {
        return fleetId;
    }

    public void setFleetId(String fleetId) {
        this.fleetId = fleetId;
    }

    public int getFareLocation() {
        return fareLocation;
    }

    public void setFareLocation(int fareLocation) {
        this.fareLocation = fareLocation;
    }

    public int getFareNormal() {
        return fareNormal;
    }

    public void setFareNormal(int fareNormal) {
        this.fareNormal = fareNormal;
    }
}
