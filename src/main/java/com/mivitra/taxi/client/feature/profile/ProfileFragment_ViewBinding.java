/*
 * Connects ProfileFragment's bound fields and click handlers to views in an inflated layout, and
 * releases them again. The constructor looks up each required view by ID in source, checks its
 * type and assigns it to the fragment. It then attaches click listeners to the company, home
 * address and frequent address rows, keeping those three views so the listeners can be removed
 * later. unbind may run only once; it nulls every field and listener so the fragment no longer
 * holds onto views.
 */
package com.mivitra.taxi.client.feature.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.control.RoundedImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private ProfileFragment target;

  /**
   * Views carrying click listeners, kept only so unbind can detach them.
   */
  private View view2131689974;

  private View view2131689976;

  private View view2131689979;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the ID is absent or the view has another type; the string
    // names the field in that failure message.
    target.mAvatarProfile = Utils.findRequiredViewAsType(source, R.id.imAvatarProfile, "field 'mAvatarProfile'", RoundedImageView.class);
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.tvPhoneProfile, "field 'mEditTextPhone'", EditText.class);
    target.mEditTextEmail = Utils.findRequiredViewAsType(source, R.id.tvEmailProfile, "field 'mEditTextEmail'", TextView.class);
    target.mEditTextLastName = Utils.findRequiredViewAsType(source, R.id.tvLastName, "field 'mEditTextLastName'", EditText.class);
    target.mEditTextFirstName = Utils.findRequiredViewAsType(source, R.id.tvFirstName, "field 'mEditTextFirstName'", EditText.class);
    target.mEditTextTip = Utils.findRequiredViewAsType(source, R.id.tvTipDefault, "field 'mEditTextTip'", EditText.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tvFullName, "field 'tvFullName'", TextView.class);
    // mProgressAvatar is declared as a plain View, so only presence is checked, not type.
    target.mProgressAvatar = Utils.findRequiredView(source, R.id.progressAvatar, "field 'mProgressAvatar'");
    target.imvEditHomeAddress = Utils.findRequiredViewAsType(source, R.id.imvEditHomeAddress, "field 'imvEditHomeAddress'", ImageView.class);
    target.tvHomeAddressProfile = Utils.findRequiredViewAsType(source, R.id.tvHomeAddressProfile, "field 'tvHomeAddressProfile'", TextView.class);
    target.imvEditFrequentAddress = Utils.findRequiredViewAsType(source, R.id.imvEditFrequentAddress, "field 'imvEditFrequentAddress'", ImageView.class);
    target.tvFrequentAddressProfile = Utils.findRequiredViewAsType(source, R.id.tvFrequentAddressProfile, "field 'tvFrequentAddressProfile'", TextView.class);
    target.llCorporateInfo = Utils.findRequiredViewAsType(source, R.id.llCorporateInfo, "field 'llCorporateInfo'", LinearLayout.class);
    // tvCompany is both a field and a click target, so the view is found once, then cast, and the
    // description names both uses.
    view = Utils.findRequiredView(source, R.id.tvCompany, "field 'tvCompany' and method 'onAddCompanyClick'");
    target.tvCompany = Utils.castView(view, R.id.tvCompany, "field 'tvCompany'", TextView.class);
    view2131689974 = view;
    // DebouncingOnClickListener forwards a click to doClick but drops clicks that arrive in quick
    // succession, so a fast double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCompanyClick();
      }
    });
    // The address rows are click targets only, with no fields, so they are found without a type
    // check.
    view = Utils.findRequiredView(source, R.id.llAddressHome, "method 'onHomeAddressClick'");
    view2131689976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeAddressClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llAddressFrequent, "method 'onFrequentAddressClick'");
    view2131689979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFrequentAddressClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call fails the check above.
    this.target = null;

    target.mAvatarProfile = null;
    target.mEditTextPhone = null;
    target.mEditTextEmail = null;
    target.mEditTextLastName = null;
    target.mEditTextFirstName = null;
    target.mEditTextTip = null;
    target.tvFullName = null;
    target.mProgressAvatar = null;
    target.imvEditHomeAddress = null;
    target.tvHomeAddressProfile = null;
    target.imvEditFrequentAddress = null;
    target.tvFrequentAddressProfile = null;
    target.llCorporateInfo = null;
    target.tvCompany = null;

    // Removing the listeners stops these views from still reaching the fragment through the
    // anonymous listener classes.
    view2131689974.setOnClickListener(null);
    view2131689974 = null;
    view2131689976.setOnClickListener(null);
    view2131689976 = null;
    view2131689979.setOnClickListener(null);
    view2131689979 = null;
  }
}
