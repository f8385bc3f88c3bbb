/*
 * Immutable wrapper for one string code, fixed in the constructor and read back with getCode.
 */
package com.mivitra.taxi.client.core.model.response;

import java.io.Serializable;

public class UpdateDestinationResponse implements Serializable {

	private final String code;

	public UpdateDestinationResponse(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
