/*
 * Consumer that passes the Action0 stored at creation, together with each item it receives, to
 * PsgActivity.runAction.
 */
package com.mivitra.taxi.client.core.app;

import com.mivitra.taxi.client.core.app.event.Action0;

import io.reactivex.functions.Consumer;

/**
 * The raw Consumer type accepts items of any type, so one class serves streams of every element
 * type.
 */
final class PsgActivityRunAction implements Consumer {
    private final Action0 action;

    private PsgActivityRunAction(Action0 action) {
        this.action = action;
    }

    public static Consumer create(Action0 action) {
        return new PsgActivityRunAction(action);
    }

    public void accept(Object result) {
        PsgActivity.runAction(this.action, result);
    }
}
