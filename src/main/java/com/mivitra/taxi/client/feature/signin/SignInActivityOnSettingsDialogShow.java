/*
 * Show listener for the server-settings dialog. When the dialog appears, it calls
 * SignInActivity.onSettingsDialogShow with the activity, the AlertDialog, the four edtIp fields,
 * the port field and the fleet-code field captured in create, followed by the DialogInterface the
 * framework passes.
 */
package com.mivitra.taxi.client.feature.signin;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

final class SignInActivityOnSettingsDialogShow implements DialogInterface.OnShowListener {
    private final SignInActivity signInActivity;
    private final AlertDialog alertDialog;
    private final EditText edtIp1;
    private final EditText edtIp2;
    private final EditText edtIp3;
    private final EditText edtIp4;
    private final EditText edtPort;
    private final EditText edtFleetCode;

    private SignInActivityOnSettingsDialogShow(SignInActivity signInActivity, AlertDialog alertDialog, EditText edtIp1, EditText edtIp2, EditText edtIp3, EditText edtIp4, EditText edtPort, EditText edtFleetCode) {
        this.signInActivity = signInActivity;
        this.alertDialog = alertDialog;
        this.edtIp1 = edtIp1;
        this.edtIp2 = edtIp2;
        this.edtIp3 = edtIp3;
        this.edtIp4 = edtIp4;
        this.edtPort = edtPort;
        this.edtFleetCode = edtFleetCode;
    }

    /**
     * The arguments are stored and later forwarded by position, so their order here must match the
     * order onSettingsDialogShow takes them in.
     */
    public static DialogInterface.OnShowListener create(SignInActivity signInActivity, AlertDialog alertDialog, EditText edtIp1, EditText edtIp2, EditText edtIp3, EditText edtIp4, EditText edtPort, EditText edtFleetCode) {
        return new SignInActivityOnSettingsDialogShow(signInActivity, alertDialog, edtIp1, edtIp2, edtIp3, edtIp4, edtPort, edtFleetCode);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // This is called once the dialog is on screen, which is when AlertDialog.getButton first
        // returns the real buttons rather than null.
        SignInActivity.onSettingsDialogShow(this.signInActivity, this.alertDialog, this.edtIp1, this.edtIp2, this.edtIp3, this.edtIp4, this.edtPort, this.edtFleetCode, dialog);
    }
}
