package com.mivitra.taxi.client.feature.signin;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

final class SignInActivityLambda3 implements DialogInterface.OnShowListener {
    private final SignInActivity signInActivity;
    private final AlertDialog alertDialog;
    private final EditText editText;

    private SignInActivityLambda3(SignInActivity signInActivity, AlertDialog alertDialog, EditText editText) {
        this.signInActivity = signInActivity;
        this.alertDialog = alertDialog;
        this.editText = editText;
    }

    public static DialogInterface.OnShowListener lambdaFactory$(SignInActivity signInActivity, AlertDialog alertDialog, EditText editText) {
        return new SignInActivityLambda3(signInActivity, alertDialog, editText);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        SignInActivity.access$5100(this.signInActivity, this.alertDialog, this.editText, dialogInterface);
    }
}
