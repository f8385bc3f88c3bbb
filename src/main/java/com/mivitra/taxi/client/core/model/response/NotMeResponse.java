/*
 * Carries a book id that is fixed at construction and read back through getBookId.
 */
package com.mivitra.taxi.client.core.model.response;

import java.io.Serializable;

public class NotMeResponse implements Serializable {

	private final String bookId;
	
	public NotMeResponse(String bookId) {
		this.bookId = bookId;
	}
	
	public String getBookId() {
		return bookId;
	}
}
