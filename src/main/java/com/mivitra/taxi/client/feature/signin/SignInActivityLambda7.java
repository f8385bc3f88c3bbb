package com.mivitra.taxi.client.feature.signin;

import com.mivitra.taxi.client.core.util.Messages;

final class SignInActivityLambda7 implements Messages.Listener {
    private final SignInActivity signInActivity;

    private SignInActivityLambda7(SignInActivity signInActivity) {
        this.signInActivity = signInActivity;
    }

    public static Messages.Listener lambdaFactory$(SignInActivity signInActivity) {
        return new SignInActivityLambda7(signInActivity);
    }

    @Override
    public void onClick() {
        SignInActivity.access$5800(this.signInActivity);
    }
}
