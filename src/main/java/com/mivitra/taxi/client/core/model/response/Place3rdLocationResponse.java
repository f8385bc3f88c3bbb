/*
 * Wraps the list passed to the constructor; the field is not final, but no method here changes it,
 * and getLocations returns the same list object.
 */
package com.mivitra.taxi.client.core.model.response;

import com.mivitra.mapprovider.model.Place3rdLocation;

import java.util.List;

/**
 * The third-party places found for a search3rdLocation request.
 */
public class Place3rdLocationResponse {

	private List<Place3rdLocation> locations;

	public Place3rdLocationResponse(List<Place3rdLocation> locations) {
		this.locations = locations;
	}

	public List<Place3rdLocation> getLocations() {
		return locations;
	}

}
