/*
 * Click listener for the settings dialog's save button. Each click calls
 * SignInActivity.onSettingsOk with the activity, the four edtIp fields, the port field, the dialog
 * and the fleet-code field captured in create, plus the clicked view.
 */
package com.mivitra.taxi.client.feature.signin;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

final class SignInActivitySaveSettings implements View.OnClickListener {
    private final SignInActivity signInActivity;
    private final EditText edtIp1;
    private final EditText edtIp2;
    private final EditText edtIp3;
    private final EditText edtIp4;
    private final EditText edtPort;
    private final DialogInterface dialog;
    private final EditText edtFleetCode;

    private SignInActivitySaveSettings(SignInActivity signInActivity, EditText edtIp1, EditText edtIp2, EditText edtIp3, EditText edtIp4, EditText edtPort, DialogInterface dialog, EditText edtFleetCode) {
        this.signInActivity = signInActivity;
        this.edtIp1 = edtIp1;
        this.edtIp2 = edtIp2;
        this.edtIp3 = edtIp3;
        this.edtIp4 = edtIp4;
        this.edtPort = edtPort;
        this.dialog = dialog;
        this.edtFleetCode = edtFleetCode;
    }

    /**
     * Unlike the other settings listeners, this one takes the dialog before the fleet-code field.
     * The arguments are forwarded by position, so a caller must keep that order.
     */
    public static View.OnClickListener create(SignInActivity signInActivity, EditText edtIp1, EditText edtIp2, EditText edtIp3, EditText edtIp4, EditText edtPort, DialogInterface dialog, EditText edtFleetCode) {
        return new SignInActivitySaveSettings(signInActivity, edtIp1, edtIp2, edtIp3, edtIp4, edtPort, dialog, edtFleetCode);
    }

    @Override
    public void onClick(View view) {
        // The dialog is passed along with the fields, so onSettingsOk can decide for itself
        // whether to close it.
        SignInActivity.onSettingsOk(this.signInActivity, this.edtIp1, this.edtIp2, this.edtIp3, this.edtIp4, this.edtPort, this.dialog, this.edtFleetCode, view);
    }
}
