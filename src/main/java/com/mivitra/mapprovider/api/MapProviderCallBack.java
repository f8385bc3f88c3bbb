/*
 * Receives a map request's outcome: a response, a failure status, an auth error or a network
 * error.
 */
package com.mivitra.mapprovider.api;

import com.mivitra.mapprovider.model.MapProviderResponse;

public interface MapProviderCallBack {

    void onResponse(MapProviderResponse response);

    void onFailure(String status);

    void onAuthError();

    void onNetworkError();

}
