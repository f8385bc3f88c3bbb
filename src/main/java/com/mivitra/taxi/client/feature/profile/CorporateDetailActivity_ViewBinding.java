/*
 * Connects CorporateDetailActivity to its layout: it writes the nine text views and the remove
 * button into the activity's fields and routes taps on that button to onRemoveClick. It holds the
 * activity and the button view until unbind, which must be called once and leaves the activity's
 * view fields null.
 */
package com.mivitra.taxi.client.feature.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class CorporateDetailActivity_ViewBinding implements Unbinder {
  private CorporateDetailActivity target;

  private View btnRemoveView;

  @UiThread
  public CorporateDetailActivity_ViewBinding(CorporateDetailActivity target) {
    // Searches ids from the window's decor view, i.e. the whole content of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CorporateDetailActivity_ViewBinding(final CorporateDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view found is not a TextView.
    target.tvJobTitle = Utils.findRequiredViewAsType(source, R.id.tvJobTitle, "field 'tvJobTitle'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tvDepartment, "field 'tvDepartment'", TextView.class);
    target.tvCorpDivision = Utils.findRequiredViewAsType(source, R.id.tvCorpDivision, "field 'tvCorpDivision'", TextView.class);
    target.tvManaName = Utils.findRequiredViewAsType(source, R.id.tvManaName, "field 'tvManaName'", TextView.class);
    target.tvManaEmail = Utils.findRequiredViewAsType(source, R.id.tvManaEmail, "field 'tvManaEmail'", TextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tvCost, "field 'tvCost'", TextView.class);
    target.tvCorpID = Utils.findRequiredViewAsType(source, R.id.tvCorpID, "field 'tvCorpID'", TextView.class);
    target.tvCorpPO = Utils.findRequiredViewAsType(source, R.id.tvCorpPO, "field 'tvCorpPO'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    // One lookup serves both the field and the click handler; the view is kept in btnRemoveView so
    // unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.btn_remove, "field 'btn_remove' and method 'onRemoveClick'");
    target.btn_remove = Utils.castView(view, R.id.btn_remove, "field 'btn_remove'", Button.class);
    btnRemoveView = view;
    // Debouncing ignores a tap that arrives while another is still being handled, so a double tap
    // opens only one confirmation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CorporateDetailActivity target = this.target;
    // Nulling target first makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJobTitle = null;
    target.tvDepartment = null;
    target.tvCorpDivision = null;
    target.tvManaName = null;
    target.tvManaEmail = null;
    target.tvCost = null;
    target.tvCorpID = null;
    target.tvCorpPO = null;
    target.tvStatus = null;
    target.btn_remove = null;

    btnRemoveView.setOnClickListener(null);
    btnRemoveView = null;
  }
}
