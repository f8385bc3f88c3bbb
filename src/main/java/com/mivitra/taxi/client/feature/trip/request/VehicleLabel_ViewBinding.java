/*
 * Binds the LinearLayout with id vehicleLabel into VehicleLabel as its container and clears it on
 * unbind.
 */
package com.mivitra.taxi.client.feature.trip.request;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class VehicleLabel_ViewBinding implements Unbinder {
  private VehicleLabel target;

  @UiThread
  public VehicleLabel_ViewBinding(VehicleLabel target) {
    this(target, target);
  }

  @UiThread
  public VehicleLabel_ViewBinding(VehicleLabel target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.vehicleLabel, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleLabel target = this.target;
    // Unbinding twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
