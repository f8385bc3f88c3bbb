package com.mivitra.taxi.client.core.model.revision;

import java.io.Serializable;
import java.util.List;

public class RVSSetting implements Serializable {

    private int userInfo;
    /**
     * Default used until one is set; isChanged compares it with equals, so a null version on the
     * new setting throws.
     */
    private String version = "4.6.1800";
    private int operation;
    private int inbox;
    private List<FleetRevision> fleetInfo;
    private int maskedPhoneNumber;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(int userInfo) {
        this.userInfo = userInfo;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getInbox() {
        return inbox;
    }

    public void setInbox(int inbox) {
        this.inbox = inbox;
    }

    public List<FleetRevision> getFleetInfo() {
        return fleetInfo;
    }

    public void setFleetInfo(List<FleetRevision> fleetInfo) {
        this.fleetInfo = fleetInfo;
    }

    public int getMaskedPhoneNumber() {
        return maskedPhoneNumber;
    }

    public void setMaskedPhoneNumber(int maskedPhoneNumber) {
        this.maskedPhoneNumber = maskedPhoneNumber;
    }

    /**
     * Runs on the new setting with the old list passed in, so fleetInfo here is the new list and
     * the argument the old one. Each fleetId found in both lists is compared until one differs; a
     * fleet present in just one list does not count as a change, and a missing list counts as a
     * change only when the other list is there.
     */
    private boolean isFleetInfoChanged(List<FleetRevision> oldFleetInfo) {
        boolean changed = false;
        if (fleetInfo == null || oldFleetInfo == null) return fleetInfo != oldFleetInfo;

        loop:
        for (FleetRevision newRev : fleetInfo) {
            for (FleetRevision oldRev : oldFleetInfo) {
                if (newRev.getFleetId().equals(oldRev.getFleetId())) {

                    changed = newRev.getFleetInfo() != oldRev.getFleetInfo()
                            || newRev.getFareFlat() != oldRev.getFareFlat()
                            || newRev.getFareLocation() != oldRev.getFareLocation()
                            || newRev.getFareNormal() != oldRev.getFareNormal()
                            || newRev.getFleetFare() != oldRev.getFleetFare()
                            || newRev.getVehicleType() != oldRev.getVehicleType();
                    // Leaves both loops at the first changed fleet.
                    if (changed) break loop;
                }
            }
        }

        return changed;
    }

    /**
     * The inbox counter is not part of the comparison, so inbox changes alone return false.
     */
    public boolean isChanged(RVSSetting revNew) {
        boolean userInfoChanged = revNew.getUserInfo() != userInfo;
        boolean versionChanged = !revNew.getVersion().equals(version);
        boolean fleetInfoChanged = revNew.isFleetInfoChanged(fleetInfo);
        return userInfoChanged
                || versionChanged
                || fleetInfoChanged
                || revNew.getOperation() != operation
                || revNew.getMaskedPhoneNumber() != maskedPhoneNumber;
    }
}
