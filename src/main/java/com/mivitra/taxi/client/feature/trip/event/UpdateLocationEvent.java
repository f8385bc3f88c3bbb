/*
 * Serializable event carrying a coordinate pair, a focus-direction flag and a user id; latitude
 * and longitude share one two-element array that is created on first set.
 */
package com.mivitra.taxi.client.feature.trip.event;

import java.io.Serializable;

public class UpdateLocationEvent implements Serializable {

	/**
	 * Layout is [lon, lat], so index 0 holds longitude and index 1 latitude. While null, both
	 * getters return 0, and setting only one coordinate leaves the other at 0.
	 */
	private double geo[];
	private boolean focusDirection;
    private String userId;

	public double getLat() {
		return geo != null ? geo[1] : 0;
	}

	public void setLat(double lat) {
		if(geo == null) {
			geo = new double[2];
		}
		geo[1] = lat;
	}

	public double getLon() {
		return geo != null ? geo[0] : 0;
	}

	public void setLon(double lon) {
		if(geo == null) {
			geo = new double[2];
		}
		geo[0] = lon;
	}

	public boolean isFocusDirection() {
		return focusDirection;
	}

	public void setFocusDirection(boolean focusDirection) {
		this.focusDirection = focusDirection;
	}

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
