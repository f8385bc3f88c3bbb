/*
 * Wraps a list of airlines passed to the constructor; the final field keeps that same list object
 * and getItems returns it, so changes to the list show through.
 */
package com.mivitra.taxi.client.core.model.response;

import com.mivitra.taxi.client.core.model.Airline;

import java.io.Serializable;
import java.util.ArrayList;

public class AirlineResponse implements Serializable {

	private final ArrayList<Airline> items;
	
	public AirlineResponse(ArrayList<Airline> items) {
		this.items = items;
	}
	
	public ArrayList<Airline> getItems() {
		return items;
	}
}
