/*
 * An RxJava Consumer<Throwable> that forwards each error, with the held activity, to the static
 * MyBookDetailActivity.onCancelError; its type matches the error callback that RxJava's subscribe
 * accepts.
 */
package com.mivitra.taxi.client.feature.mybook;

import io.reactivex.functions.Consumer;

final class MyBookDetailActivityOnCancelError implements Consumer<Throwable> {
    private final MyBookDetailActivity activity;

    private MyBookDetailActivityOnCancelError(MyBookDetailActivity activity) {
        this.activity = activity;
    }

    public static Consumer<Throwable> create(MyBookDetailActivity activity) {
        return new MyBookDetailActivityOnCancelError(activity);
    }

    @Override
    public void accept(Throwable error) {
        MyBookDetailActivity.onCancelError(this.activity, error);
    }
}
