/*
 * Read-only fields: any field missing from the reply stays null, so callers check names, phone and
 * vehicle details before showing them.
 */
package com.mivitra.taxi.client.core.model.response;

/**
 * Gson model of the drvInfo reply: the driver and vehicle of a booking.
 */
public class DriverInfoResponse {
	private String userId;
	private String firstName;
	private String lastName;
	private String phone;
	/**
	 * Plate, make and model describe the vehicle, while the fields above describe the driver.
	 */
	private String plateNumber;
	private String vehicleMakeName;
	private String vehicleModelName;

	public String getUserId() {
		return userId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPhone() {
		return phone;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public String getVehicleMakeName() {
		return vehicleMakeName;
	}

	public String getVehicleModelName() {
		return vehicleModelName;
	}
}
