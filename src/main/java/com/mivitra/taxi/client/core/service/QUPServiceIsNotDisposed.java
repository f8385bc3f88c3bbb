package com.mivitra.taxi.client.core.service;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

final class QUPServiceIsNotDisposed implements Predicate {
    private static final QUPServiceIsNotDisposed instance = new QUPServiceIsNotDisposed();

    private QUPServiceIsNotDisposed() {
    }

    public static Predicate create() {
        return instance;
    }

    @Override
    public boolean test(Object value) {
        return QUPService.isNotDisposed((Disposable) value);
    }
}
