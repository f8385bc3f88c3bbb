/*
 * Carries a socket status string plus either a text payload or an action code.
 */
package com.mivitra.taxi.client.core.service.event;

/**
 * Socket status event
 */
public class SocketEvent {

    public static final int ACTION_DUPLICATE_ACCOUNT = 3;
    public static final int ACTION_FORCE_UPDATE_APP = 7;

    public String status;
    public String data;
    /**
     * Stays 0 unless set by the (status, action) constructor; compared against the ACTION_
     * constants.
     */
    public int action;

    public SocketEvent(String status, String data) {
        this.status = status;
        this.data = data;
    }

    public SocketEvent(String status) {
        this.status = status;
    }

    public SocketEvent(String status, int action) {
        this.status = status;
        this.action = action;
    }
}
