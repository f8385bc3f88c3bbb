package com.mivitra.taxi.client.core.model.response;

import com.mivitra.taxi.client.core.model.book.Book;

/**
 * Reply to a booking request: code tells whether the reply itself was the booking.
 */
public class RequestBookResponse {
	private boolean code;
	private Book book;

	public boolean isCode() {
		return code;
	}

	public void setCode(boolean code) {
		this.code = code;
	}

	public Book getBook() {
		return book;
	}

	public void setBook(Book book) {
		this.book = book;
	}
}
