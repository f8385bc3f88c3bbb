/*
 * InputFilter for a phone field. Every edit is passed, with all its filter arguments, to
 * SignInActivity.filterPhone for the activity given to create.
 */
package com.mivitra.taxi.client.feature.signin;

import android.text.InputFilter;
import android.text.Spanned;

final class SignInActivityPhoneFilter implements InputFilter {
    private final SignInActivity signInActivity;

    private SignInActivityPhoneFilter(SignInActivity signInActivity) {
        this.signInActivity = signInActivity;
    }

    public static InputFilter create(SignInActivity signInActivity) {
        return new SignInActivityPhoneFilter(signInActivity);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // By the InputFilter contract, a null return keeps the proposed text and a returned
        // sequence replaces source[start, end) in the field.
        return SignInActivity.filterPhone(this.signInActivity, source, start, end, dest, dstart, dend);
    }
}
