/*
 * Attaches the four text views of a promo list row to a PromoAdapter.ViewHolder and later detaches
 * them. The constructor runs when the holder is built: it looks up each view by id in the row and
 * stores it in the matching holder field. unbind clears target and those fields, so it can only be
 * called once.
 */
package com.mivitra.taxi.client.feature.promo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class PromoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PromoAdapter.ViewHolder target;

  @UiThread
  public PromoAdapter$ViewHolder_ViewBinding(PromoAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the row lacks this id or the
    // view there is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.tvValidFrom = Utils.findRequiredViewAsType(source, R.id.tvValidFrom, "field 'tvValidFrom'", TextView.class);
    target.tvValidTo = Utils.findRequiredViewAsType(source, R.id.tvValidTo, "field 'tvValidTo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws here instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvNote = null;
    target.tvValidFrom = null;
    target.tvValidTo = null;
  }
}
