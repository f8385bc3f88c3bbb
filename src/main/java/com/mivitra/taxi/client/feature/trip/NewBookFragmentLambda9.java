package com.mivitra.taxi.client.feature.trip;

import com.mivitra.taxi.client.core.app.event.Action0;

final class NewBookFragmentLambda9 implements Action0 {
    private final NewBookFragment fragment;

    private NewBookFragmentLambda9(NewBookFragment newBookFragment) {
        this.fragment = newBookFragment;
    }

    public static Action0 lambdaFactory$(NewBookFragment newBookFragment) {
        return new NewBookFragmentLambda9(newBookFragment);
    }

    @Override
    public void call() {
        NewBookFragment.access$8400(this.fragment);
    }
}
