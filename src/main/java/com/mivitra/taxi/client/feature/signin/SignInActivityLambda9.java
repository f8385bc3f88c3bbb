package com.mivitra.taxi.client.feature.signin;

final class SignInActivityLambda9 implements Runnable {
    private final SignInActivity signInActivity;

    private SignInActivityLambda9(SignInActivity signInActivity) {
        this.signInActivity = signInActivity;
    }

    public static Runnable lambdaFactory$(SignInActivity signInActivity) {
        return new SignInActivityLambda9(signInActivity);
    }

    @Override
    public void run() {
        SignInActivity.access$6100(this.signInActivity);
    }
}
