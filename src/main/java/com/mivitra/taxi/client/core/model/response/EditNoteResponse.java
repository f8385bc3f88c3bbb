/*
 * Holds a note-edit result code, fixed at construction since the field is final and has no setter.
 */
package com.mivitra.taxi.client.core.model.response;

import java.io.Serializable;

public class EditNoteResponse implements Serializable {
	private final String code;

	public EditNoteResponse(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
