/*
 * Builds the Retrofit client behind QUpMapProviderAPI. createService chooses the base URL, sets
 * OkHttp timeouts and TLS, and for custom endpoints adds an interceptor that sets query parameters
 * and a header. It then registers Gson type adapters for the three response models. googleUrl lets
 * a system property replace the Google host.
 */
package com.mivitra.mapprovider.api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivitra.mapprovider.model.DirectionResponse;
import com.mivitra.mapprovider.model.DistanceMatrixResponse;
import com.mivitra.mapprovider.model.PlaceDetailResponse;
import com.mivitra.analytics.utils.TLSSocketFactory;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.security.KeyStore;

public class ServiceGenerator {
    /**
     * Default hosts used when no custom endpoint is given; the China host is plain http.
     */
    public static final String GOOGLE_URL = "https://maps.googleapis.com";
    public static final String GOOGLECN_URL = "http://maps.google.cn";
    /** System property with the host of Google's web services (map calls and place details); default Google's. */
    public static final String GOOGLE_URL_SETTING = "qup.google.url";

    /** Google's web services host: -Dqup.google.url when it is set, else the given one of Google's. */
    public static String googleUrl(String host) {
        return System.getProperty(GOOGLE_URL_SETTING, host);
    }

    public static QUpMapProviderAPI createService(boolean isInChina, boolean isCustomEndpoint, String baseUrl, String fleetId, String token, String channel, String language) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Without a custom endpoint the passed baseUrl is ignored. isInChina selects GOOGLECN_URL,
        // else GOOGLE_URL, and qup.google.url can replace either.
        if (!isCustomEndpoint) {
            if (isInChina)
                baseUrl = googleUrl(GOOGLECN_URL);
            else
                baseUrl = googleUrl(GOOGLE_URL);
        }
        builder.baseUrl(baseUrl);
        // Connect and write time out after 15 seconds and reads after 20. The logging interceptor
        // at Level.NONE logs nothing, and a second one with the same level is added below.
        OkHttpClient.Builder client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)).readTimeout(20, TimeUnit.SECONDS);
        try {
            // Pairs the platform default X509 trust manager with TLSSocketFactory. Finding more
            // than one manager, or a non-X509 one, throws into the catch, and then the client
            // keeps OkHttp's default socket factory.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            client.sslSocketFactory(new TLSSocketFactory(), trustManager);
        } catch (Throwable thr) {
            // keep the default socket factory
        }
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        client.addInterceptor(logging);
        if (isCustomEndpoint) {
            // For a custom endpoint, every request URL gets fleetId, token, channel and provider
            // appended, with provider set to tencent when isInChina is true. language is added
            // only when it is not null, and each request carries a fresh random x-request-id
            // header.
            client.addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl.Builder urlBuilder = request.url().newBuilder()
                        .addQueryParameter("fleetId", fleetId)
                        .addQueryParameter("token", token)
                        .addQueryParameter("channel", channel)
                        .addQueryParameter("provider", isInChina ? "tencent" : "google");
                if (language != null) {
                    urlBuilder.addQueryParameter("language", language);
                }
                HttpUrl url = urlBuilder.build();
                request = request.newBuilder()
                        .addHeader("x-request-id", UUID.randomUUID().toString())
                        .url(url)
                        .build();
                return chain.proceed(request);
            });
        }
        // Lenient parsing accepts malformed JSON. The naming policy maps camelCase fields to
        // snake_case keys, so a field placeId reads place_id. The three response types use their
        // own adapters instead.
        Gson gson = new GsonBuilder()
                .setLenient()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(PlaceDetailResponse.class, new PlaceDetailResponse.PlaceDetailResponseTypeAdapter())
                .registerTypeAdapter(DirectionResponse.class, new DirectionResponse.DirectionResponseTypeAdapter())
                .registerTypeAdapter(DistanceMatrixResponse.class, new DistanceMatrixResponse.DistanceMatrixResponseTypeAdapter())
                .create();
        // RxJava2CallAdapterFactory is what lets the interface methods return Observable.
        Retrofit retrofit = builder
                .client(client.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit.create(QUpMapProviderAPI.class);
    }
}
