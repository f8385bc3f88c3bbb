package com.mivitra.taxi.client.feature.signin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgActivity;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.database.DeviceDB;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.Country;
import com.mivitra.taxi.client.core.model.response.SignInResponse;
import com.mivitra.taxi.client.core.model.user.PhoneFormat;
import com.mivitra.taxi.client.core.model.user.UserInfo;
import com.mivitra.taxi.client.core.util.Messages;
import com.mivitra.taxi.client.core.util.NumberUtils;
import com.mivitra.taxi.client.core.util.PhoneUtils;
import com.mivitra.taxi.client.core.util.ServiceUtils;
import com.mivitra.taxi.client.feature.about.TermOfUseActivity;
import com.mivitra.taxi.client.feature.profile.ProfileEditActivity;
import com.mivitra.taxi.client.feature.update.UpdateActivity;
import com.squareup.otto.Subscribe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

/**
 * Signs the passenger in with a phone number: a country from assets/countries.dat (its dialling
 * code goes in front of the number), the number formatted as it is typed, and the terms accepted.
 * The number is stored as the user and "register" is sent for it (QUPService sends register with
 * the stored user); the answer arrives as a SignInResponse and, as on the splash screen, leads to
 * the update screen, the profile screen for a profile not yet completed, or the main screen.
 *
 * A long press on the toolbar opens the testing settings (server address and fleet code, kept in
 * DeviceDB's testing info) once the fleet code in use is typed.
 */
public class SignInActivity extends PsgActivity {

    /**
     * The revision of this app, as sent in register (ServiceUtils.getJSONAuthorise).
     */
    private static final String APP_REVISION = "4.6.1800";

    @Inject
    ActionBar actionBar;

    TextView tvCountryFlag;
    TextView tvCountryCode;
    EditText mPhoneEdit;
    EditText mCodeVerify;
    ListView listCountryView;
    CheckBox cbTerm;

    private CountryAdapter countryAdapter;
    /**
     * ISO code of each country of countries.dat, by its name.
     */
    private final Map<String, String> countryIsoCodes = new HashMap<>();
    private Country country;
    private CustomPhoneNumberFormattingTextWatcher phoneWatcher;

    @Override
    protected int getLayoutResId() {
        return R.layout.signin_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setTitle(R.string.title_sign_in);
        toolbar.setOnLongClickListener(SignInActivityOnToolbarLongClick.create(this));

        // The server sends no verification code for register, so there is nothing to enter here.
        mCodeVerify.setVisibility(View.GONE);

        countryAdapter = new CountryAdapter(this);
        readCountries();
        listCountryView.setAdapter(countryAdapter);
        listCountryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCountry(countryAdapter.getItem(position));
                listCountryView.setVisibility(View.GONE);
                focusAndShowKeyboard();
            }
        });

        phoneWatcher = new CustomPhoneNumberFormattingTextWatcher();
        mPhoneEdit.setFilters(new InputFilter[]{SignInActivityPhoneFilter.create(this)});
        mPhoneEdit.addTextChangedListener(phoneWatcher);
        setCountry(defaultCountry());
        focusAndShowKeyboard();
    }

    /**
     * Fills the country list from countries.dat ("ISO;name;dialling code;priority" a line).
     */
    private void readCountries() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(getAssets().open("countries.dat"), "UTF-8"));
            String line;
            int index = 0;
            while ((line = reader.readLine()) != null) {
                Country item = new Country(line, index++);
                countryIsoCodes.put(item.getName(), line.split(";")[0]);
                countryAdapter.add(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // noop
                }
            }
        }
    }

    /**
     * The list's country for the region of the device's locale (for dialling code 1 the example
     * number's area code tells Canada from the United States), else the first one.
     */
    private Country defaultCountry() {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber example = phoneUtil.getExampleNumber(Locale.getDefault().getCountry());
        Country found = example == null ? null : PhoneUtils.getCountryByCode(example, this);
        for (int i = 0; found != null && i < countryAdapter.getCount(); i++) {
            if (countryAdapter.getItem(i).getName().equals(found.getName())) {
                return countryAdapter.getItem(i);
            }
        }
        return countryAdapter.getItem(0);
    }

    private void setCountry(Country country) {
        this.country = country;
        tvCountryFlag.setCompoundDrawablesWithIntrinsicBounds(country.getResId(getResources()), 0, 0, 0);
        tvCountryFlag.setText(countryIsoCodes.get(country.getName()));
        tvCountryCode.setText(country.getCountryCodeStr());
        phoneWatcher.setCountryCode(country.getCountryCodeStr());
        // the number typed so far goes back as digits, unseen by the watcher (which would stop
        // formatting for the separators taken out), and is then formatted for the new code
        phoneWatcher.setSelfChange(true);
        mPhoneEdit.setText(getPhoneNumber());
        phoneWatcher.setSelfChange(false);
        phoneWatcher.afterTextChanged(mPhoneEdit.getText());
        mPhoneEdit.setSelection(mPhoneEdit.length());
    }

    /**
     * The digits of the phone field.
     */
    private String getPhoneNumber() {
        return mPhoneEdit.getText().toString().replaceAll("\\D", "");
    }

    void onClickCountry() {
        hideKeyboard(mPhoneEdit);
        listCountryView.setVisibility(View.VISIBLE);
        listCountryView.setSelection(countryAdapter.getPosition(country));
    }

    boolean onEditorActionPhone(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onClickSend();
            return true;
        }
        return false;
    }

    /**
     * The verification code field is hidden (see onCreate).
     */
    void onTextChangeVerifyCode(CharSequence code) {
    }

    void onClickTermOfUse() {
        Intent intent = new Intent(this, TermOfUseActivity.class);
        intent.putExtra("fromAction", 1);
        startActivity(intent);
    }

    void onClickPrivacy() {
        Intent intent = new Intent(this, TermOfUseActivity.class);
        intent.putExtra("fromAction", 2);
        startActivity(intent);
    }

    void onCheckBoxClick() {
        cbTerm.toggle();
    }

    /**
     * Stores the number as the user, in place of any earlier data, and registers it.
     */
    void onClickSend() {
        String number = getPhoneNumber();
        if (TextUtils.isEmpty(number)) {
            Messages.showToast(this, R.string.error_input_phone, false);
            return;
        }
        if (!cbTerm.isChecked()) {
            Messages.showToast(this, R.string.error_agree_terms, false);
            return;
        }
        hideKeyboard(mPhoneEdit);
        SqlPersistentStore store = SqlPersistentStore.getInstance(this);
        String deviceToken = store.getDeviceToken();
        store.reset(this);
        UserInfo user = new UserInfo();
        user.setPhoneFormat(new PhoneFormat(countryIsoCodes.get(country.getName()), number,
                country.getCountryCodeStr() + number));
        user.setFleetId(DeviceDB.getInstance(this).getFleetId());
        user.setDeviceToken(deviceToken);
        store.addUser(user);
        Messages.showProgress(this);
        register();
    }

    /**
     * register with the stored user, built as QUPService builds it, so that the service sends it
     * once.
     */
    private void register() {
        RequestEvent event = new RequestEvent(ServiceUtils.getJSONAuthorise(
                SqlPersistentStore.getInstance(this).getUser(), this), "register");
        event.setMode(3);
        callSocket(event);
    }

    private void disconnectSocket() {
        callSocket(new RequestEvent("disconnect", 4));
    }

    @Subscribe
    public void onSignInResponse(SignInResponse response) {
        Messages.closeMessage();
        switch (response.getReturnCode()) {
            case 1:
                openNextScreen(response.getCurrentRev());
                break;
            case -1:
                Messages.showMessageConfirm(this, R.string.error_connection, R.string.cancel, R.string.try_again,
                        SignInActivityOnConnectionErrorCancel.create(this), SignInActivityOnConnectionErrorRetry.create(this));
                break;
            case 0:
                disconnectSocket();
                Messages.showMessage(this, R.string.server_unavailable);
                break;
            case 6:
                disconnectSocket();
                Messages.showMessage(this, R.string.server_maintenance);
                break;
            case 7:
                disconnectSocket();
                openActivity(UpdateActivity.class);
                finish();
                break;
            case 10:
                disconnectSocket();
                Messages.showMessage(this, response.getMsg());
                break;
            case 12:
                disconnectSocket();
                Messages.showToast(this, R.string.error_fleet_inactive, false);
                break;
            default:
                disconnectSocket();
                Messages.showToast(this, R.string.error_sign_in, false);
        }
    }

    /**
     * Signed in: the update reminder for a newer revision, else the profile screen while the
     * profile is not completed, else the main screen.
     */
    private void openNextScreen(String currentRev) {
        if (NumberUtils.isOlderVersion(currentRev, APP_REVISION) && !DeviceDB.getInstance(this).isUpdateAppReminded()) {
            Intent intent = new Intent(this, UpdateActivity.class);
            intent.putExtra("from", 1);
            startActivity(intent);
        } else {
            UserInfo user = SqlPersistentStore.getInstance(this).getUser();
            if (user.isEditedProfile()) {
                openActivity(QUpMainActivity.class);
            } else {
                String fName = user.getFirstName();
                String lName = user.getLastName();
                Intent intent = new Intent(this, ProfileEditActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "FROM_SIGNIN");
                intent.putExtra("email", user.getEmail());
                intent.putExtra("ln", lName);
                intent.putExtra("fn", fName);
                intent.putExtra("tip", user.getTips() + "%");
                intent.putExtra("fullN", fName + " " + lName);
                intent.putExtra("url", user.getAvatar());
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (listCountryView.getVisibility() == View.VISIBLE) {
            listCountryView.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    private void focusAndShowKeyboard() {
        mPhoneEdit.requestFocus();
        mPhoneEdit.post(SignInActivityShowKeyboard.create(this));
    }

    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Asks for the fleet code in use before the testing settings open.
     */
    private void showSettingsCodeDialog() {
        EditText editCode = new EditText(this);
        editCode.setSingleLine(true);
        editCode.setHint(R.string.lbl_fleet_code);
        AlertDialog dialog = Messages.getBuilder(this)
                .setTitle(R.string.setting)
                .setMessage(R.string.lbl_settings_code)
                .setView(editCode)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.setOnShowListener(SignInActivityOnSettingsCodeDialogShow.create(this, dialog, editCode));
        dialog.show();
    }

    private void checkSettingsCode(EditText editCode, DialogInterface dialog) {
        if (editCode.getText().toString().trim().equalsIgnoreCase(DeviceDB.getInstance(this).getFleetId())) {
            dialog.dismiss();
            showSettingsDialog();
        } else {
            editCode.setError(getString(R.string.error_settings_code));
        }
    }

    /**
     * The testing settings: the built-in server, or a testing server given by its IPv4 address
     * and port, with the fleet code that the fleet code screen then offers. They are kept as the
     * testing info {server URL, fleet code}; the built-in server keeps none.
     */
    private void showSettingsDialog() {
        View view = getLayoutInflater().inflate(R.layout.signin_settings_dialog, null, false);
        RadioGroup rgServer = view.findViewById(R.id.rgServer);
        EditText edtIp1 = view.findViewById(R.id.edtServerIp1);
        EditText edtIp2 = view.findViewById(R.id.edtServerIp2);
        EditText edtIp3 = view.findViewById(R.id.edtServerIp3);
        EditText edtIp4 = view.findViewById(R.id.edtServerIp4);
        EditText edtPort = view.findViewById(R.id.edtServerPort);
        EditText edtFleetCode = view.findViewById(R.id.edtTestingFleetCode);
        rgServer.setOnCheckedChangeListener(SignInActivityOnServerChanged.create(this, edtIp1, edtIp2, edtIp3, edtIp4, edtPort, edtFleetCode));

        String[] testingInfo = DeviceDB.getInstance(this).getTestingInfo();
        boolean testing = !TextUtils.isEmpty(testingInfo[0]) || !TextUtils.isEmpty(testingInfo[1]);
        rgServer.check(testing ? R.id.rbTestingServer : R.id.rbBuiltInServer);
        if (testing) {
            Uri server = Uri.parse(testingInfo[0]);
            String[] address = server.getHost() == null ? new String[0] : server.getHost().split("\\.");
            if (address.length == 4) {
                edtIp1.setText(address[0]);
                edtIp2.setText(address[1]);
                edtIp3.setText(address[2]);
                edtIp4.setText(address[3]);
            }
            if (server.getPort() > 0) {
                edtPort.setText(String.valueOf(server.getPort()));
            }
            edtFleetCode.setText(testingInfo[1]);
        }

        AlertDialog dialog = Messages.getBuilder(this)
                .setTitle(R.string.setting)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.setOnShowListener(SignInActivityOnSettingsDialogShow.create(this, dialog, edtIp1, edtIp2, edtIp3, edtIp4, edtPort, edtFleetCode));
        dialog.show();
    }

    /**
     * The testing server's fields are filled in only while it is chosen.
     */
    private void onServerChanged(int checkedId, EditText... fields) {
        boolean testing = checkedId == R.id.rbTestingServer;
        for (EditText field : fields) {
            field.setEnabled(testing);
            if (!testing) {
                field.setText("");
            }
        }
    }

    private void saveSettings(EditText edtIp1, EditText edtIp2, EditText edtIp3, EditText edtIp4, EditText edtPort,
                              DialogInterface dialog, EditText edtFleetCode) {
        String server = "";
        if (edtIp1.isEnabled()) {
            StringBuilder address = new StringBuilder();
            for (EditText part : new EditText[]{edtIp1, edtIp2, edtIp3, edtIp4}) {
                int value = toInt(part);
                if (value < 0 || value > 255) {
                    Messages.showToast(this, R.string.error_server_address, false);
                    return;
                }
                address.append(address.length() == 0 ? "" : ".").append(value);
            }
            int port = toInt(edtPort);
            if (port < 1 || port > 65535) {
                Messages.showToast(this, R.string.error_server_address, false);
                return;
            }
            server = "http://" + address + ":" + port;
        }
        DeviceDB.getInstance(this).setTestingInfo(new String[]{server, edtFleetCode.getText().toString().trim()});
        dialog.dismiss();
        hideKeyboard(edtFleetCode);
        // the next request connects to the server now chosen
        disconnectSocket();
    }

    /**
     * The number in the field, or -1 when it holds none.
     */
    private static int toInt(EditText field) {
        String text = field.getText().toString().trim();
        return TextUtils.isEmpty(text) || text.length() > 5 || !TextUtils.isDigitsOnly(text) ? -1 : Integer.parseInt(text);
    }

    // toolbar long press
    static boolean onToolbarLongClick(SignInActivity activity, View view) {
        activity.showSettingsCodeDialog();
        return true;
    }

    // phone field filter: the user types digits only; the formatter's own text is taken as it is,
    // less the space it leaves at the start where it cut off the dialling code
    static CharSequence filterPhone(SignInActivity activity, CharSequence source, int start, int end, Spanned dest,
                                     int dstart, int dend) {
        if (activity.phoneWatcher.isSelfChange()) {
            int first = start;
            while (dstart == 0 && first < end && source.charAt(first) == ' ') {
                first++;
            }
            return first == start ? null : source.subSequence(first, end);
        }
        StringBuilder digits = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (Character.isDigit(source.charAt(i))) {
                digits.append(source.charAt(i));
            }
        }
        return digits.length() == end - start ? null : digits;
    }

    // settings code dialog shown: its OK button checks the code before the dialog closes
    static void onSettingsCodeDialogShow(SignInActivity activity, AlertDialog alertDialog, EditText editCode, DialogInterface dialog) {
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(SignInActivityCheckSettingsCode.create(activity, editCode, dialog));
    }

    static void onSettingsCodeOk(SignInActivity activity, EditText editCode, DialogInterface dialog, View view) {
        activity.checkSettingsCode(editCode, dialog);
    }

    static void onServerChecked(SignInActivity activity, EditText edtIp1, EditText edtIp2, EditText edtIp3, EditText edtIp4,
                                EditText edtPort, EditText edtFleetCode, RadioGroup radioGroup, int checkedId) {
        activity.onServerChanged(checkedId, edtIp1, edtIp2, edtIp3, edtIp4, edtPort, edtFleetCode);
    }

    // settings dialog shown: its OK button checks the address before the dialog closes
    static void onSettingsDialogShow(SignInActivity activity, AlertDialog alertDialog, EditText edtIp1, EditText edtIp2,
                                     EditText edtIp3, EditText edtIp4, EditText edtPort, EditText edtFleetCode,
                                     DialogInterface dialog) {
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(SignInActivitySaveSettings.create(
                activity, edtIp1, edtIp2, edtIp3, edtIp4, edtPort, dialog, edtFleetCode));
    }

    static void onSettingsOk(SignInActivity activity, EditText edtIp1, EditText edtIp2, EditText edtIp3, EditText edtIp4,
                             EditText edtPort, DialogInterface dialog, EditText edtFleetCode, View view) {
        activity.saveSettings(edtIp1, edtIp2, edtIp3, edtIp4, edtPort, dialog, edtFleetCode);
    }

    // connection error: Cancel
    static void onConnectionErrorCancel(SignInActivity activity) {
        activity.disconnectSocket();
    }

    // connection error: Try again
    static void retryRegister(SignInActivity activity) {
        Messages.showProgress(activity);
        activity.register();
    }

    static void showKeyboard(SignInActivity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(activity.mPhoneEdit, 0);
        }
    }
}
