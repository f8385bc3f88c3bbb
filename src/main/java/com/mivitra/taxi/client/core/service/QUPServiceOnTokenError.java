/*
 * RxJava error Consumer that passes the throwable to AppResponse.error; nothing else is done with
 * the error here.
 */
package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.model.response.AppResponse;

import io.reactivex.functions.Consumer;

final class QUPServiceOnTokenError implements Consumer<Throwable> {
    /**
     * Stateless, so create always returns this single instance.
     */
    private static final QUPServiceOnTokenError instance = new QUPServiceOnTokenError();

    private QUPServiceOnTokenError() {}

    public static Consumer<Throwable> create() {
        return instance;
    }

    @Override
    public void accept(Throwable error) {
        AppResponse.error(error);
    }
}
