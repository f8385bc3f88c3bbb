/*
 * Holds an ETA booking reply: a string return code and the BookETA, which getETA returns from the
 * response field.
 */
package com.mivitra.taxi.client.core.model.response;

import com.mivitra.taxi.client.core.model.book.BookETA;

import java.io.Serializable;

public class BookETAResponse implements Serializable {
	private String returnCode;
	private BookETA response;
	
	public BookETA getETA() {
		return response;
	}
	
	public String getReturnCode() {
		return returnCode;
	}
}
