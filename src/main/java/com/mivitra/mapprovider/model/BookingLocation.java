/*
 * Serializable location record for a booking, holding coordinates, address parts, timezone, a tour
 * distance and a source tag. Gson fills it through get. The coordinate getters turn the stored
 * longitude-first array into latitude-first forms for map use.
 */
package com.mivitra.mapprovider.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingLocation implements Serializable {

    public static final int TYPE_FROM       = 1;
    public static final int TYPE_TO         = 2;
    public static final int TYPE_HOME       = 3;
    public static final int TYPE_FREQUENT   = 4;

    /**
     * Gson reads this array from either a "geo" or a "coordinates" key. Index 0 is longitude and
     * index 1 is latitude, and every coordinate getter below relies on that order.
     */
    @SerializedName(value = "geo", alternate = "coordinates")
    private double[] geo;                           // Longitude | Latitude
    private String address;                         // Full Address of POI
    private String zipCode;
    private String city;
    private String timezone;
    private String vicinity;
    private double distanceTour;
    private String from;
    public BookingLocation(String address){
        this.address = address;
    }
    public BookingLocation(){

    }

    /**
     * Converts value to text with toString and parses that text as JSON, so value must render as a
     * JSON object; a null value throws.
     */
    public static BookingLocation get(Object value){
        Gson gson = new Gson();
        return gson.fromJson(value.toString(),BookingLocation.class);
    }

    public double getDistanceTour() {
        return distanceTour;
    }

    public void setDistanceTour(double distanceTour) {
        this.distanceTour = distanceTour;
    }

    /**
     * Swaps the stored order, so geo {2.35, 48.85} gives "48.85,2.35". geo must hold at least two
     * entries.
     */
    public String getLatLngString(){
        return geo[1]+","+geo[0];
    }

    public String getLngLatString(){
        return geo[0]+","+geo[1];
    }

    public LatLng getLatLng(){
        return new LatLng(geo[1],geo[0]);
    }

    public String getAddress() {
        return address;
    }
    public void setAddress(String address){
        this.address = address;
    }

    public double[] getGeo() {
        return geo;
    }

    public void setGeo(double[] geo) {
        this.geo = geo;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getVicinity() {
        return vicinity;
    }

    public void setVicinity(String vicinity) {
        this.vicinity = vicinity;
    }

    /**
     * A source already tagged "3rd" is never overwritten; otherwise the flag picks "tencent" or
     * "gg".
     */
    public void setFrom(boolean isTencent){
        if (!"3rd".equals(from)){
            from = isTencent? "tencent":"gg";
        }
    }

    public String getFrom(){
        return from;
    }

    public void setFrom(String from){
        this.from = from;
    }
}
