package com.mivitra.taxi.client.core.service;

import io.reactivex.functions.Consumer;

final class QUPServiceOnDisposeError implements Consumer {
    private static final QUPServiceOnDisposeError instance = new QUPServiceOnDisposeError();

    private QUPServiceOnDisposeError() {
    }

    public static Consumer create() {
        return instance;
    }

    @Override
    public void accept(Object value) {
        ((Throwable) value).printStackTrace();
    }
}
