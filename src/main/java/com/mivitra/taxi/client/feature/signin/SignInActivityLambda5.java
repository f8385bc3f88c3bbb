package com.mivitra.taxi.client.feature.signin;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

final class SignInActivityLambda5 implements DialogInterface.OnShowListener {
    private final SignInActivity signInActivity;
    private final AlertDialog alertDialog;
    private final EditText editText;
    private final EditText editText2;
    private final EditText editText3;
    private final EditText editText4;
    private final EditText editText5;
    private final EditText editText6;

    private SignInActivityLambda5(SignInActivity signInActivity, AlertDialog alertDialog, EditText editText, EditText editText2, EditText editText3, EditText editText4, EditText editText5, EditText editText6) {
        this.signInActivity = signInActivity;
        this.alertDialog = alertDialog;
        this.editText = editText;
        this.editText2 = editText2;
        this.editText3 = editText3;
        this.editText4 = editText4;
        this.editText5 = editText5;
        this.editText6 = editText6;
    }

    public static DialogInterface.OnShowListener lambdaFactory$(SignInActivity signInActivity, AlertDialog alertDialog, EditText editText, EditText editText2, EditText editText3, EditText editText4, EditText editText5, EditText editText6) {
        return new SignInActivityLambda5(signInActivity, alertDialog, editText, editText2, editText3, editText4, editText5, editText6);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        SignInActivity.access$5400(this.signInActivity, this.alertDialog, this.editText, this.editText2, this.editText3, this.editText4, this.editText5, this.editText6, dialogInterface);
    }
}
