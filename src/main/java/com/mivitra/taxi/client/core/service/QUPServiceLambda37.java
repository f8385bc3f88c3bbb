package com.mivitra.taxi.client.core.service;

import io.reactivex.functions.Consumer;

final class QUPServiceLambda37 implements Consumer {
    private static final QUPServiceLambda37 instance = new QUPServiceLambda37();

    private QUPServiceLambda37() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object value) {
        ((Throwable) value).printStackTrace();
    }
}
