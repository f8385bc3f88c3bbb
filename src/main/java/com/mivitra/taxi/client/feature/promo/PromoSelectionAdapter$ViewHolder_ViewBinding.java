/*
 * Attaches the title, value and default-choice views of a selectable promo row to a
 * PromoSelectionAdapter.ViewHolder. The constructor looks up each view by id in the row and
 * assigns the holder fields. unbind nulls those fields after clearing target, so a repeat call
 * throws.
 */
package com.mivitra.taxi.client.feature.promo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class PromoSelectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PromoSelectionAdapter.ViewHolder target;

  @UiThread
  public PromoSelectionAdapter$ViewHolder_ViewBinding(PromoSelectionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'tvValue'", TextView.class);
    // cbDefault must be a RadioButton, or binding throws; the adapter checks it only on the
    // selected row.
    target.cbDefault = Utils.findRequiredViewAsType(source, R.id.cbDefault, "field 'cbDefault'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoSelectionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvValue = null;
    target.cbDefault = null;
  }
}
