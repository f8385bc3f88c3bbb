package com.mivitra.taxi.client.core.network;

import com.mivitra.taxi.client.core.model.ReferResponse;
import com.mivitra.taxi.client.core.model.TokenResponse;
import com.mivitra.taxi.client.core.model.book.FlatRateResponse;
import com.mivitra.taxi.client.core.model.response.CarPriceResponse;
import com.mivitra.taxi.client.core.model.response.CompanyResponse;
import com.mivitra.taxi.client.core.model.response.FleetResponse;
import com.mivitra.taxi.client.core.model.response.TravelerInfoResponse;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The own server's REST calls (QUpRestAdapter.createApi). The maps are sent as JSON bodies; the
 * calls without one are about the user named by QUpRestAdapter's userId and fleetId headers.
 */
public interface QUpWebServiceApi {

    @POST("api/fleet/checkFleetCode")
    Observable<FleetResponse> checkFleetCode(@Body Map<String, Object> params);

    @GET("api/traveler/info")
    Observable<TravelerInfoResponse> getTravelerInfo();

    /**
     * Answers 404 when no company has the given companyId.
     */
    @POST("api/traveler/checkCompany")
    Observable<CompanyResponse> checkPhoneCompany(@Body Map<String, Object> params);

    @POST("api/traveler/register")
    Observable<TravelerInfoResponse> registerTraveler(@Body Map<String, Object> params);

    /**
     * The caller reads the status code itself, so a 404 arrives as a Response, not as an error.
     */
    @POST("api/traveler/remove")
    Observable<Response<Void>> removeTraveler(@Body Map<String, Object> params);

    @GET("api/refer/contentShare")
    Observable<ReferResponse> getContentShare(@Query("fleetId") String fleetId, @Query("os") String os);

    @POST("api/fare/carPrice")
    Observable<CarPriceResponse> getCarPrice(@Body Map<String, Object> params);

    @POST("api/fare/flatRate")
    Observable<FlatRateResponse> getFlatRate(@Body Map<String, Object> params);

    @POST("api/token")
    Observable<TokenResponse> sendDeviceToken(@Body Map<String, Object> params);
}
