/*
 * Long-click listener that hands the view to SignInActivity.onToolbarLongClick for the activity
 * given to create, and returns that method's result.
 */
package com.mivitra.taxi.client.feature.signin;

import android.view.View;

final class SignInActivityOnToolbarLongClick implements View.OnLongClickListener {
    private final SignInActivity signInActivity;

    private SignInActivityOnToolbarLongClick(SignInActivity signInActivity) {
        this.signInActivity = signInActivity;
    }

    public static View.OnLongClickListener create(SignInActivity signInActivity) {
        return new SignInActivityOnToolbarLongClick(signInActivity);
    }

    @Override
    public boolean onLongClick(View view) {
        // If the result is true, Android treats the long click as consumed and stops further
        // handling of it.
        return SignInActivity.onToolbarLongClick(this.signInActivity, view);
    }
}
