/*
 * Connects FleetCodeActivity's layout views to its fields and click handlers, and undoes that link
 * in unbind. The constructor looks up the code field and the select label, failing if either is
 * missing or of the wrong type. It attaches debounced listeners that call onSelectFleetClick and
 * onContinueClick. The two clickable views are kept so that unbind can remove their listeners.
 */
package com.mivitra.taxi.client.feature.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class FleetCodeActivity_ViewBinding implements Unbinder {
  private FleetCodeActivity target;

  private View viewSelectFleet;

  private View viewContinueFleet;

  @UiThread
  public FleetCodeActivity_ViewBinding(FleetCodeActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FleetCodeActivity_ViewBinding(final FleetCodeActivity target, View source) {
    this.target = target;

    View view;
    target.edtFleetCode = Utils.findRequiredViewAsType(source, R.id.edtFleetCode, "field 'edtFleetCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvSelectFleet, "field 'tvSelectFleet' and method 'onSelectFleetClick'");
    target.tvSelectFleet = Utils.castView(view, R.id.tvSelectFleet, "field 'tvSelectFleet'", TextView.class);
    viewSelectFleet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectFleetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnContinueFleet, "method 'onContinueClick'");
    viewContinueFleet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FleetCodeActivity target = this.target;
    // A second unbind fails here, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtFleetCode = null;
    target.tvSelectFleet = null;

    // Removing the listeners stops later taps from reaching the activity after its fields are
    // cleared.
    viewSelectFleet.setOnClickListener(null);
    viewSelectFleet = null;
    viewContinueFleet.setOnClickListener(null);
    viewContinueFleet = null;
  }
}
