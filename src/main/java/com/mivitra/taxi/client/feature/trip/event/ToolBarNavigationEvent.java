/*
 * Event carrying an int action meant to be UP or DOWN; the constructor does not reject other
 * values.
 */
package com.mivitra.taxi.client.feature.trip.event;

public class ToolBarNavigationEvent {
    public static final int UP = 0;
    public static final int DOWN = 1;
    private int action;

    public ToolBarNavigationEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
