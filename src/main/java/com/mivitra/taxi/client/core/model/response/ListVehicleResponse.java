/*
 * Holds a numeric code and one VehicleDriverNear result, read through getCode and getResult, with
 * no setters.
 */
package com.mivitra.taxi.client.core.model.response;

import com.mivitra.taxi.client.core.model.vehicle.VehicleDriverNear;

import java.io.Serializable;

public class ListVehicleResponse implements Serializable {

	private int code;
	private VehicleDriverNear result;
	
	public VehicleDriverNear getResult() {
		return result;
	}
	
	public int getCode() {
		return code;
	}
}
