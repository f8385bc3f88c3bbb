/*
 * Routes each value given to this RxJava Consumer, together with the held activity, to the static
 * MyBookDetailActivity.onCancelAnswer. The Consumer is raw, so the answer arrives untyped as
 * Object.
 */
package com.mivitra.taxi.client.feature.mybook;

import io.reactivex.functions.Consumer;

final class MyBookDetailActivityOnCancelAnswer implements Consumer {
    private final MyBookDetailActivity activity;

    private MyBookDetailActivityOnCancelAnswer(MyBookDetailActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(MyBookDetailActivity activity) {
        return new MyBookDetailActivityOnCancelAnswer(activity);
    }

    @Override
    public void accept(Object answer) {
        MyBookDetailActivity.onCancelAnswer(this.activity, answer);
    }
}
