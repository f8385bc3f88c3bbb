/*
 * Messages.Listener that calls SignInActivity.retryRegister on click, with the activity given to
 * create. The private constructor leaves create as the only way to build one.
 */
package com.mivitra.taxi.client.feature.signin;

import com.mivitra.taxi.client.core.util.Messages;

final class SignInActivityOnConnectionErrorRetry implements Messages.Listener {
    private final SignInActivity signInActivity;

    private SignInActivityOnConnectionErrorRetry(SignInActivity signInActivity) {
        this.signInActivity = signInActivity;
    }

    public static Messages.Listener create(SignInActivity signInActivity) {
        return new SignInActivityOnConnectionErrorRetry(signInActivity);
    }

    @Override
    public void onClick() {
        SignInActivity.retryRegister(this.signInActivity);
    }
}
