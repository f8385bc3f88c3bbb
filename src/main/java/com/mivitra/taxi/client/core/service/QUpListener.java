package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.model.response.AppResponse;

/**
 * Define a listener which will handle all response from socket
 */
public interface QUpListener {

    /**
     * action is the socket event name, and value wraps the success flag and the parsed model.
     */
    void onSocketResponse(String action, AppResponse value);
}
