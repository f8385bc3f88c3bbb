package com.mivitra.taxi.client.feature.signin;

final class SignInActivityLambda10 implements Runnable {
    private final SignInActivity signInActivity;
    private final String str;

    private SignInActivityLambda10(SignInActivity signInActivity, String str) {
        this.signInActivity = signInActivity;
        this.str = str;
    }

    public static Runnable lambdaFactory$(SignInActivity signInActivity, String str) {
        return new SignInActivityLambda10(signInActivity, str);
    }

    @Override
    public void run() {
        SignInActivity.access$6200(this.signInActivity, this.str);
    }
}
