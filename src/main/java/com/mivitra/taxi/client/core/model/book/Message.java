package com.mivitra.taxi.client.core.model.book;

import android.text.TextUtils;

/**
 * A chat message of a booking. Status 2 means still sending and 1 sent; any other status of a sent
 * message offers a resend.
 */
public class Message {
    private String id;
    private boolean isSender;
    private String message;
    private String time;
    private int status;
    private String bookId;

    public Message(String id, boolean isSender, String message, String time, int status) {
        this.id = id;
        this.isSender = isSender;
        this.message = message;
        this.time = time;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public boolean isSender() {
        return isSender;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBookId() {
        return bookId;
    }

    /**
     * Messages are the same when their ids are, so a status update finds the message it is for.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Message && TextUtils.equals(id, ((Message) o).id));
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
