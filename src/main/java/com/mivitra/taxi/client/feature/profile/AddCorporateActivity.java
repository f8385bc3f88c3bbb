/*
 * Two-step screen that links the passenger to a corporate account, or edits an existing link.
 * Without a corporate id it starts on step 1, where the user enters a company id; a successful
 * checkPhoneCompany returns the corporate id and moves to step 2. With an id in the intent,
 * editMode is 1, step 2 opens directly and the form is filled from getTravelerInfo. The Save menu
 * item appears only once an id is known; it sends registerTraveler, stores the returned corporate
 * id and status locally, and closes the screen. In add mode, back from step 2 returns to step 1.
 */
package com.mivitra.taxi.client.feature.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgActivity;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.response.AppResponse;
import com.mivitra.taxi.client.core.model.response.CorporateInfo;
import com.mivitra.taxi.client.core.network.QUpWebServiceApi;
import com.mivitra.taxi.client.core.util.EmailValidator;
import com.mivitra.taxi.client.core.util.Messages;
import com.mivitra.taxi.client.core.util.Observables;
import com.mivitra.taxi.library.network.QUpRestAdapter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;

public class AddCorporateActivity extends PsgActivity {

    private static final String CORPORATE_ID_EXTRA = "corporateId";

    @BindView(R.id.edtName)
    EditText edtName;

    @BindView(R.id.edtJobTitle)
    EditText edtJobTitle;

    @BindView(R.id.edtDepartment)
    EditText edtDepartment;

    @BindView(R.id.edtDivision)
    EditText edtDivision;

    @BindView(R.id.edtCorpID)
    EditText edtCorpID;

    @BindView(R.id.edtEmail)
    EditText edtEmail;

    @BindView(R.id.edtCorpPO)
    EditText edtCorpPO;

    @BindView(R.id.edtCost)
    EditText edtCost;

    /**
     * Its text is sent as "companyId".
     */
    @BindView(R.id.edtCompanyId)
    EditText edtCompanyId;

    @BindView(R.id.llAddPhone)
    View llAddPhone;

    @BindView(R.id.llCorporateInfo)
    View llCorporateInfo;

    /**
     * Empty or null means add mode; the value comes from the intent or from the checkPhoneCompany
     * response.
     */
    String corporateId;
    /**
     * Set to 1 only when opened with an id; it changes back navigation and skips the confirmation
     * after saving.
     */
    int editMode;

    /**
     * 1 shows the company-id entry, 2 shows the corporate details form.
     */
    private int step = 1;

    public static Intent getIntent(Context context, String corporateId) {
        Intent intent = new Intent(context, AddCorporateActivity.class);
        intent.putExtra(CORPORATE_ID_EXTRA, corporateId);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.add_company_activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            corporateId = intent.getStringExtra(CORPORATE_ID_EXTRA);
        }
        // A missing or empty extra starts the add flow at step 1.
        if (!TextUtils.isEmpty(corporateId)) {
            editMode = 1;
            showCorporateInfoStep();
            loadTravelerInfo();
        } else {
            showAddPhoneStep();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_save, menu);
        // Save stays hidden until a corporate id exists; onNextClick calls invalidateOptionsMenu
        // so this runs again once the id arrives.
        menu.findItem(R.id.actionSave).setVisible(!TextUtils.isEmpty(corporateId));
        return super.onCreateOptionsMenu(menu);
    }

    private void showAddPhoneStep() {
        step = 1;
        // Back at the company id (add mode only): Save waits for the next company check's id.
        corporateId = null;
        invalidateOptionsMenu();
        llAddPhone.setVisibility(View.VISIBLE);
        llCorporateInfo.setVisibility(View.GONE);
    }

    final void showCorporateInfoStep() {
        step = 2;
        llAddPhone.setVisibility(View.GONE);
        llCorporateInfo.setVisibility(View.VISIBLE);
    }

    private void loadTravelerInfo() {
        QUpRestAdapter.createApi(this, QUpWebServiceApi.class).getTravelerInfo()
                .compose(Observables.apply())
                .subscribe(response -> {
                    // A null response only dismisses any open message and leaves the form fields
                    // empty.
                    if (response != null) {
                        Messages.closeMessage();
                        CorporateInfo corporateInfo = response.getCorporateInfo();
                        // The fields map to the server names as follows: edtName holds managerName
                        // and edtEmail holds managerEmail. submitCorporate sends the same mapping
                        // back.
                        edtJobTitle.setText(corporateInfo.getTitle());
                        edtDepartment.setText(corporateInfo.getDepartment());
                        edtDivision.setText(corporateInfo.getCorpDivision());
                        edtName.setText(corporateInfo.getManagerName());
                        edtEmail.setText(corporateInfo.getManagerEmail());
                        edtCost.setText(corporateInfo.getCostCentre());
                        edtCorpID.setText(corporateInfo.getCorpId());
                        edtCorpPO.setText(corporateInfo.getCorpPO());
                    } else {
                        Messages.closeMessage();
                    }
                }, throwable -> {
                    AppResponse.error(throwable);
                    Messages.closeMessage();
                });
    }

    @OnClick(R.id.btn_next)
    protected void onNextClick() {
        String companyId = edtCompanyId.getText().toString().trim();
        // Because the input is trimmed, whitespace alone counts as empty and shows the
        // error_add_corporate toast without a request.
        if (!TextUtils.isEmpty(companyId)) {
            Messages.showProgress(this);
            Map<String, Object> params = new HashMap<>();
            params.put("companyId", edtCompanyId.getText().toString().trim());
            QUpRestAdapter.createApi(this, QUpWebServiceApi.class).checkPhoneCompany(params)
                    .compose(Observables.apply()).subscribe(response -> {
                if (response != null) {
                    Messages.closeMessage();
                    // Storing the id before invalidateOptionsMenu makes onCreateOptionsMenu show
                    // Save for step 2.
                    corporateId = response.getId();
                    invalidateOptionsMenu();
                    showCorporateInfoStep();
                } else {
                    Messages.closeMessage();
                    Messages.showToast(
                            this,
                            getString(R.string.server_unavailable),
                            true);
                }
            }, throwable -> {
                AppResponse.error(throwable);
                Messages.closeMessage();
                // A 404 is reported as error_add_corporate (no matching company); any other
                // failure shows the generic server message.
                if (throwable instanceof HttpException && ((HttpException) throwable).code() == 404) {
                    Messages.showToast(
                            this,
                            R.string.error_add_corporate,
                            true);
                } else {
                    Messages.showToast(
                            this,
                            getString(R.string.server_unavailable),
                            true);
                }
            });
        } else {
            Messages.showToast(
                    this,
                    R.string.error_add_corporate,
                    true);
        }
    }

    protected void submitCorporate() {
        String mail = edtEmail.getText().toString().trim();
        // The email is optional: an empty value passes, and a non-empty one must satisfy
        // EmailValidator.
        if (!TextUtils.isEmpty(mail) && !EmailValidator.validate(mail)) {
            Messages.showToast(
                    this,
                    getString(R.string.invalidate_email),
                    false);
        } else {
            Messages.showProgress(this);
            Map<String, Object> params = new HashMap<>();
            // corporateId comes from the intent or from step 1, so Save is only offered after it
            // is set.
            params.put("corporateId", corporateId);
            params.put("corpId", edtCorpID.getText().toString().trim());
            params.put("costCentre", edtCost.getText().toString().trim());
            params.put("corpPO", edtCorpPO.getText().toString().trim());
            params.put("managerName", edtName.getText().toString().trim());
            params.put("managerEmail", mail);
            params.put("corpDivision", edtDivision.getText().toString().trim());
            params.put("title", edtJobTitle.getText().toString().trim());
            params.put("department", edtDepartment.getText().toString().trim());

            QUpRestAdapter.createApi(this, QUpWebServiceApi.class).registerTraveler(params)
                    .compose(Observables.apply())
                    .subscribe(response -> {
                        if (response != null) {
                            Messages.closeMessage();
                            // The local store is updated with the server's corporate id and status
                            // before the screen closes.
                            SqlPersistentStore.getInstance(this).updateCorporateId(response.getPassengerInfo().getCorporateId(), response.getCorporateInfo().getStatus());
                            // In add mode, a confirmation is shown and the screen finishes when it
                            // is dismissed; in edit mode the screen closes at once.
                            if (editMode != 1) {
                                Messages.showMessage(this,
                                        R.string.traveler_register_ok,
                                        this::finish);
                            } else {
                                finish();
                            }
                        } else {
                            Messages.closeMessage();
                            Messages.showToast(
                                    this,
                                    getString(R.string.server_unavailable),
                                    true);
                        }
                    }, throwable -> {
                        AppResponse.error(throwable);
                        Messages.closeMessage();
                        Messages.showToast(
                                this,
                                getString(R.string.server_unavailable),
                                true);
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button steps back only in add mode on step 2; in every other case it
                // closes the screen.
                if (editMode != 1 && step == 2) {
                    showAddPhoneStep();
                } else {
                    finish();
                }
                return true;
            case R.id.actionSave:
                submitCorporate();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The hardware back button follows the same rule as the Up button above.
        if (editMode != 1 && step == 2) {
            showAddPhoneStep();
        } else {
            finish();
        }
    }
}
