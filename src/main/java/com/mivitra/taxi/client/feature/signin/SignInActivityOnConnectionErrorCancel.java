/*
 * Messages.Listener whose onClick calls SignInActivity.onConnectionErrorCancel with the activity
 * given to create. That factory is the only way to build one, since the constructor is private.
 */
package com.mivitra.taxi.client.feature.signin;

import com.mivitra.taxi.client.core.util.Messages;

final class SignInActivityOnConnectionErrorCancel implements Messages.Listener {
    private final SignInActivity signInActivity;

    private SignInActivityOnConnectionErrorCancel(SignInActivity signInActivity) {
        this.signInActivity = signInActivity;
    }

    public static Messages.Listener create(SignInActivity signInActivity) {
        return new SignInActivityOnConnectionErrorCancel(signInActivity);
    }

    @Override
    public void onClick() {
        SignInActivity.onConnectionErrorCancel(this.signInActivity);
    }
}
