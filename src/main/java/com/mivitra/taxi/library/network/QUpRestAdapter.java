package com.mivitra.taxi.library.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivitra.mapprovider.api.ServiceGenerator;
import com.mivitra.mapprovider.model.PlaceDetailAutocomplete;
import com.mivitra.mapprovider.model.PlaceDetailResponse;
import com.mivitra.taxi.client.core.database.DeviceDB;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the app's own server and of Google's place details.
 *
 * The own server is the same one the socket connects to: the server chosen in DeviceDB's testing
 * info (element 0), else -Dqup.server.url, else http://127.0.0.1:(-Dqup.server.port, default 8090).
 * Requests to it carry the signed-in user's userId and fleetId as headers, when a user is stored.
 * Google's web services are at -Dqup.google.url (ServiceGenerator.GOOGLE_URL_SETTING), else Google's host.
 */
public class QUpRestAdapter {
    static final String SERVER_URL_SETTING = "qup.server.url";
    static final String SERVER_PORT_SETTING = "qup.server.port";
    static final int DEFAULT_PORT = 8090;

    public static <T> T createApi(Context context, Class<T> api) {
        return createApi(context, api, true);
    }

    /**
     * ownServer false builds a client of Google's web services, for the place detail calls that
     * pass their own API key; it gets no user headers.
     */
    public static <T> T createApi(Context context, Class<T> api, boolean ownServer) {
        OkHttpClient.Builder client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        client.addInterceptor(logging);
        String baseUrl = ServiceGenerator.googleUrl(ServiceGenerator.GOOGLE_URL);
        if (ownServer) {
            baseUrl = serverUrl(context);
            Map<String, String> user = SqlPersistentStore.getInstance(context).getUserIdAndFleetId();
            client.addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                for (Map.Entry<String, String> entry : user.entrySet()) {
                    if (entry.getValue() != null) {
                        request.header(entry.getKey(), entry.getValue());
                    }
                }
                return chain.proceed(request.build());
            });
        }
        // The place adapters parse the location responses; the other models are read by their
        // own field names.
        Gson gson = new GsonBuilder()
                .setLenient()
                .registerTypeAdapter(PlaceDetailResponse.class, new PlaceDetailResponse.PlaceDetailResponseTypeAdapter())
                .registerTypeAdapter(PlaceDetailAutocomplete.class, new PlaceDetailAutocomplete.PlaceDetailAutocompleteTypeAdapter())
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit.create(api);
    }

    /** The own server, which the socket (QUPService) and the map provider calls also use. */
    public static String serverUrl(Context context) {
        String testingServer = DeviceDB.getInstance(context).getTestingInfo()[0];
        if (!TextUtils.isEmpty(testingServer)) {
            return testingServer;
        }
        return System.getProperty(SERVER_URL_SETTING,
                "http://127.0.0.1:" + Integer.getInteger(SERVER_PORT_SETTING, DEFAULT_PORT));
    }
}
