package com.mivitra.taxi.client.feature.signin;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

final class SignInActivityLambda12 implements View.OnClickListener {
    private final SignInActivity signInActivity;
    private final EditText editText;
    private final EditText editText2;
    private final EditText editText3;
    private final EditText editText4;
    private final EditText editText5;
    private final DialogInterface dialogInterface;
    private final EditText editText6;

    private SignInActivityLambda12(SignInActivity signInActivity, EditText editText, EditText editText2, EditText editText3, EditText editText4, EditText editText5, DialogInterface dialogInterface, EditText editText6) {
        this.signInActivity = signInActivity;
        this.editText = editText;
        this.editText2 = editText2;
        this.editText3 = editText3;
        this.editText4 = editText4;
        this.editText5 = editText5;
        this.dialogInterface = dialogInterface;
        this.editText6 = editText6;
    }

    public static View.OnClickListener lambdaFactory$(SignInActivity signInActivity, EditText editText, EditText editText2, EditText editText3, EditText editText4, EditText editText5, DialogInterface dialogInterface, EditText editText6) {
        return new SignInActivityLambda12(signInActivity, editText, editText2, editText3, editText4, editText5, dialogInterface, editText6);
    }

    @Override
    public void onClick(View view) {
        SignInActivity.access$5600(this.signInActivity, this.editText, this.editText2, this.editText3, this.editText4, this.editText5, this.dialogInterface, this.editText6, view);
    }
}
