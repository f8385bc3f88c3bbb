/*
 * Runnable that calls SignInActivity.showKeyboard for the activity given to create, so the call
 * can be posted to a view or handler instead of being made at once.
 */
package com.mivitra.taxi.client.feature.signin;

final class SignInActivityShowKeyboard implements Runnable {
    private final SignInActivity signInActivity;

    private SignInActivityShowKeyboard(SignInActivity signInActivity) {
        this.signInActivity = signInActivity;
    }

    public static Runnable create(SignInActivity signInActivity) {
        return new SignInActivityShowKeyboard(signInActivity);
    }

    @Override
    public void run() {
        SignInActivity.showKeyboard(this.signInActivity);
    }
}
