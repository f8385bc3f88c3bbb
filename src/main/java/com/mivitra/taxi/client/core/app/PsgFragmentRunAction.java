/*
 * Consumer that passes the Action0 stored at creation, together with each item it receives, to
 * PsgFragment.runAction.
 */
package com.mivitra.taxi.client.core.app;

import com.mivitra.taxi.client.core.app.event.Action0;

import io.reactivex.functions.Consumer;

/**
 * The raw Consumer type accepts items of any type, so one class serves streams of every element
 * type.
 */
final class PsgFragmentRunAction implements Consumer {
    private final Action0 action;

    private PsgFragmentRunAction(Action0 action) {
        this.action = action;
    }

    public static Consumer create(Action0 action) {
        return new PsgFragmentRunAction(action);
    }

    public void accept(Object result) {
        PsgFragment.runAction(this.action, result);
    }
}
