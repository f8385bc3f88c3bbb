package com.mivitra.taxi.client.feature.signin;

import android.view.View;

final class SignInActivityLambda1 implements View.OnLongClickListener {
    private final SignInActivity signInActivity;

    private SignInActivityLambda1(SignInActivity signInActivity) {
        this.signInActivity = signInActivity;
    }

    public static View.OnLongClickListener lambdaFactory$(SignInActivity signInActivity) {
        return new SignInActivityLambda1(signInActivity);
    }

    @Override
    public boolean onLongClick(View view) {
        return SignInActivity.access$4900(this.signInActivity, view);
    }
}
