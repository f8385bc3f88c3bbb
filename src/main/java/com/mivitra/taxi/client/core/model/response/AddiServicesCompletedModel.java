package com.mivitra.taxi.client.core.model.response;

import java.io.Serializable;

/**
 * An additional service charged on a completed trip, as listed in the receipt.
 */
public class AddiServicesCompletedModel implements Serializable {
	private String name;
	private double fee;
	private String type;

	public String getName() {
		return name;
	}

	public double getFee() {
		return fee;
	}

	public String getType() {
		return type;
	}
}
