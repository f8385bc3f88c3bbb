/*
 * Carries only the passenger's corporate id, which is null when it was never filled.
 */
package com.mivitra.taxi.client.core.model.response;

import java.io.Serializable;

public class PassengerInfo implements Serializable {
	private String corporateId;

	public String getCorporateId() {
		return corporateId;
	}
}
