/*
 * Connects AddCorporateActivity to its layout: the constructor looks up each form view by id,
 * writes it into the activity's fields, and wires the next button to call onNextClick. The binding
 * keeps the activity and the button as its own state until unbind clears them, so unbind must run
 * once, after which the activity's view fields are null.
 */
package com.mivitra.taxi.client.feature.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class AddCorporateActivity_ViewBinding implements Unbinder {
  private AddCorporateActivity target;

  private View btnNextView;

  @UiThread
  public AddCorporateActivity_ViewBinding(AddCorporateActivity target) {
    // Uses the window's decor view as the root, so every id below is searched across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCorporateActivity_ViewBinding(final AddCorporateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if an id is missing, so a layout without any of these views fails
    // here at bind time rather than later with a null field.
    target.llCorporateInfo = Utils.findRequiredView(source, R.id.llCorporateInfo, "field 'llCorporateInfo'");
    target.llAddPhone = Utils.findRequiredView(source, R.id.llAddPhone, "field 'llAddPhone'");
    target.edtCompanyId = Utils.findRequiredViewAsType(source, R.id.edtCompanyId, "field 'edtCompanyId'", EditText.class);
    target.edtJobTitle = Utils.findRequiredViewAsType(source, R.id.edtJobTitle, "field 'edtJobTitle'", EditText.class);
    target.edtDepartment = Utils.findRequiredViewAsType(source, R.id.edtDepartment, "field 'edtDepartment'", EditText.class);
    target.edtDivision = Utils.findRequiredViewAsType(source, R.id.edtDivision, "field 'edtDivision'", EditText.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    target.edtCost = Utils.findRequiredViewAsType(source, R.id.edtCost, "field 'edtCost'", EditText.class);
    target.edtCorpID = Utils.findRequiredViewAsType(source, R.id.edtCorpID, "field 'edtCorpID'", EditText.class);
    target.edtCorpPO = Utils.findRequiredViewAsType(source, R.id.edtCorpPO, "field 'edtCorpPO'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onNextClick'");
    btnNextView = view;
    // The debouncing listener drops a tap that comes while an earlier one is still pending, so a
    // quick double tap runs onNextClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCorporateActivity target = this.target;
    // Clearing target before the fields makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCorporateInfo = null;
    target.llAddPhone = null;
    target.edtCompanyId = null;
    target.edtJobTitle = null;
    target.edtDepartment = null;
    target.edtDivision = null;
    target.edtName = null;
    target.edtEmail = null;
    target.edtCost = null;
    target.edtCorpID = null;
    target.edtCorpPO = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
