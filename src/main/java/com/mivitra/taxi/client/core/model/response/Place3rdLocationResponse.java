package com.mivitra.taxi.client.core.model.response;

import com.mivitra.mapprovider.model.Place3rdLocation;

import java.util.List;

/**
 * The getter name getRdLocations is kept as it stands.
 */
public class Place3rdLocationResponse {

	private List<Place3rdLocation> locations;

	public Place3rdLocationResponse(List<Place3rdLocation> locations) {
		this.locations = locations;
	}

	public List<Place3rdLocation> getRdLocations() {
		return locations;
	}

}
