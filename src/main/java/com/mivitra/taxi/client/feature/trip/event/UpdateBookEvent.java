/*
 * Event carrying one Book, fixed at construction and exposed only through a getter.
 */
package com.mivitra.taxi.client.feature.trip.event;

import com.mivitra.taxi.client.core.model.book.Book;

public class UpdateBookEvent {

    private Book book;

    public UpdateBookEvent(Book book) {
    	this.book = book;
    }

	public Book getBook() {
		return book;
	}

}
