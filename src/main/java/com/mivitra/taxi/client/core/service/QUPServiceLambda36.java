package com.mivitra.taxi.client.core.service;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

final class QUPServiceLambda36 implements Predicate {
    private static final QUPServiceLambda36 instance = new QUPServiceLambda36();

    private QUPServiceLambda36() {
    }

    public static Predicate lambdaFactory$() {
        return instance;
    }

    @Override
    public boolean test(Object value) {
        return QUPService.access$8200((Disposable) value);
    }
}
