package com.mivitra.taxi.client.core.util;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class Observables {

    private Observables() {
    }

    /**
     * Runs the work on a new thread and delivers the results on the Android main thread.
     */
    public static <T> ObservableTransformer<T, T> apply() {
        return observable -> observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
