/*
 * Binds and releases the three row views of a flight selection ViewHolder. The constructor finds
 * the time text, flight text and radio button by id in the row view and stores them on the holder;
 * findRequiredViewAsType fails when a view is absent or has another type. unbind() nulls those
 * fields and the held target.
 */
package com.mivitra.taxi.client.feature.trip.request;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class FlightSelectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FlightSelectionAdapter.ViewHolder target;

  @UiThread
  public FlightSelectionAdapter$ViewHolder_ViewBinding(FlightSelectionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvFlight = Utils.findRequiredViewAsType(source, R.id.tvFlight, "field 'tvFlight'", TextView.class);
    target.cbDefault = Utils.findRequiredViewAsType(source, R.id.cbDefault, "field 'cbDefault'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlightSelectionAdapter.ViewHolder target = this.target;
    // A cleared target marks a finished unbind, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvFlight = null;
    target.cbDefault = null;
  }
}
