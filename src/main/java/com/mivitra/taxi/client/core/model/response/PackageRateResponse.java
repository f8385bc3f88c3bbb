/*
 * Wraps a list of PackageRate items given to the constructor; the final field keeps that list
 * object, and getItems returns it unchanged.
 */
package com.mivitra.taxi.client.core.model.response;

import com.mivitra.taxi.client.core.model.book.PackageRate;

import java.io.Serializable;
import java.util.ArrayList;

public class PackageRateResponse implements Serializable {

	private final ArrayList<PackageRate> items;
	
	public PackageRateResponse(ArrayList<PackageRate> items) {
		this.items = items;
	}
	
	public ArrayList<PackageRate> getItems() {
		return items;
	}
}
