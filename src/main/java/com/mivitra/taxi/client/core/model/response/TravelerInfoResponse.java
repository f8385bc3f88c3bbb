/*
 * Plain holder pairing a user ID with passenger and corporate details, each read and replaced
 * through its own getter and setter; the setters do no checks, so any field may hold null.
 */
package com.mivitra.taxi.client.core.model.response;

import java.io.Serializable;

public class TravelerInfoResponse implements Serializable {
	private String userId;
	private PassengerInfo passengerInfo;
	private CorporateInfo corporateInfo;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public PassengerInfo getPassengerInfo() {
		return passengerInfo;
	}

	public void setPassengerInfo(PassengerInfo passengerInfo) {
		this.passengerInfo = passengerInfo;
	}

	public CorporateInfo getCorporateInfo() {
		return corporateInfo;
	}

	public void setCorporateInfo(CorporateInfo corporateInfo) {
		this.corporateInfo = corporateInfo;
	}
}
