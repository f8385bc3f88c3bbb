/*
 * Holds one vehicle type offered to the rider as deserialized by Gson, with short JSON keys mapped
 * through @SerializedName and unannotated fields read under their own names. A type can group
 * sub-types in child, which isMulti reports on. Several getters substitute defaults for missing
 * values: the display name falls back to the type, ft to 1 and showDestination to true.
 */
package com.mivitra.taxi.client.core.model.vehicle;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VehicleNear implements Serializable {
    @SerializedName("_id")
    private String typeAffiliateId;
    @SerializedName("ty")
    private String vehicleType;
    @SerializedName("ic")
    private String icon;
    private String is;
    @SerializedName("gr")
    private String parentVehicleType;
    @SerializedName("rs")
    private boolean isRideSharing;
    @SerializedName("drs")
    private boolean isDispatchRideSharing;
    @SerializedName("icmap")
    private String icMap;
    private String displayName;
    private float ft;
    private int max = 0;
    private int min = 0;
    /**
     * Starts at -1 for instances built with the constructor; setNo overwrites it.
     */
    private int no = -1;
    /**
     * Sub-types grouped under this one; null when none are supplied.
     */
    private List<VehicleNear> child;
    private boolean pk;
    private boolean destRequired;
    private boolean isShowMap;
    private JsonArray di;

    private boolean bNb;
    private boolean bLb;
    private boolean actualFare;
    /**
     * Boxed so that a missing key stays null, which isShowDestination reads as true.
     */
    private Boolean showDestination;

    public boolean isDispatchRideSharing() {
        return isDispatchRideSharing;
    }

    public VehicleNear(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIs() {
        return is;
    }

    public void setIs(String is) {
        this.is = is;
    }

    public String getIcMap() {
        return icMap;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getDisplayName() {
        // Falls back to vehicleType when displayName is null or empty, so a type without a label
        // shows its raw type string.
        return TextUtils.isEmpty(displayName) ? vehicleType : displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<VehicleNear> getChild() {
        return child;
    }

    public void setChild(List<VehicleNear> child) {
        this.child = child;
    }

    public String getParentVehicleType() {
        return parentVehicleType;
    }

    public boolean isMulti(){
        boolean isMulti = false;
        // One or more children make this a group; a null or empty list gives false.
        if(child != null && child.size() >= 1){
            isMulti = true;
        }
        return isMulti;
    }

    public boolean isShowMap() {
        return isShowMap;
    }

    public boolean isDestRequired() {
        return destRequired;
    }

    public boolean isActualFare() {
        return actualFare;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getTypeAffiliateId() {
        return typeAffiliateId;
    }

    /**
     * TextUtils.equals counts two null types as equal, which agrees with hashCode returning 0 for
     * a null type.
     */
    @Override
    public boolean equals(Object obj) {
        // Equality is by vehicleType alone; hashCode follows it.
        return (obj instanceof VehicleNear) && TextUtils.equals(vehicleType, ((VehicleNear) obj).getVehicleType());
    }

    @Override
    public int hashCode() {
        return vehicleType != null ? vehicleType.hashCode() : 0;
    }

    public JsonArray getDi() {
        return di;
    }

    public float getFt() {
        // Zero, negative or absent values are reported as 1, so callers never get a value of 0 or
        // less.
        return ft > 0f ? ft : 1f;
    }

    public boolean isBNb() {
        return bNb;
    }

    public boolean isbLb() {
        return bLb;
    }

    public boolean isPk() {
        return pk;
    }

    public boolean isRideSharing() {
        return isRideSharing;
    }

    public boolean isShowDestination() {
        // Only an explicit false hides the destination; null and true both give true.
        return showDestination == null || showDestination;
    }
}
