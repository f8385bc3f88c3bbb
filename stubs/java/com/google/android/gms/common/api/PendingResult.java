/*
 * Stand-in for Google Play services (common.api): a result the stand-in already holds, or one it is
 * still making on a thread of its own. The callback is posted to the main thread once the result is
 * there; await waits for it. Keeps the result only for the app to read back.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public class PendingResult<R> {
    private final CompletableFuture<R> result;

    public PendingResult(R result) {
        this.result = CompletableFuture.completedFuture(result);
    }

    /** The result work makes on a thread of its own. */
    public PendingResult(Supplier<R> work) {
        result = CompletableFuture.supplyAsync(work);
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        result.thenAccept(done -> handler.post(() -> callback.onResult(done)));
    }

    /** Throws IllegalStateException when the result is not there within the time given. */
    public R await(long time, TimeUnit unit) {
        try {
            return result.get(time, unit);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
