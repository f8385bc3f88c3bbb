/*
 * Checks RVSSetting.isChanged, called on the stored setting with the fresh one. Settings are built
 * from FleetRevision entries of fleet id and revision number. The first test raises only f2's
 * revision from 1 to 2. The second test compares a stored setting that has no fleet list with one
 * holding f1.
 */
package com.mivitra.taxi.client.core.model.revision;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The revision check at sign-in: a changed fleet makes the app fetch the fleet's settings again. */
public class RVSSettingTest {

    @Test
    public void changeInALaterFleetIsSeen() {
        RVSSetting stored = setting(fleet("f1", 1), fleet("f2", 1));
        assertTrue(stored.isChanged(setting(fleet("f1", 1), fleet("f2", 2))));
    }

    @Test
    public void storedSettingWithoutFleetsSeesTheNewFleets() {
        assertTrue(new RVSSetting().isChanged(setting(fleet("f1", 1))));
    }

    private static RVSSetting setting(FleetRevision... fleets) {
        RVSSetting setting = new RVSSetting();
        setting.setFleetInfo(Arrays.asList(fleets));
        return setting;
    }

    private static FleetRevision fleet(String fleetId, int fleetInfo) {
        FleetRevision fleet = new FleetRevision();
        fleet.setFleetId(fleetId);
        fleet.setFleetInfo(fleetInfo);
        return fleet;
    }
}
