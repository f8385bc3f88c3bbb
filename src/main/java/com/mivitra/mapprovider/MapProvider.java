/*
 * Runs geocoding, direction and distance-matrix lookups as RxJava Observables built by
 * ServiceGenerator, and delivers their results to a MapProviderCallBack on the Android main
 * thread. Each public request method wraps the caller's callback in a QUpCallBack. Its recall
 * action sets a static flag for that kind of request and repeats the request through the server
 * endpoint, and while the flag is set later requests go there first. With a signing key, Google
 * requests use a hand-built URL signed by UrlSigner; without one, ServiceGenerator receives a path
 * plus the query values. Every subscription, including the repeated ones, goes into one
 * CompositeDisposable that clean() clears.
 */
package com.mivitra.mapprovider;

import com.mivitra.mapprovider.api.MapProviderCallBack;
import com.mivitra.mapprovider.api.QUpCallBack;
import com.mivitra.mapprovider.api.ServiceGenerator;
import com.mivitra.mapprovider.model.DirectionResponse;
import com.mivitra.mapprovider.model.DistanceMatrixResponse;
import com.mivitra.mapprovider.model.PlaceDetailResponse;
import com.mivitra.mapprovider.utils.UrlSigner;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URL;

public class MapProvider {
    /**
     * Chooses between the signed-URL branch and the path-plus-arguments branch in every request
     * method; it stays null when the second constructor is used.
     */
    private String signingKey;
    /**
     * Set once a request has been retried through the server endpoint; later requests go there
     * directly. These are static, so every MapProvider shares them. Once one instance switches to
     * the server, all instances do, until a constructor resets them.
     */
    static boolean geocodeViaServer;
    static boolean directionViaServer;
    static boolean distanceMatrixViaServer;
    private final String geoCodingEndpoint = "/api/mapProvider/geoCoding";
    private final String geoCodingGooglePath = "/maps/api/geocode/json";
    private final String directionEndpoint = "/api/mapProvider/directions";
    private final String directionGooglePath = "/maps/api/directions/json";
    private final String distanceMatrixGooglePath = "/maps/api/distancematrix/json";
    private final String distanceMatrixEndpoint = "/api/mapProvider/distancematrix";
    /**
     * Used by roundtrip's recall action and by its signed branch once the flag is set; roundtrip's
     * unsigned branch uses distanceMatrixEndpoint instead.
     */
    private final String roundTripEndpoint = "/api/mapProvider/distancematrix";
    /**
     * Sent as the client parameter of each signed Google URL, so it is part of the query string
     * that gets signed.
     */
    private final String clientName = "gme-YOUR_CLIENT_ID";
    boolean inChina;
    /**
     * Holds every subscription made by this instance, including those started later from a recall
     * action, so that clean() can cancel them together.
     */
    final CompositeDisposable disposables = new CompositeDisposable();
    private String host, fleetId, token, channel, language;
    /**
     * Resetting the static flags here also sends every other existing instance back to the Google
     * path on its next request.
     */
    public MapProvider(String signingKey, boolean inChina,  String host, String fleetId, String token, String channel, String language) {
        this.signingKey = signingKey;
        this.inChina = inChina;
        this.host = host;
        this.fleetId = fleetId;
        this.token = token;
        this.channel = channel;
        // In China language stays null, and that null is what ServiceGenerator receives.
        if (!inChina) {
            this.language = language;
        }
        geocodeViaServer = false;
        directionViaServer = false;
        distanceMatrixViaServer = false;
    }

    /**
     * No signing key is set, so every request made through this instance takes the unsigned
     * branch, where ServiceGenerator gets a path and the raw query values.
     */
    public MapProvider(boolean inChina, String host, String fleetId, String token, String channel, String language) {
        this.inChina = inChina;
        this.host = host;
        this.fleetId = fleetId;
        this.token = token;
        this.channel = channel;
        if (!inChina) {
            this.language = language;
        }
        geocodeViaServer = false;
        directionViaServer = false;
        distanceMatrixViaServer = false;
    }

    /**
     * Schedulers.newThread starts a new thread for each subscription to do the network work, and
     * observeOn moves the results to the Android main thread, so callbacks may touch UI.
     */
    public static <T> ObservableTransformer<T, T> apply(){
        return observable -> observable
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Any exception thrown while the observable is built, such as a MalformedURLException from new
     * URL, goes to the catch block and is reported as onFailure("232"). Errors that occur after
     * subscribing go to fallbackCallBack.onError instead.
     */
    public void geoCoding(String query, MapProviderCallBack callback) {
        try {
            // On recall, the request is repeated through the server endpoint.
            QUpCallBack fallbackCallBack = new QUpCallBack(() -> {
                geocodeViaServer = true;
                // Receives true as its last argument, unlike the outer wrapper, which receives the
                // flag as it stood when geoCoding was called.
                QUpCallBack callBack = new QUpCallBack(() -> {}, callback, inChina, true);
                disposables.add(requestGeocodeViaServer(query)
                    .compose(MapProvider.apply())
                    .subscribe(callBack.onNext, callBack.onError));
            }, callback, inChina, geocodeViaServer);

            Observable observable;
            // Without a key, one service call covers both cases, and the path argument follows the
            // static flag. With a key, the server case skips signing, since signing only applies
            // to the Google URL.
            if (signingKey == null) {
                observable = ServiceGenerator.createService(inChina, geocodeViaServer, host, fleetId, token, channel, language)
                        .geocoding(geocodeViaServer ? geoCodingEndpoint : geoCodingGooglePath, query);
            } else {
                if (geocodeViaServer) {
                    observable = requestGeocodeViaServer(query);
                } else {
                    UrlSigner signer = new UrlSigner(signingKey);
                    // query goes into the URL exactly as the caller gave it, so it must already be
                    // in the latlng form the geocode endpoint expects, for example "1.0,2.0".
                    String url = ServiceGenerator.googleUrl("https://maps.googleapis.com") + geoCodingGooglePath + "?latlng=" + query + "&client=" + clientName;
                    URL mURL = new URL(url);
                    // getQuery returns the text after '?', here
                    // "latlng=1.0,2.0&client=gme-YOUR_CLIENT_ID". That text and the path are what
                    // get signed, so the signature must be appended afterwards and is not part of
                    // the signed string.
                    String signature = signer.signRequest(geoCodingGooglePath, mURL.getQuery());
                    url += "&signature=" + signature;
                    observable = ServiceGenerator.createService(inChina, geocodeViaServer, host, fleetId, token, channel, language)
                            .geocoding(url);
                }
            }
            // The callback must be registered in disposables before clean() is called, or clean()
            // will not cancel it.
            disposables.add(observable.compose(MapProvider.apply())
                .subscribe(fallbackCallBack.onNext, fallbackCallBack.onError));
        } catch (Exception e) {
            callback.onFailure("232");
            e.printStackTrace();
        }
    }

    public void clean() {
        // clear() disposes every subscription made so far but leaves the container usable, so the
        // same MapProvider can make further requests after clean().
        disposables.clear();
    }

    /**
     * Always passes true to createService and always uses the server endpoint, whatever the static
     * flag holds; both the recall action and the signed branch depend on this.
     */
    final Observable<PlaceDetailResponse> requestGeocodeViaServer(String query) {
        return ServiceGenerator.createService(inChina, true, host, fleetId, token, channel, language)
                .geocoding(geoCodingEndpoint, query);
    }

    public void direction(String origin, String destination, boolean alternatives, MapProviderCallBack callback) {
        try {
            // On recall, the request is repeated through the server endpoint.
            QUpCallBack fallbackCallBack = new QUpCallBack(() -> {
                directionViaServer = true;
                QUpCallBack callBack = new QUpCallBack(() -> {}, callback, inChina, true);
                disposables.add(requestDirectionViaServer(origin, destination, alternatives)
                    .compose(MapProvider.apply())
                    .subscribe(callBack.onNext, callBack.onError));
            }, callback, inChina, directionViaServer);

            Observable observable;
            // Follows the same three-way choice as geoCoding. Without a key, the path depends on
            // directionViaServer. With a key, the request goes either to the server endpoint or to
            // a signed Google URL.
            if (signingKey == null) {
                observable = ServiceGenerator.createService(inChina, directionViaServer, host, fleetId, token, channel, language)
                        .direction(directionViaServer ? directionEndpoint : directionGooglePath, origin, destination, alternatives);
            } else {
                if (directionViaServer) {
                    observable = requestDirectionViaServer(origin, destination, alternatives);
                } else {
                    UrlSigner signer = new UrlSigner(signingKey);
                    // alternatives is appended as Java's string form of a boolean, "true" or
                    // "false", and this form is also what gets signed.
                    String url = ServiceGenerator.googleUrl("https://maps.googleapis.com") + directionGooglePath + "?origin=" + origin + "&destination=" + destination + "&alternatives=" + alternatives + "&client=" + clientName;
                    URL mURL = new URL(url);
                    String signature = signer.signRequest(directionGooglePath, mURL.getQuery());
                    url += "&signature=" + signature;

                    observable = ServiceGenerator.createService(inChina, directionViaServer, host, fleetId, token, channel, language)
                            .direction(url);
                }
            }
            disposables.add(observable.compose(MapProvider.apply())
                .subscribe(fallbackCallBack.onNext, fallbackCallBack.onError));
        } catch (Exception e) {
            callback.onFailure("232");
            e.printStackTrace();
        }
    }

    /**
     * Always uses the server service and directionEndpoint, regardless of directionViaServer.
     */
    private Observable<DirectionResponse> requestDirectionViaServer(String origin, String destination, boolean alternatives) {
        return ServiceGenerator.createService(inChina, true, host, fleetId, token, channel, language)
                .direction(directionEndpoint, origin, destination, alternatives);
    }

    /**
     * distancematrix and roundtrip share distanceMatrixViaServer, so a recall in either one sends
     * later requests from both to the server.
     */
    public void distancematrix(String origins, String destinations, MapProviderCallBack callback) {
        try {
            // On recall, the request is repeated through the server endpoint.
            QUpCallBack fallbackCallBack = new QUpCallBack(() -> {
                distanceMatrixViaServer = true;
                QUpCallBack callBack = new QUpCallBack(() -> {}, callback, inChina, true);
                Observable<DistanceMatrixResponse> observable = requestDistanceMatrixViaServer(distanceMatrixEndpoint, origins, destinations);
                disposables.add(observable.compose(MapProvider.apply())
                    .subscribe(callBack.onNext, callBack.onError));
            }, callback, inChina, distanceMatrixViaServer);

            Observable observable;
            if (signingKey == null) {
                observable = ServiceGenerator.createService(inChina, distanceMatrixViaServer, host, fleetId, token, channel, language)
                        .distancematrix(distanceMatrixViaServer ? distanceMatrixEndpoint : distanceMatrixGooglePath, origins, destinations);
            } else {
                if (distanceMatrixViaServer) {
                    observable = requestDistanceMatrixViaServer(distanceMatrixEndpoint, origins, destinations);
                } else {
                    UrlSigner signer = new UrlSigner(signingKey);
                    // origins and destinations go into the URL as given. Any separators they
                    // contain are part of the query that signRequest signs.
                    String url = ServiceGenerator.googleUrl("https://maps.googleapis.com") + distanceMatrixGooglePath + "?origins=" + origins + "&destinations=" + destinations + "&client=" + clientName;
                    URL mURL = new URL(url);
                    String signature = signer.signRequest(distanceMatrixGooglePath, mURL.getQuery());
                    url += "&signature=" + signature;
                    observable = ServiceGenerator.createService(inChina, distanceMatrixViaServer, host, fleetId, token, channel, language)
                            .distancematrix(url);
                }
            }
            disposables.add(observable.compose(MapProvider.apply())
                    .subscribe(fallbackCallBack.onNext, fallbackCallBack.onError));
        } catch (Exception e) {
            callback.onFailure("232");
            e.printStackTrace();
        }
    }

    /**
     * Builds the same Google distance-matrix request as distancematrix. It differs only in the
     * server path used by the recall action and by the signed server branch.
     */
    public void roundtrip(String origins, String destinations, MapProviderCallBack callback) {
        try {
            // On recall, the request is repeated through the server endpoint.
            QUpCallBack fallbackCallBack = new QUpCallBack(() -> {
                distanceMatrixViaServer = true;
                QUpCallBack callBack = new QUpCallBack(() -> {}, callback, inChina, true);
                Observable<DistanceMatrixResponse> observable = requestDistanceMatrixViaServer(roundTripEndpoint, origins, destinations);
                disposables.add(observable.compose(MapProvider.apply())
                    .subscribe(callBack.onNext, callBack.onError));
            }, callback, inChina, distanceMatrixViaServer);

            Observable observable;
            // In this unsigned branch the server path is distanceMatrixEndpoint, not
            // roundTripEndpoint.
            if (signingKey == null) {
                observable = ServiceGenerator.createService(inChina, distanceMatrixViaServer, host, fleetId, token, channel, language)
                        .distancematrix(distanceMatrixViaServer ? distanceMatrixEndpoint : distanceMatrixGooglePath, origins, destinations);
            } else {
                if (distanceMatrixViaServer) {
                    observable = requestDistanceMatrixViaServer(roundTripEndpoint, origins, destinations);
                } else {
                    UrlSigner signer = new UrlSigner(signingKey);
                    String url = ServiceGenerator.googleUrl("https://maps.googleapis.com") + distanceMatrixGooglePath + "?origins=" + origins + "&destinations=" + destinations + "&client=" + clientName;
                    URL mURL = new URL(url);
                    String signature = signer.signRequest(distanceMatrixGooglePath, mURL.getQuery());
                    url += "&signature=" + signature;
                    observable = ServiceGenerator.createService(inChina, distanceMatrixViaServer, host, fleetId, token, channel, language)
                            .distancematrix(url);
                }
            }
            disposables.add(observable.compose(MapProvider.apply())
                .subscribe(fallbackCallBack.onNext, fallbackCallBack.onError));
        } catch (Exception e) {
            callback.onFailure("232");
            e.printStackTrace();
        }
    }

    /**
     * The path parameter lets distancematrix and roundtrip share this helper with their own server
     * endpoints; the service is always built with the via-server flag set to true.
     */
    private Observable<DistanceMatrixResponse> requestDistanceMatrixViaServer(String path, String origins, String destinations) {
        return ServiceGenerator.createService(inChina,true, host, fleetId, token, channel, language)
                .distancematrix(path, origins, destinations);
    }
}
