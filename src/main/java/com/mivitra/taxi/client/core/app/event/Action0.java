package com.mivitra.taxi.client.core.app.event;

/**
 * A no-argument action, run on the main thread by PsgActivity.runAction and PsgFragment.fireAction.
 */
public interface Action0 {
    void call();
}
