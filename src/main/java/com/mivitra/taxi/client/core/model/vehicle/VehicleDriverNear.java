/*
 * Holds a nearby-vehicle result: raw JSON for drivers, info, currency and affiliation settings, a
 * flat list of vehicle entries, an additional-service object and cross-zone data. getVehicleType
 * and getVehicleTypeHourly group entries that name a parent type under a new parent entry and
 * order parents and children by getNo. The ByType lookups search the flat list by vehicle type
 * first and by parent type second, and the hourly ones look only at entries where isPk is true.
 */
package com.mivitra.taxi.client.core.model.vehicle;

import android.text.TextUtils;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.mivitra.taxi.client.core.model.fleet.FleetInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VehicleDriverNear implements Serializable {

    private JsonElement drivers;

    /**
     * Read from the vehicleType key, or from carTypeAffiliate when that key appears instead; every
     * list method below reads this field, and getVehicleType also sorts it in place.
     */
    @SerializedName(value = "vehicleType", alternate = "carTypeAffiliate")
    private List<VehicleNear> vehicleType;

    private JsonElement info;
    private JsonElement currency;

    private JsonElement affiliationSetting;

    private FleetInfo.AdditionalService additionalService;
    private boolean crossZone;
    private List<String> zoneIds;


    public JsonElement getDrivers() {
        return drivers;
    }

    public void setDrivers(JsonElement drivers) {
        this.drivers = drivers;
    }

    /**
     * For A(no 2, parent X), B(no 1, parent X) and C(no 3, no parent), the sort gives B, A, C; B
     * creates parent X holding [B], A joins it, and C is added as it is, giving [X, C].
     */
    public List<VehicleNear> getVehicleType() {
        List<VehicleNear> result = new ArrayList<>();
        // Sorts the stored list itself, not a copy, so later callers also see it in getNo order;
        // the grouping below depends on this order.
        Collections.sort(vehicleType, new CustomComparator());
        for (VehicleNear vehicle : vehicleType) {
            if (!TextUtils.isEmpty(vehicle.getParentVehicleType())) {
                // indexOf relies on VehicleNear.equals to match an existing result entry against a
                // fresh entry built from the parent type name.
                int index = result.indexOf(new VehicleNear(vehicle.getParentVehicleType()));
                if (index > -1) {
                    if (result.get(index).getChild() == null)
                        result.get(index).setChild(new ArrayList<>());

                    result.get(index).getChild().add(vehicle);
                    // Each child added overwrites the parent's icon and is value, so the child
                    // with the highest number, processed last, decides them.
                    result.get(index).setIcon(vehicle.getIcon());
                    result.get(index).setIs(vehicle.getIs());
                } else {
                    VehicleNear temp = new VehicleNear(vehicle.getParentVehicleType());
                    temp.setChild(new ArrayList<>());
                    temp.getChild().add(vehicle);
                    temp.setIcon(vehicle.getIcon());
                    temp.setIs(vehicle.getIs());
                    temp.setDisplayName(vehicle.getParentVehicleType());
                    // Takes the first child's number only when the new parent reports -1; after
                    // the sort, that is the group's lowest number.
                    if(temp.getNo() == -1)
                    	temp.setNo(vehicle.getNo());
                    result.add(temp);
                }
            } else {
                result.add(vehicle);
            }
        }
        // Re-sorts parents and standalone entries together, since a parent keeps its own number
        // when that number is not -1.
        Collections.sort(result, new CustomComparator());
        
        for (VehicleNear vehicle : result) {
        	if(vehicle.getChild() != null)
        		Collections.sort(vehicle.getChild(), new CustomComparator());
        }

        return result;
    }

    public List<VehicleNear> getVehicleTypeHourly() {
        List<VehicleNear> result = new ArrayList<>();
        // Walks the list in stored order without sorting it, so a parent's icon, is value and
        // starting number come from its isPk children in list order; only the final sorts put
        // parents and children in getNo order.
        for (VehicleNear vehicle : vehicleType) {
            if (vehicle.isPk()) {
                if (!TextUtils.isEmpty(vehicle.getParentVehicleType())) {
                    int index = result.indexOf(new VehicleNear(vehicle.getParentVehicleType()));
                    if (index > -1) {
                        if (result.get(index).getChild() == null)
                            result.get(index).setChild(new ArrayList<>());

                        result.get(index).getChild().add(vehicle);
                        result.get(index).setIcon(vehicle.getIcon());
                        result.get(index).setIs(vehicle.getIs());
                    } else {
                        VehicleNear temp = new VehicleNear(vehicle.getParentVehicleType());
                        temp.setChild(new ArrayList<>());
                        temp.getChild().add(vehicle);
                        temp.setIcon(vehicle.getIcon());
                        temp.setIs(vehicle.getIs());
                        temp.setDisplayName(vehicle.getParentVehicleType());
                        if(temp.getNo() == -1)
                        	temp.setNo(vehicle.getNo());
                        result.add(temp);
                    }
                } else {
                    result.add(vehicle);
                }
            }
        }
        Collections.sort(result, new CustomComparator());
        for (VehicleNear vehicle : result) {
        	if(vehicle.getChild() != null)
        		Collections.sort(vehicle.getChild(), new CustomComparator());
        }
        return result;
    }

    public JsonElement getInfo() {
        return info;
    }

    public void setInfo(JsonElement info) {
        this.info = info;
    }

    public JsonElement getCurrency() {
        return currency;
    }

    /**
     * Tries an exact vehicle type match first, then returns the first flat entry whose parent type
     * matches, which is a child entry rather than a grouped parent, or null when neither matches.
     */
    public VehicleNear getVehicleNearByType(String type) {

        VehicleNear vehicle = getVehicle(vehicleType, type);

        if (vehicle == null)
            vehicle = getVehicleTypeParent(vehicleType, type);

        return vehicle;
    }

    /**
     * Returns maximumBookAhead from the affiliation JSON, or 0 when the setting is absent, is not
     * an object, lacks the key or holds JSON null.
     */
    public long getMaximumBookAhead() {
        if (affiliationSetting != null && affiliationSetting.isJsonObject()) {
            JsonObject jsonObject = affiliationSetting.getAsJsonObject();
            if (jsonObject.has("maximumBookAhead") && !jsonObject.get("maximumBookAhead").isJsonNull()) {
                return jsonObject.get("maximumBookAhead").getAsLong();
            }
        }
        return 0L;
    }

    public VehicleNear getVehicleNearByTypeHourly(String type) {

        VehicleNear vehicle = getVehicleHourly(vehicleType, type);

        if (vehicle == null)
            vehicle = getVehicleTypeParentHourly(vehicleType, type);

        return vehicle;
    }

    /**
     * Expects type to match an entry in the way getVehicleNearByType does, because the result is
     * used directly for getIcMap.
     */
    public String getUrl(String type) {

        VehicleNear vehicle = getVehicleNearByType(type);

        return vehicle.getIcMap();
    }

    private VehicleNear getVehicle(List<VehicleNear> source, final String value) {
        return Iterables.tryFind(source, new Predicate<VehicleNear>() {
            @Override
            public boolean apply(VehicleNear vehicle) {
                // Skips null entries and entries with an empty type, so an empty search value
                // never matches.
                return vehicle != null
                        && !TextUtils.isEmpty(vehicle.getVehicleType())
                        && vehicle.getVehicleType().equals(value);
            }
        }).orNull();
    }

    private VehicleNear getVehicleTypeParent(List<VehicleNear> source, final String value) {
        return Iterables.tryFind(source, new Predicate<VehicleNear>() {
            @Override
            public boolean apply(VehicleNear vehicle) {
                return vehicle != null
                        && !TextUtils.isEmpty(vehicle.getParentVehicleType())
                        && vehicle.getParentVehicleType().equals(value);
            }
        }).orNull();
    }

    private VehicleNear getVehicleHourly(List<VehicleNear> source, final String value) {
        return Iterables.tryFind(source, new Predicate<VehicleNear>() {
            @Override
            public boolean apply(VehicleNear vehicle) {
                return vehicle != null
                        && vehicle.isPk()
                        && vehicle.getVehicleType().equals(value);
            }
        }).orNull();
    }

    private VehicleNear getVehicleTypeParentHourly(List<VehicleNear> source, final String value) {
        return Iterables.tryFind(source, new Predicate<VehicleNear>() {
            @Override
            public boolean apply(VehicleNear vehicle) {
                return vehicle != null
                        && vehicle.isPk()
                        && vehicle.getParentVehicleType().equals(value);
            }
        }).orNull();
    }

    public FleetInfo.AdditionalService getAdditionalService() {
        return additionalService;
    }

    public boolean isCrossZone() {
        return crossZone;
    }

    public List<String> getZoneIds() {
        return zoneIds;
    }

    private class CustomComparator implements Comparator<VehicleNear> {

        /**
         * Orders by ascending getNo using subtraction: numbers 1 and 3 give -2, so 1 sorts first.
         */
        @Override
        public int compare(VehicleNear veSrc, VehicleNear veDest) {
            // ASC
            return veSrc.getNo() - veDest.getNo();
        }
    }
}
