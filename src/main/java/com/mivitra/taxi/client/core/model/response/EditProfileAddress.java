/*
 * Holds the result code of a profile address edit, fixed at construction and read through getCode.
 */
package com.mivitra.taxi.client.core.model.response;

import java.io.Serializable;

public class EditProfileAddress implements Serializable {
	private final String code;
	
	public EditProfileAddress(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
