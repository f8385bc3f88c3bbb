/*
 * Stand-in for Google Play services (common.api): a result the stand-in already holds. The callback
 * is posted to the main thread; await returns at once. Keeps the result only for the app to read
 * back.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    public R await(long time, TimeUnit unit) {
        return result;
    }
}
