package com.mivitra.taxi.client.feature.signin;

final class SignInActivityLambda8 implements Runnable {
    private final SignInActivity signInActivity;

    private SignInActivityLambda8(SignInActivity signInActivity) {
        this.signInActivity = signInActivity;
    }

    public static Runnable lambdaFactory$(SignInActivity signInActivity) {
        return new SignInActivityLambda8(signInActivity);
    }

    @Override
    public void run() {
        SignInActivity.access$5900(this.signInActivity);
    }
}
