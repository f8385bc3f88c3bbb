/*
 * Shows the user's corporate details and lets them edit the details or leave the corporate
 * account. Each onResume fetches traveler info from the web service and fills the bound text views
 * and the status label. The edit menu item opens AddCorporateActivity with the corporate id from
 * SqlPersistentStore. The remove button is shown only for status 1. It asks for confirmation,
 * posts that id to removeTraveler, and on success drops the local traveler and corporate records
 * before closing.
 */
package com.mivitra.taxi.client.feature.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgActivity;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.response.AppResponse;
import com.mivitra.taxi.client.core.model.response.CorporateInfo;
import com.mivitra.taxi.client.core.network.QUpWebServiceApi;
import com.mivitra.taxi.client.core.util.Messages;
import com.mivitra.taxi.client.core.util.Observables;
import com.mivitra.taxi.library.network.QUpRestAdapter;

import java.util.HashMap;
import java.util.Map;

public class CorporateDetailActivity extends PsgActivity {
  /**
   * Bound by CorporateDetailActivity_ViewBinding; loadTravelerInfo fills each one from a single
   * CorporateInfo getter.
   */
  @BindView(R.id.tvJobTitle) TextView tvJobTitle;
  @BindView(R.id.tvDepartment) TextView tvDepartment;
  @BindView(R.id.tvCorpDivision) TextView tvCorpDivision;
  @BindView(R.id.tvManaName) TextView tvManaName;
  @BindView(R.id.tvManaEmail) TextView tvManaEmail;
  @BindView(R.id.tvCost) TextView tvCost;
  @BindView(R.id.tvCorpID) TextView tvCorpID;
  @BindView(R.id.tvCorpPO) TextView tvCorpPO;
  @BindView(R.id.tvStatus) TextView tvStatus;

  /**
   * Made visible by loadTravelerInfo only when the loaded status is 1.
   */
  @BindView(R.id.btn_remove) Button btn_remove;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  private void loadTravelerInfo() {
    QUpRestAdapter.createApi(this, QUpWebServiceApi.class)
        .getTravelerInfo()
        .compose(Observables.apply())
        .subscribe(response -> {
          // A null response only closes the message and leaves the views as they were.
          if (response != null) {
            Messages.closeMessage();
            CorporateInfo corporateInfo = response.getCorporateInfo();

            tvJobTitle.setText(corporateInfo.getTitle());
            tvDepartment.setText(corporateInfo.getDepartment());
            tvCorpDivision.setText(corporateInfo.getCorpDivision());
            tvManaName.setText(corporateInfo.getManagerName());
            tvManaEmail.setText(corporateInfo.getManagerEmail());
            tvCost.setText(corporateInfo.getCostCentre());
            tvCorpID.setText(corporateInfo.getCorpId());
            tvCorpPO.setText(corporateInfo.getCorpPO());

            // Maps status to a label and color: 0 is inactivated in red, 1 is in review in red,
            // and 2 is activated in green. Any other value, e.g. 5, falls to default and also
            // shows in review in red.
            switch (corporateInfo.getStatus()) {
              case 0:
                tvStatus.setText(getString(R.string.inactivated));
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.red));
                break;

              case 1:
                tvStatus.setText(getString(R.string.inrreview));
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.red));
                break;

              case 2:
                tvStatus.setText(getString(R.string.activated));
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.green));
                break;

              default:
                tvStatus.setText(getString(R.string.inrreview));
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.red));
                break;
            }

            // Only status 1 reveals the remove button; with 0, 2 or any other value the button
            // keeps its layout visibility.
            if (corporateInfo.getStatus() == 1) {
              btn_remove.setVisibility(View.VISIBLE);
            }
          } else {
            Messages.closeMessage();
          }
        }, e -> {
          AppResponse.error(e);
          Messages.closeMessage();
        });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Loading here rather than in onCreate refreshes the details each time the screen comes back,
    // e.g. after editing in AddCorporateActivity.
    loadTravelerInfo();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.corporate_info;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.action_edit, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.actionEdit:
        // The id comes from local storage, not from the loaded CorporateInfo, so the edit screen
        // gets whatever corporate id is stored.
        startActivity(AddCorporateActivity.getIntent(this,
            SqlPersistentStore.getInstance(this).getCorporateId()));
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  @OnClick(R.id.btn_remove)
  protected void onRemoveClick() {
    // The removal request runs only after the user confirms the dialog.
    Messages.showMessageConfirm(this, R.string.confirm_remove, () -> {
      String corporateId = SqlPersistentStore.getInstance(this).getCorporateId();

      Map<String, Object> map = new HashMap<>();
      map.put("corporateId", corporateId);

      QUpRestAdapter.createApi(this, QUpWebServiceApi.class)
          .removeTraveler(map)
          .compose(Observables.apply())
          .subscribe(response -> {
            if (response != null) {
              Messages.closeMessage();
              // A 404 keeps the local data and the screen, showing only the acc_checked message.
              // A success clears the stored traveler and corporate records and finishes; any
              // other code keeps both.
              if (response.code() == 404) {
                Messages.showMessage(this, R.string.acc_checked);
              } else if (response.isSuccessful()) {
                SqlPersistentStore.getInstance(this).removeTraveler();
                SqlPersistentStore.getInstance(this).removeUserCorporate();
                finish();
              }
            } else {
              Messages.closeMessage();
            }
          }, e -> {
            AppResponse.error(e);
            Messages.closeMessage();
          });
    });
  }
}
