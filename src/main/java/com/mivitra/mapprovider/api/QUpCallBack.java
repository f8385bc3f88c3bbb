/*
 * Routes RxJava results of a map request to a MapProviderCallBack, with both consumers sharing the
 * QUpImpl retry hook and the two flags. onError sends HTTP 401 to onAuthError and any non-HTTP
 * throwable to onNetworkError.
 */
package com.mivitra.mapprovider.api;

import com.mivitra.mapprovider.model.MapProviderResponse;

import io.reactivex.functions.Consumer;

import retrofit2.HttpException;
import retrofit2.Response;

public class QUpCallBack<T> {
    QUpImpl qUpImpl;
    MapProviderCallBack mapCallBack;
    boolean canRetry;
    boolean reportFailure;

    public QUpCallBack(QUpImpl qUpImpl, MapProviderCallBack mapCallBack, boolean canRetry, boolean reportFailure) {
        this.qUpImpl = qUpImpl;
        this.mapCallBack = mapCallBack;
        this.canRetry = canRetry;
        this.reportFailure = reportFailure;
    }

    public Consumer<T> onNext = item -> {
        // Each item is cast to MapProviderResponse, so T must be one of its subtypes. A non-OK
        // status re-calls whenever reportFailure is false, whatever canRetry holds.
        if (((MapProviderResponse) item).getStatus().equals("OK")) {
            mapCallBack.onResponse((MapProviderResponse) item);
        } else {
            if (!reportFailure)
                qUpImpl.onReCall();
            else {
                mapCallBack.onFailure(((MapProviderResponse) item).getStatus());
            }
        }
    };

    public Consumer<Throwable> onError = throwable -> {
        if (throwable instanceof HttpException) {
            Response<?> response = ((HttpException) throwable).response();
            if (response.code() == 401) {
                mapCallBack.onAuthError();
            } else {
                // For a 500 with canRetry true and reportFailure false, onReCall runs. With either
                // flag the other way, onFailure receives "500".
                if (canRetry && !reportFailure)
                    qUpImpl.onReCall();
                else {
                    mapCallBack.onFailure(String.valueOf(response.code()));
                }
            }
        } else {
            mapCallBack.onNetworkError();
        }
    };
}
