/*
 * Inbox message held as a Serializable object, so it can travel with a screen request. Only the
 * read flag has a setter, and setRead changes only this object.
 */
package com.mivitra.taxi.client.core.model;

import java.io.Serializable;

/**
 * One inbox message. The content is HTML; createdDate is the server's date string.
 */
public class Inbox implements Serializable {
    /**
     * Message id, used to tell messages apart.
     */
    private String _id;
    private String subject;
    private String content;
    private boolean read;
    /**
     * Kept as the server's text; nothing here parses it.
     */
    private String createdDate;

    public String get_id() {
        return _id;
    }

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
