/*
 * Turns an autocomplete reply into a list of suggestions. Each suggestion carries its description
 * and a location parsed from an embedded result object. Location parsing is shared with
 * PlaceDetailResponse's adapter, so both replies yield the same BookingLocation fields.
 */
package com.mivitra.mapprovider.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PlaceDetailAutocomplete extends MapProviderResponse {

    private List<PlaceAutocomplete> autocompleteList;

    public List<PlaceAutocomplete> getAutocompleteList() {
        return autocompleteList;
    }

    /**
     * Private, so only the nested deserializer fills the list.
     */
    private void setAutocompleteList(List<PlaceAutocomplete> autocompleteList) {
        this.autocompleteList = autocompleteList;
    }

    public static class PlaceDetailAutocompleteTypeAdapter implements
            JsonDeserializer<PlaceDetailAutocomplete> {
        /**
         * Unlike the other adapters here, any failure yields null instead of a partial object, so
         * callers must check for null.
         */
        @Override
        public PlaceDetailAutocomplete deserialize(JsonElement json,
                                                   Type typeOfT, JsonDeserializationContext context) {
            PlaceDetailAutocomplete data = null;
            try {
                data = new PlaceDetailAutocomplete();
                JsonObject element = json.getAsJsonObject();
                if (element.has("status")) {
                    String status = element.get("status").getAsString();
                    data.setStatus(status);
                }
                // Every prediction must carry a description and a result object; one malformed
                // entry discards the whole list.
                JsonArray predictions = element.getAsJsonArray("predictions");
                List<PlaceAutocomplete> autocompleteList = new ArrayList<>();
                PlaceAutocomplete autocomplete;
                for (JsonElement element1:predictions){
                    JsonObject object = element1.getAsJsonObject();
                    autocomplete = new PlaceAutocomplete(object.get("description").getAsString());
                    // parseLocation is package-private in PlaceDetailResponse and is reachable
                    // here only because both classes share this package.
                    BookingLocation location = PlaceDetailResponse.PlaceDetailResponseTypeAdapter.parseLocation(object.get("result").getAsJsonObject());
                    autocomplete.setSearchDetail(location);
                    autocompleteList.add(autocomplete);
                }
                data.setAutocompleteList(autocompleteList);

            } catch (Exception ex) {
                ex.printStackTrace();
                data = null;
            }
            return data;
        }
    }
}
