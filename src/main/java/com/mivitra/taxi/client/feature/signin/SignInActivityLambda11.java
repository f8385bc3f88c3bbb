package com.mivitra.taxi.client.feature.signin;

final class SignInActivityLambda11 implements Runnable {
    private final SignInActivity signInActivity;

    private SignInActivityLambda11(SignInActivity signInActivity) {
        this.signInActivity = signInActivity;
    }

    public static Runnable lambdaFactory$(SignInActivity signInActivity) {
        return new SignInActivityLambda11(signInActivity);
    }

    @Override
    public void run() {
        SignInActivity.access$6000(this.signInActivity);
    }
}
