/*
 * Checks that Book equality follows bookId. Two bookings built apart with id 1001 make a single
 * entry in a HashSet.
 */
package com.mivitra.taxi.client.core.model.book;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class BookTest {

    @Test
    public void bookingsWithTheSameIdAreOneInASet() {
        Set<Book> books = new HashSet<>();
        books.add(booking("1001"));
        books.add(booking("1001"));
        assertEquals(1, books.size());
    }

    private static Book booking(String bookId) {
        Book book = new Book();
        book.setBookId(bookId);
        return book;
    }
}
