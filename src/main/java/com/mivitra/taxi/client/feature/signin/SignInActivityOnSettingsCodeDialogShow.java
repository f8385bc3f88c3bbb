/*
 * Show listener for the settings-code dialog. When the dialog appears, it calls
 * SignInActivity.onSettingsCodeDialogShow with the activity, the AlertDialog and the code field
 * from create, plus the DialogInterface the framework passes.
 */
package com.mivitra.taxi.client.feature.signin;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

final class SignInActivityOnSettingsCodeDialogShow implements DialogInterface.OnShowListener {
    private final SignInActivity signInActivity;
    private final AlertDialog alertDialog;
    private final EditText editCode;

    private SignInActivityOnSettingsCodeDialogShow(SignInActivity signInActivity, AlertDialog alertDialog, EditText editCode) {
        this.signInActivity = signInActivity;
        this.alertDialog = alertDialog;
        this.editCode = editCode;
    }

    public static DialogInterface.OnShowListener create(SignInActivity signInActivity, AlertDialog alertDialog, EditText editCode) {
        return new SignInActivityOnSettingsCodeDialogShow(signInActivity, alertDialog, editCode);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // This runs only after the dialog is shown, which is the point from which
        // AlertDialog.getButton returns the dialog's buttons instead of null.
        SignInActivity.onSettingsCodeDialogShow(this.signInActivity, this.alertDialog, this.editCode, dialog);
    }
}
