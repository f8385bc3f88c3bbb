/*
 * A screen that asks for a fleet code, checks it with the web service and then moves on to
 * sign-in. onCreate prefills the code field and picks either a typed-code field or a list-picker
 * label, recording the choice in multiFleet. The picker dialog stores the tapped entry in fleetId
 * and showName, and its select button copies them into both views. onContinueClick sends only the
 * code field's text, and opens SignInActivity after saving the code when the fleet is active or
 * the request fails.
 */
package com.mivitra.taxi.client.feature.signin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgActivity;
import com.mivitra.taxi.client.core.database.DeviceDB;
import com.mivitra.taxi.client.core.model.AvisFleetCode;
import com.mivitra.taxi.client.core.model.response.AppResponse;
import com.mivitra.taxi.client.core.model.response.FleetResponse;
import com.mivitra.taxi.client.core.network.QUpWebServiceApi;
import com.mivitra.taxi.client.core.util.Messages;
import com.mivitra.taxi.client.core.util.Observables;
import com.mivitra.taxi.library.network.QUpRestAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class FleetCodeActivity extends PsgActivity {

    @Inject
    ActionBar actionBar;

    @BindView(R.id.edtFleetCode)
    EditText edtFleetCode;

    @BindView(R.id.tvSelectFleet)
    TextView tvSelectFleet;

    /**
     * Hold the entry last tapped in the picker dialog; they start empty, so pressing select
     * without a tap writes empty text into both views.
     */
    String fleetId = "";
    String showName = "";

    /**
     * onContinueClick reads this to choose which empty-input message to show.
     */
    boolean multiFleet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar.setDisplayHomeAsUpEnabled(false);

        // Prefills the field from element 1 of the device store's testing info and moves the
        // cursor after the last character.
        edtFleetCode.setText(DeviceDB.getInstance(this).getTestingInfo()[1]);
        edtFleetCode.setSelection(edtFleetCode.length());
        // Focus is taken at once, but the keyboard is shown later from a task posted to the view.
        focusAndShowKeyboard(edtFleetCode);

        // Fleet selection list is only used by the multi-fleet build
        if("samplecab".equals("northwindpaxmultifleet")){
            tvSelectFleet.setVisibility(View.VISIBLE);
            edtFleetCode.setVisibility(View.GONE);
            actionBar.setTitle(getString(R.string.app_name));
            multiFleet = true;
        }else{
            tvSelectFleet.setVisibility(View.GONE);
            edtFleetCode.setVisibility(View.VISIBLE);
            actionBar.setTitle(getString(R.string.fleet_code));
            multiFleet = false;
        }
    }

    @OnClick(R.id.tvSelectFleet)
    void onSelectFleetClick() {
        // The dialog offers a fixed list of five entries, each pairing a display name with the
        // fleet id that is later sent to the server.
        AlertDialog.Builder builder = Messages.getBuilder(FleetCodeActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.fleet_code_dialog, null, false);
        builder.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.lvFleetCode);
        final List<AvisFleetCode> list = new ArrayList<>();
        list.add(new AvisFleetCode("Northwind China", "avisbudget"));
        list.add(new AvisFleetCode("Northwind India", "avisindia"));
        list.add(new AvisFleetCode("Northwind Singapore", "avissingapore"));
        list.add(new AvisFleetCode("Northwind South Africa", "avissa"));
        list.add(new AvisFleetCode("Northwind Jordan", "avisjordan"));

        final FleetCodeAdapter adapter = new FleetCodeAdapter(this, R.layout.item_spinner_cab, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for(int i = 0; i < list.size(); i++) {
                    if(i == position) {
                        ((TextView)listView.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.message_sent, 0);
                    } else {
                        ((TextView)listView.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
                fleetId = adapter.getItem(position).getFleetId();
                showName = adapter.getItem(position).getShowName();
            }
        });
        builder.setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // Select copies the remembered entry into the label and, trimmed, into the code field,
        // which is the text onContinueClick sends.
        builder.setPositiveButton(getString(R.string.select), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                tvSelectFleet.setText(showName);
                edtFleetCode.setText(fleetId.trim());
            }
        });
        // The dialog can't be cancelled, so it closes only through its two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fleet_code_activity;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick(R.id.btnContinueFleet)
    void onContinueClick() {
        // The multiFleet case is tested first, so an empty field there asks the user to select a
        // fleet rather than type one; any non-empty text, even only spaces, goes to the server.
        if(TextUtils.isEmpty(edtFleetCode.getText().toString()) && multiFleet){
            Messages.showToast(FleetCodeActivity.this, R.string.select_fleet_code_error, false);
        }else if(TextUtils.isEmpty(edtFleetCode.getText().toString())){
            Messages.showToast(FleetCodeActivity.this, R.string.input_fleet_code_error, false);
        }else{
            Messages.showProgress(FleetCodeActivity.this);
            hideKeyboard(edtFleetCode);
            HashMap<String,Object> params = new HashMap<>();
            // The text is not trimmed; for example, a typed " abc" is sent as fleetId " abc".
            params.put("fleetId", edtFleetCode.getText().toString());
            final QUpWebServiceApi api = QUpRestAdapter.createApi(FleetCodeActivity.this,QUpWebServiceApi.class);
            api.checkFleetCode(params)
                    .compose(Observables.<FleetResponse>apply()).subscribe(new Consumer<FleetResponse>() {
                @Override
                public void accept(FleetResponse response) {
                    Messages.closeMessage();
                    // Success needs a non-null response with return code "200". An inactive fleet
                    // keeps the user here with the inactive message, and any other code is treated
                    // as an invalid entry.
                    if(response != null && response.getReturnCode().equals("200")){
                        if(response.isActive()){
                            // The code is stored before sign-in opens, and finish removes this
                            // screen from the back stack.
                            DeviceDB.getInstance(FleetCodeActivity.this).addFleetCode(edtFleetCode.getText().toString());
                            openActivity(SignInActivity.class);
                            finish();
                        }else{
                            Messages.showToast(FleetCodeActivity.this, R.string.fleet_inactive, true);
                        }
                    }else{
                        Messages.showToast(FleetCodeActivity.this, R.string.error_input_fleet_code_invalid, false);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // A failed request is not treated as a rejection: after the error is passed to
                    // AppResponse.error, the code is saved and sign-in opens, just as for an
                    // active fleet.
                    AppResponse.error(throwable);
                    Messages.closeMessage();
                    DeviceDB.getInstance(FleetCodeActivity.this).addFleetCode(edtFleetCode.getText().toString());
                    openActivity(SignInActivity.class);
                    finish();
                }
            });
        }
    }

    /**
     * Always targets edtFleetCode, whatever view was passed to focusAndShowKeyboard; the null
     * check skips the call when the service is unavailable.
     */
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(edtFleetCode, 0);
            }
        }
    };

    protected void focusAndShowKeyboard(View view) {
        view.requestFocus();
        view.post(showKeyboardTask);
    }

    protected void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        // Closes the keyboard for the window that holds the given view.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
