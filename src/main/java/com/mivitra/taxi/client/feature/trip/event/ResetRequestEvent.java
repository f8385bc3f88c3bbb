/*
 * Event holding one book id, a package-visible field that the accessors also expose.
 */
package com.mivitra.taxi.client.feature.trip.event;

public class ResetRequestEvent {

    String bookId;

    public ResetRequestEvent(String bookId) {
    	this.bookId = bookId;
    }

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
}
