/*
 * Connects PaymentCompletedActivity's bound fields and click handlers to the views under a root
 * view. The constructor looks up each required view by id, casts it to the field's type and
 * assigns it. It then attaches debouncing click listeners that call onDoneClick, onShowClick and
 * onCloseClick. The one-argument constructor uses the activity window's decor view as the root.
 * unbind undoes all of this by clearing the fields and listeners, and it may be called only once.
 */
package com.mivitra.taxi.client.feature.receipt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class PaymentCompletedActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and a null value marks the binding as cleared.
   */
  private PaymentCompletedActivity target;

  /**
   * Views that carry the three click listeners, kept so unbind can remove the listeners.
   */
  private View view2131689938;
  private View view2131689931;
  private View view2131689953;

  @UiThread
  public PaymentCompletedActivity_ViewBinding(PaymentCompletedActivity target) {
    // Looks up views in the whole window, so the activity's layout must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentCompletedActivity_ViewBinding(final PaymentCompletedActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is not found or the view has a different type; the quoted text
    // names the field in that error.
    target.tvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.tvPaymentMethod, "field 'tvPaymentMethod'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotalPaid, "field 'tvTotal'", TextView.class);
    target.tvFareDetail = Utils.findRequiredViewAsType(source, R.id.tvFareDetail, "field 'tvFareDetail'", TextView.class);
    target.edtComment = Utils.findRequiredViewAsType(source, R.id.edtComment, "field 'edtComment'", EditText.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rgLike, "field 'mRadioGroup'", RadioGroup.class);
    target.tvPaidDetailCompleted = Utils.findRequiredViewAsType(source, R.id.tvPaidDetailCompleted, "field 'tvPaidDetailCompleted'", TextView.class);
    target.llRateDriver = Utils.findRequiredViewAsType(source, R.id.llRateDriver, "field 'llRateDriver'", LinearLayout.class);
    target.llPaidDetail = Utils.findRequiredViewAsType(source, R.id.llPaidDetail, "field 'llPaidDetail'", LinearLayout.class);
    target.tvSubtotalAmount = Utils.findRequiredViewAsType(source, R.id.tvSubtotalAmount, "field 'tvSubtotalAmount'", TextView.class);
    target.tvTechFeeAmount = Utils.findRequiredViewAsType(source, R.id.tvTechFeeAmount, "field 'tvTechFeeAmount'", TextView.class);
    target.tvTaxAmount = Utils.findRequiredViewAsType(source, R.id.tvTaxAmount, "field 'tvTaxAmount'", TextView.class);
    target.tvTipAmount = Utils.findRequiredViewAsType(source, R.id.tvTipAmount, "field 'tvTipAmount'", TextView.class);
    target.tvPromoAmount = Utils.findRequiredViewAsType(source, R.id.tvPromoAmount, "field 'tvPromoAmount'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotalAmount'", TextView.class);
    target.tvBookingFee = Utils.findRequiredViewAsType(source, R.id.tvBookingFee, "field 'tvBookingFee'", TextView.class);
    // The debouncing listener ignores repeated clicks while one is being handled, so a fast double
    // tap calls onDoneClick only once and does not send the rating twice.
    view = Utils.findRequiredView(source, R.id.btnNoThanksPayment, "method 'onDoneClick'");
    view2131689938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imvShowDetail, "method 'onShowClick'");
    view2131689931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onCloseClick'");
    view2131689953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentCompletedActivity target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.tvPaymentMethod = null;
    target.tvTotal = null;
    target.tvFareDetail = null;
    target.edtComment = null;
    target.mRadioGroup = null;
    target.tvPaidDetailCompleted = null;
    target.llRateDriver = null;
    target.llPaidDetail = null;
    target.tvSubtotalAmount = null;
    target.tvTechFeeAmount = null;
    target.tvTaxAmount = null;
    target.tvTipAmount = null;
    target.tvPromoAmount = null;
    target.tvTotalAmount = null;
    target.tvBookingFee = null;

    // Removing the listeners drops the views' references to the activity that the listeners
    // captured.
    view2131689938.setOnClickListener(null);
    view2131689938 = null;
    view2131689931.setOnClickListener(null);
    view2131689931 = null;
    view2131689953.setOnClickListener(null);
    view2131689953 = null;
  }
}
