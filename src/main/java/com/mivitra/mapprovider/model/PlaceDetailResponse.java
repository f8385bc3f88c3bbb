/*
 * Parses a place detail reply into one BookingLocation. parseLocation, which autocomplete
 * predictions also use, reads the coordinates, address components, formatted address and vicinity,
 * and builds a composite city key. deserialize takes the single "result" object when present and
 * otherwise the first entry of a "results" array. It downgrades the status when parsing fails.
 */
package com.mivitra.mapprovider.model;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class PlaceDetailResponse extends MapProviderResponse {

    private BookingLocation searchDetail;

    public BookingLocation getSearchDetail() {
        return searchDetail;
    }

    public void setSearchDetail(BookingLocation searchDetail) {
        this.searchDetail = searchDetail;
    }

    public static class PlaceDetailResponseTypeAdapter implements
            JsonDeserializer<PlaceDetailResponse> {
        /**
         * Expects geometry.location, address_components and formatted_address; if any of them is
         * missing, this throws to the caller.
         */
        static BookingLocation parseLocation(JsonObject result){
            BookingLocation location = new BookingLocation();
            JsonObject geometry = result.getAsJsonObject("geometry");
            JsonObject locaObj = geometry.getAsJsonObject("location");
            double lng = locaObj.get("lng").getAsDouble();
            double lat = locaObj.get("lat").getAsDouble();
            // Stored longitude first to match the geo order in BookingLocation.
            location.setGeo(new double[]{lng,lat});
            String postal_code = "";
            String locality = "";
            String administrative_area_level_1 = "";
            String country = "";
            JsonArray components = result.getAsJsonArray("address_components");
            // A component is matched on each of its types, and a later component of the same type
            // overwrites an earlier one.
            for (JsonElement jsonElement:components){
                JsonArray types = jsonElement.getAsJsonObject().getAsJsonArray("types");
                for (JsonElement element:types){
                    String type = element.getAsString();
                    switch (type){
                        case "postal_code":
                            postal_code = jsonElement.getAsJsonObject().get("long_name").getAsString();
                            location.setZipCode(postal_code);
                            break;
                        case "locality":
                            locality = jsonElement.getAsJsonObject().get("long_name").getAsString();
                            break;
                        case "administrative_area_level_1":
                            administrative_area_level_1 = jsonElement.getAsJsonObject().get("long_name").getAsString();
                            break;
                        case "country":
                            country = jsonElement.getAsJsonObject().get("long_name").getAsString();
                            break;
                    }
                }
            }
            String addr = result.get("formatted_address").getAsString();
            // Strips the country suffix, so "Rue X, 75001 Paris, France" with country "France"
            // becomes "Rue X, 75001 Paris". replace drops every occurrence of the suffix, not only
            // the last.
            if (!TextUtils.isEmpty(country) && addr.contains(", "+country)) {
                addr = addr.replace(", " + country, "");
            }
            location.setAddress(addr);
            if (result.has("vicinity")){
                location.setVicinity(result.get("vicinity").getAsString());
            }
            // Joins zip, locality, region and country with underscores and keeps empty slots, e.g.
            // "75001_Paris_Île-de-France_France", or "_Paris__France" when zip and region are
            // absent.
            String city = (TextUtils.isEmpty(location.getZipCode())?"":location.getZipCode())+"_"+
                    (TextUtils.isEmpty(locality)?"":locality)+"_"+
                    (TextUtils.isEmpty(administrative_area_level_1)?"":administrative_area_level_1)+"_"+
                    (TextUtils.isEmpty(country)?"":country);
            location.setCity(city);
            return location;
        }

        @Override
        public PlaceDetailResponse deserialize(JsonElement json,
                                               Type typeOfT, JsonDeserializationContext context) {
            // Always returned, never null; on failure searchDetail stays null.
            PlaceDetailResponse data = new PlaceDetailResponse();
            try {
                JsonObject element = json.getAsJsonObject();
                if (element.has("status")) {
                    String status = element.get("status").getAsString();
                    data.setStatus(status);
                }
                JsonObject result = element.getAsJsonObject("result");
                // getAsJsonObject returns null for an absent key, so this branch falls back to the
                // results list; an empty list makes get(0) throw.
                if (result == null){
                    JsonArray resultArray = json.getAsJsonObject().getAsJsonArray("results");
                    data.setSearchDetail(parseLocation(resultArray.get(0).getAsJsonObject()));
                }else {
                    data.setSearchDetail(parseLocation(result));
                }
            } catch (Exception ex) {
                // A service error status (e.g. REQUEST_DENIED) is kept
                if (data.getStatus() == null || data.getStatus().equals("OK"))
                    data.setStatus("ZERO_RESULTS");
                ex.printStackTrace();
            }
            return data;
        }
    }
}
