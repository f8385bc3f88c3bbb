/*
 * Event carrying one book id string, set at construction and replaceable through its setter.
 */
package com.mivitra.taxi.client.feature.trip.event;

public class FinishEvent {
    private String bookId;
    public FinishEvent(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
