/*
 * Radio-group listener that passes every checked change to SignInActivity.onServerChecked. It
 * sends the activity and the six edit fields captured at creation, then the group and the new
 * checked id, so the static handler gets both the dialog's fields and the selection.
 */
package com.mivitra.taxi.client.feature.signin;

import android.widget.EditText;
import android.widget.RadioGroup;

final class SignInActivityOnServerChanged implements RadioGroup.OnCheckedChangeListener {
    private final SignInActivity signInActivity;
    private final EditText edtIp1;
    private final EditText edtIp2;
    private final EditText edtIp3;
    private final EditText edtIp4;
    private final EditText edtPort;
    private final EditText edtFleetCode;

    private SignInActivityOnServerChanged(SignInActivity signInActivity, EditText edtIp1, EditText edtIp2, EditText edtIp3, EditText edtIp4, EditText edtPort, EditText edtFleetCode) {
        this.signInActivity = signInActivity;
        this.edtIp1 = edtIp1;
        this.edtIp2 = edtIp2;
        this.edtIp3 = edtIp3;
        this.edtIp4 = edtIp4;
        this.edtPort = edtPort;
        this.edtFleetCode = edtFleetCode;
    }

    /**
     * The fields are forwarded by position in the order ip1, ip2, ip3, ip4, port, fleet code, so a
     * caller that swaps two arguments hands the handler the wrong field.
     */
    public static RadioGroup.OnCheckedChangeListener create(SignInActivity signInActivity, EditText edtIp1, EditText edtIp2, EditText edtIp3, EditText edtIp4, EditText edtPort, EditText edtFleetCode) {
        return new SignInActivityOnServerChanged(signInActivity, edtIp1, edtIp2, edtIp3, edtIp4, edtPort, edtFleetCode);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Following the Android contract, checkedId is the id of the newly checked button, or -1
        // when the group's selection was cleared.
        SignInActivity.onServerChecked(this.signInActivity, this.edtIp1, this.edtIp2, this.edtIp3, this.edtIp4, this.edtPort, this.edtFleetCode, radioGroup, checkedId);
    }
}
