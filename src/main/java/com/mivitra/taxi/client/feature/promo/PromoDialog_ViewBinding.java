/*
 * Connects the tvAddPromo view of the promo dialog to PromoDialog.onAddPromoClick and removes that
 * link on unbind. The view is kept in addPromoView so that unbind can detach the listener.
 */
package com.mivitra.taxi.client.feature.promo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class PromoDialog_ViewBinding implements Unbinder {
  private PromoDialog target;

  private View addPromoView;

  @UiThread
  public PromoDialog_ViewBinding(final PromoDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvAddPromo, "method 'onAddPromoClick'");
    addPromoView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPromoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoDialog target = this.target;
    // target is cleared by the first unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    addPromoView.setOnClickListener(null);
    addPromoView = null;
  }
}
