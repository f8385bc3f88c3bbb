/*
 * RxJava Consumer that hands each TokenResponse, with the service captured at creation, to
 * QUPService.onTokenSent.
 */
package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.model.TokenResponse;

import io.reactivex.functions.Consumer;

final class QUPServiceOnTokenSent implements Consumer<TokenResponse> {
    /**
     * The service handed to onTokenSent as its first argument.
     */
    private final QUPService service;

    private QUPServiceOnTokenSent(QUPService service) {
        this.service = service;
    }

    public static Consumer<TokenResponse> create(QUPService service) {
        return new QUPServiceOnTokenSent(service);
    }

    @Override
    public void accept(TokenResponse response) {
        QUPService.onTokenSent(this.service, response);
    }
}
