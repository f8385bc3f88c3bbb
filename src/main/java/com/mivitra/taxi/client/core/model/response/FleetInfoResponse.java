/*
 * Holds ft, an edit-destination flag, a map icon string and maskedPhoneNumber, which is kept as
 * raw JSON so its shape is left for the caller to interpret.
 */
package com.mivitra.taxi.client.core.model.response;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class FleetInfoResponse implements Serializable {

	private float ft;
	private boolean editDestination;
	private String iconOnMap;
	private JsonElement maskedPhoneNumber;

	public float getFt() {
		return ft;
	}

	public String getIconOnMap() {
		return iconOnMap;
	}

	public JsonElement getMaskedPhoneNumber() {
		return maskedPhoneNumber;
	}

	public boolean isEditDestination() {
		return editDestination;
	}

}
