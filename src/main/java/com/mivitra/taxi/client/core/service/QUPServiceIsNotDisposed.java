/*
 * Adapts QUPService.isNotDisposed into an RxJava Predicate over Disposable values.
 */
package com.mivitra.taxi.client.core.service;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

final class QUPServiceIsNotDisposed implements Predicate<Disposable> {
    /**
     * The class has no fields, so one shared instance serves every create call.
     */
    private static final QUPServiceIsNotDisposed instance = new QUPServiceIsNotDisposed();

    private QUPServiceIsNotDisposed() {
    }

    public static Predicate<Disposable> create() {
        return instance;
    }

    @Override
    public boolean test(Disposable timeout) {
        return QUPService.isNotDisposed(timeout);
    }
}
