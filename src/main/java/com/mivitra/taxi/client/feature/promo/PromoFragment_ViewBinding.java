/*
 * Binds the promo screen's views to PromoFragment. The constructor stores the lvPromo list in
 * mPromoList and routes btnAddPromo clicks to onAddPromoClick through a debouncing listener.
 * unbind clears the list field and the click listener, and throws if it is called a second time.
 */
package com.mivitra.taxi.client.feature.promo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class PromoFragment_ViewBinding implements Unbinder {
  private PromoFragment target;

  private View addPromoButton;

  @UiThread
  public PromoFragment_ViewBinding(final PromoFragment target, View source) {
    this.target = target;

    View view;
    // If lvPromo is missing or is not a ListView, binding stops with an exception naming
    // mPromoList.
    target.mPromoList = Utils.findRequiredViewAsType(source, R.id.lvPromo, "field 'mPromoList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btnAddPromo, "method 'onAddPromoClick'");
    // The button is kept in a field because unbind needs it to remove the listener.
    addPromoButton = view;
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
    PromoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.mPromoList = null;

    addPromoButton.setOnClickListener(null);
    addPromoButton = null;
  }
}
