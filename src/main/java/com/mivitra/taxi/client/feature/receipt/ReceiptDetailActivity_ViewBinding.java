/*
 * Connects a ReceiptDetailActivity to its view tree: the constructor looks up each required view
 * by id, assigns the image and text fields, and attaches click handlers. The `ivScrollReceipt`
 * image and the `llContainScr` container both call `onScroll`, while `llStatusRD` and `llSubtotal`
 * call their own handlers. The four clickable views are kept in fields so that `unbind` can later
 * detach their listeners and null the activity's fields. `unbind` works only once.
 */
package com.mivitra.taxi.client.feature.receipt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class ReceiptDetailActivity_ViewBinding implements Unbinder {
  private ReceiptDetailActivity target;

  /**
   * Kept only so that `unbind` can remove this view's click listener; the other three view fields
   * below serve the same purpose.
   */
  private View ivScrollReceiptView;

  private View llContainScrView;

  private View llStatusRDView;

  private View llSubtotalView;

  @UiThread
  public ReceiptDetailActivity_ViewBinding(ReceiptDetailActivity target) {
    // Searches the window's decor view, so any view in the activity's whole hierarchy can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiptDetailActivity_ViewBinding(final ReceiptDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, so the error raised for a missing or
    // wrongly typed view says what needed it.
    view = Utils.findRequiredView(source, R.id.ivScrollReceipt, "field 'ivScrollReceipt' and method 'onScroll'");
    target.ivScrollReceipt = Utils.castView(view, R.id.ivScrollReceipt, "field 'ivScrollReceipt'", ImageView.class);
    ivScrollReceiptView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // being dispatched, so a double tap calls `onScroll` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScroll();
      }
    });
    target.tvPaidDetail = Utils.findRequiredViewAsType(source, R.id.tvPaidDetail, "field 'tvPaidDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llContainScr, "method 'onScroll'");
    llContainScrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScroll();
      }
    });
    view = Utils.findRequiredView(source, R.id.llStatusRD, "method 'onStatusClick'");
    llStatusRDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llSubtotal, "method 'onSubTotalClick'");
    llSubtotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubTotalClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptDetailActivity target = this.target;
    // Clearing `target` before releasing the views makes any second call fail here rather than run
    // on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivScrollReceipt = null;
    target.tvPaidDetail = null;

    // Removing each listener stops the views from holding on to the activity through the anonymous
    // handlers.
    ivScrollReceiptView.setOnClickListener(null);
    ivScrollReceiptView = null;
    llContainScrView.setOnClickListener(null);
    llContainScrView = null;
    llStatusRDView.setOnClickListener(null);
    llStatusRDView = null;
    llSubtotalView.setOnClickListener(null);
    llSubtotalView = null;
  }
}
