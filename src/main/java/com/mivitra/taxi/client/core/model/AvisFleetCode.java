package com.mivitra.taxi.client.core.model;

/**
 * A fleet offered in the fleet selection list: the name shown and the fleet code it stands for.
 */
public class AvisFleetCode {
    private final String showName;
    private final String fleetId;

    public AvisFleetCode(String showName, String fleetId) {
        this.showName = showName;
        this.fleetId = fleetId;
    }

    public String getShowName() {
        return showName;
    }

    public String getFleetId() {
        return fleetId;
    }
}
