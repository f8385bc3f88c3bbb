/*
 * Click listener for the settings-code dialog. Each click calls SignInActivity.onSettingsCodeOk
 * with the activity, the code field and the dialog fixed at creation, plus the clicked view, so
 * the static method works on the objects this listener captured.
 */
package com.mivitra.taxi.client.feature.signin;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

final class SignInActivityCheckSettingsCode implements View.OnClickListener {
    private final SignInActivity signInActivity;
    private final EditText editCode;
    private final DialogInterface dialog;

    private SignInActivityCheckSettingsCode(SignInActivity signInActivity, EditText editCode, DialogInterface dialog) {
        this.signInActivity = signInActivity;
        this.editCode = editCode;
        this.dialog = dialog;
    }

    /**
     * The constructor is private, so this factory is the only way to build one.
     */
    public static View.OnClickListener create(SignInActivity signInActivity, EditText editCode, DialogInterface dialog) {
        return new SignInActivityCheckSettingsCode(signInActivity, editCode, dialog);
    }

    @Override
    public void onClick(View view) {
        SignInActivity.onSettingsCodeOk(this.signInActivity, this.editCode, this.dialog, view);
    }
}
