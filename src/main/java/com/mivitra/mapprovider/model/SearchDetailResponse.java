/*
 * Response wrapper that carries one BookingLocation, supplied at construction and replaceable
 * through the setter; status handling comes from the shared base class.
 */
package com.mivitra.mapprovider.model;

public class SearchDetailResponse extends MapProviderResponse {
    private BookingLocation searchDetail;

    public SearchDetailResponse(BookingLocation searchDetail){
       this.searchDetail = searchDetail;
    }

    public BookingLocation getSearchDetail() {
        return searchDetail;
    }

    public void setSearchDetail(BookingLocation searchDetail) {
        this.searchDetail = searchDetail;
    }
}
