/*
 * Binds the RadioGroup with id vehicle into VehicleHorizontalScrollView and clears it again on
 * unbind.
 */
package com.mivitra.taxi.client.feature.trip.request;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class VehicleHorizontalScrollView_ViewBinding implements Unbinder {
  private VehicleHorizontalScrollView target;

  @UiThread
  public VehicleHorizontalScrollView_ViewBinding(VehicleHorizontalScrollView target) {
    // Uses the view itself as the source to search for the bound child.
    this(target, target);
  }

  @UiThread
  public VehicleHorizontalScrollView_ViewBinding(VehicleHorizontalScrollView target, View source) {
    this.target = target;

    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.vehicle, "field 'mRadioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleHorizontalScrollView target = this.target;
    // A second unbind throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;
  }
}
