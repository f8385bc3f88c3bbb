/*
 * Attaches AddNewCardDialog's two bound fields to views found in the inflated layout and sends
 * clicks on the add-card view to onAddCardClick; unbind() undoes this and may run only once.
 */
package com.mivitra.taxi.client.feature.trip.request;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class AddNewCardDialog_ViewBinding implements Unbinder {
  private AddNewCardDialog target;

  private View view2131689793;

  @UiThread
  public AddNewCardDialog_ViewBinding(final AddNewCardDialog target, View source) {
    this.target = target;

    View view;
    target.lvCards = Utils.findRequiredViewAsType(source, R.id.lvCards, "field 'lvCards'", ListView.class);
    // findRequiredView throws if the layout lacks this id, so the layout must contain the add-card
    // view.
    view = Utils.findRequiredView(source, R.id.tvAddNewCard, "field 'tvAddNewCard' and method 'onAddCardClick'");
    target.tvAddNewCard = view;
    view2131689793 = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap does not start
    // the card screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCardClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNewCardDialog target = this.target;
    // A second unbind() throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvCards = null;
    target.tvAddNewCard = null;

    // Removing the listener drops the view's reference to the dialog through the click callback.
    view2131689793.setOnClickListener(null);
    view2131689793 = null;
  }
}
