package com.mivitra.taxi.client.feature.signin;

import com.mivitra.taxi.client.core.util.Messages;

final class SignInActivityLambda6 implements Messages.Listener {
    private final SignInActivity signInActivity;

    private SignInActivityLambda6(SignInActivity signInActivity) {
        this.signInActivity = signInActivity;
    }

    public static Messages.Listener lambdaFactory$(SignInActivity signInActivity) {
        return new SignInActivityLambda6(signInActivity);
    }

    @Override
    public void onClick() {
        SignInActivity.access$5700(this.signInActivity);
    }
}
