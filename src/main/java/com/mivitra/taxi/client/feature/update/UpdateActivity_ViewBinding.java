/*
 * Connects UpdateActivity to its layout: the constructor finds each required view by id, stores it
 * in the activity's field and attaches click listeners. Those listeners forward to the activity's
 * update, remind and no-thanks handlers. DebouncingOnClickListener drops a second click arriving
 * straight after the first. unbind reverses all of this and may run once per binding.
 */
package com.mivitra.taxi.client.feature.update;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class UpdateActivity_ViewBinding implements Unbinder {
  private UpdateActivity target;

  /**
   * Clickable views are kept here so unbind can detach their listeners.
   */
  private View view2131690114;

  private View view2131690115;

  private View view2131690113;

  @UiThread
  public UpdateActivity_ViewBinding(UpdateActivity target) {
    // With no explicit root, lookup starts at the window's decor view, so the whole activity
    // layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
    this.target = target;

    View view;
    // The text names the field and method that need this view and is used in the error raised when
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_remind, "field 'btnRemind' and method 'onRemindClick'");
    target.btnRemind = Utils.castView(view, R.id.btn_remind, "field 'btnRemind'", Button.class);
    view2131690114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemindClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_no, "field 'btnNo' and method 'onNoThanksClick'");
    target.btnNo = Utils.castView(view, R.id.btn_no, "field 'btnNo'", Button.class);
    view2131690115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoThanksClick();
      }
    });
    // The text view has no click handler, so it gets no field here for unbind to clear.
    target.txtUpdate = Utils.findRequiredViewAsType(source, R.id.txtUpdate, "field 'txtUpdate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_update_now, "method 'onUpdateClick'");
    view2131690113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateActivity target = this.target;
    // A second unbind fails fast, since target and the stored views were already nulled by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRemind = null;
    target.btnNo = null;
    target.txtUpdate = null;

    view2131690114.setOnClickListener(null);
    view2131690114 = null;
    view2131690115.setOnClickListener(null);
    view2131690115 = null;
    view2131690113.setOnClickListener(null);
    view2131690113 = null;
  }
}
