package com.mivitra.taxi.client.core.app.event;

import java.io.Serializable;

/**
 * Asks QUpMainActivity to show a screen: action 2 booking, 3 my bookings (model: Boolean history),
 * 6 inbox (model: Inbox). Travels on the bus or as the "event" extra, so the model must be
 * Serializable.
 */
public class FragmentEvent implements Serializable {

    private final int action;
    private final Object model;

    public FragmentEvent(int action) {
        this(action, null);
    }

    public FragmentEvent(int action, Object model) {
        this.action = action;
        this.model = model;
    }

    public int getAction() {
        return action;
    }

    public Object getModel() {
        return model;
    }
}
