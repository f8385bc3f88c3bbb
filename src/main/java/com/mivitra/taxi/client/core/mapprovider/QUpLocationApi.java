/*
 * Retrofit interface: each method maps to a GET request whose parameters become query-string
 * values, and each returns an RxJava Observable that delivers the parsed reply.
 */
package com.mivitra.taxi.client.core.mapprovider;

import com.mivitra.mapprovider.model.PlaceDetailAutocomplete;
import com.mivitra.mapprovider.model.PlaceDetailResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * detailGG and geocodeDetailGG are Google web services (QUpRestAdapter.createApi(.., false));
 * autocomplete is the own server's place search (createApi(.., true)).
 */
public interface QUpLocationApi {

    /**
     * Place details by place id; this endpoint names the parameter "placeid".
     */
    @GET("maps/api/place/details/json")
    Observable<PlaceDetailResponse> detailGG(@Query("placeid") String placeId, @Query("language") String language, @Query("key") String key);

    /**
     * Geocoding by place id; this endpoint names the parameter "place_id", so the two annotations
     * must stay different.
     */
    @GET("maps/api/geocode/json")
    Observable<PlaceDetailResponse> geocodeDetailGG(@Query("place_id") String placeId, @Query("language") String language, @Query("key") String key);

    /**
     * Place search on the own server, scoped by fleet, token, channel and provider, with the typed
     * input.
     */
    @GET("api/mapProvider/autocomplete")
    Observable<PlaceDetailAutocomplete> autocomplete(@Query("fleetId") String fleetId, @Query("token") String token, @Query("input") String input, @Query("channel") String channel, @Query("provider") String provider);
}
