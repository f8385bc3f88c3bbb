/*
 * Retrofit declarations for geocoding, directions and distance-matrix GET calls, each returning an
 * RxJava Observable of its response model.
 */
package com.mivitra.mapprovider.api;

import com.mivitra.mapprovider.model.DirectionResponse;
import com.mivitra.mapprovider.model.DistanceMatrixResponse;
import com.mivitra.mapprovider.model.PlaceDetailResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface QUpMapProviderAPI {

    @GET
    Observable<PlaceDetailResponse> geocoding(@Url String url, @Query("latlng") String latlng);

    @GET()
    Observable<PlaceDetailResponse> geocoding(@Url String url);

    @GET()
    Observable<DirectionResponse> direction(@Url String url, @Query("origin") String origin, @Query("destination") String destination, @Query("alternatives") boolean alternatives);

    @GET()
    Observable<DirectionResponse> direction(@Url String url);

    @GET()
    Observable<DistanceMatrixResponse> distancematrix(@Url String url, @Query("origins") String origins, @Query("destinations") String destinations);

    @GET()
    Observable<DistanceMatrixResponse> distancematrix(@Url String url);

}
