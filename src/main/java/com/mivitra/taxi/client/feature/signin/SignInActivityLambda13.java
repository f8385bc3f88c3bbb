package com.mivitra.taxi.client.feature.signin;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

final class SignInActivityLambda13 implements View.OnClickListener {
    private final SignInActivity signInActivity;
    private final EditText editText;
    private final DialogInterface dialogInterface;

    private SignInActivityLambda13(SignInActivity signInActivity, EditText editText, DialogInterface dialogInterface) {
        this.signInActivity = signInActivity;
        this.editText = editText;
        this.dialogInterface = dialogInterface;
    }

    public static View.OnClickListener lambdaFactory$(SignInActivity signInActivity, EditText editText, DialogInterface dialogInterface) {
        return new SignInActivityLambda13(signInActivity, editText, dialogInterface);
    }

    @Override
    public void onClick(View view) {
        SignInActivity.access$5200(this.signInActivity, this.editText, this.dialogInterface, view);
    }
}
