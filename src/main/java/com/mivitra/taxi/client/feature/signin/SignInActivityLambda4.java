package com.mivitra.taxi.client.feature.signin;

import android.widget.EditText;
import android.widget.RadioGroup;

final class SignInActivityLambda4 implements RadioGroup.OnCheckedChangeListener {
    private final SignInActivity signInActivity;
    private final EditText editText;
    private final EditText editText2;
    private final EditText editText3;
    private final EditText editText4;
    private final EditText editText5;
    private final EditText editText6;

    private SignInActivityLambda4(SignInActivity signInActivity, EditText editText, EditText editText2, EditText editText3, EditText editText4, EditText editText5, EditText editText6) {
        this.signInActivity = signInActivity;
        this.editText = editText;
        this.editText2 = editText2;
        this.editText3 = editText3;
        this.editText4 = editText4;
        this.editText5 = editText5;
        this.editText6 = editText6;
    }

    public static RadioGroup.OnCheckedChangeListener lambdaFactory$(SignInActivity signInActivity, EditText editText, EditText editText2, EditText editText3, EditText editText4, EditText editText5, EditText editText6) {
        return new SignInActivityLambda4(signInActivity, editText, editText2, editText3, editText4, editText5, editText6);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        SignInActivity.access$5300(this.signInActivity, this.editText, this.editText2, this.editText3, this.editText4, this.editText5, this.editText6, radioGroup, i);
    }
}
