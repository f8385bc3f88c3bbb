/*
 * Holds one token string, set at construction and replaceable through the setter.
 */
package com.mivitra.taxi.client.core.service.event;

/**
 * Token event
 */
public class TokenEvent {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public TokenEvent(String token) {
        this.token = token;
    }
}
