/*
 * Read-only pair of a search text and the BookingLocation it resolved to; it has no setters and no
 * constructor arguments.
 */
package com.mivitra.mapprovider.model;

import java.io.Serializable;

public class Place3rdLocation implements Serializable {

    private String addressSearch;
    private BookingLocation location;

    public String getAddressSearch(){
        return addressSearch;
    }

    public BookingLocation getLocation(){
        return location;
    }
}
