package com.mivitra.taxi.client.feature.signin;

import android.text.InputFilter;
import android.text.Spanned;

final class SignInActivityLambda2 implements InputFilter {
    private final SignInActivity signInActivity;

    private SignInActivityLambda2(SignInActivity signInActivity) {
        this.signInActivity = signInActivity;
    }

    public static InputFilter lambdaFactory$(SignInActivity signInActivity) {
        return new SignInActivityLambda2(signInActivity);
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        return SignInActivity.access$5000(this.signInActivity, charSequence, i, i2, spanned, i3, i4);
    }
}
