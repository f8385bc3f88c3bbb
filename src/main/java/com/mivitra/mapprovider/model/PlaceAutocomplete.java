/*
 * One autocomplete suggestion, made of an id, the text shown for it and, optionally, a parsed
 * BookingLocation.
 */
package com.mivitra.mapprovider.model;

/**
 * Place Autocomplete result object
 */
public class PlaceAutocomplete {
    public CharSequence placeId;
    public CharSequence description;
    private BookingLocation searchDetail;

    public PlaceAutocomplete(CharSequence placeId, CharSequence description){
        this.placeId = placeId;
        this.description = description;
    }

    /**
     * Package-only constructor that leaves placeId null; the deserializer in this package uses it.
     */
    PlaceAutocomplete(CharSequence description){
        this.description = description;
    }

    public BookingLocation getSearchDetail() {
        return searchDetail;
    }

    void setSearchDetail(BookingLocation searchDetail) {
        this.searchDetail = searchDetail;
    }

    @Override
    public String toString() {
        // description must be non-null, or this throws.
        return description.toString();
    }
}
