/*
 * Wraps a list of Book objects given to the constructor; the final field keeps that same list
 * object, and getBooks returns it as-is.
 */
package com.mivitra.taxi.client.core.model.response;

import com.mivitra.taxi.client.core.model.book.Book;

import java.io.Serializable;
import java.util.List;

public class ListBookResponse implements Serializable {
	private final List<Book> books;

	public ListBookResponse(List<Book> books) {
		this.books = books;
	}
	
	public List<Book> getBooks() {
		return books;
	}
}
