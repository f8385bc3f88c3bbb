/*
 * Connects a SignInActivity to its layout. The constructor finds each required view under the
 * source view, stores typed views into the activity's fields, and attaches click, editor-action
 * and text-change listeners that forward to activity methods. It keeps its own references to the
 * views that got listeners, so unbind can detach exactly those listeners and clear both sets of
 * references. The target field doubles as the bound flag, so unbind can run only once.
 */
package com.mivitra.taxi.client.feature.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class SignInActivity_ViewBinding implements Unbinder {
   /**
    * Non-null while bound; unbind sets it to null and uses that to reject a second call.
    */
   private SignInActivity target;
   private View countryFlagView;
   private View countryCodeView;
   private View phoneView;
   private View verifyCodeView;
   /**
    * Kept so that unbind can remove this same watcher instance, since removal needs the instance
    * that was added.
    */
   private TextWatcher verifyCodeTextWatcher;
   private View termOfUseView;
   private View privacyView;
   private View sendView;
   private View checkboxView;

   @UiThread
   public SignInActivity_ViewBinding(SignInActivity target) {
      // Searches from the window's decor view, so the activity's content must already be set or
      // the required lookups throw.
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public SignInActivity_ViewBinding(final SignInActivity target, View source) {
      this.target = target;
      // findRequiredView throws if the id is absent. The description names the field and method,
      // so the error says which binding failed.
      View view = Utils.findRequiredView(source, R.id.tvCountryFlag, "field 'tvCountryFlag' and method 'onClickCountry'");
      target.tvCountryFlag = Utils.castView(view, R.id.tvCountryFlag, "field 'tvCountryFlag'", TextView.class);
      this.countryFlagView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClickCountry();
         }
      });
      view = Utils.findRequiredView(source, R.id.tvCountryCode, "field 'tvCountryCode' and method 'onClickCountry'");
      target.tvCountryCode = Utils.castView(view, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
      this.countryCodeView = view;
      // Flag and code views both call onClickCountry, so a tap on either does the same thing.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClickCountry();
         }
      });
      view = Utils.findRequiredView(source, R.id.phone, "field 'mPhoneEdit' and method 'onEditorActionPhone'");
      target.mPhoneEdit = Utils.castView(view, R.id.phone, "field 'mPhoneEdit'", EditText.class);
      this.phoneView = view;
      ((TextView)view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            return target.onEditorActionPhone(actionId);
         }
      });
      view = Utils.findRequiredView(source, R.id.edtVerifyCode, "field 'mCodeVerify' and method 'onTextChangeVerifyCode'");
      target.mCodeVerify = Utils.castView(view, R.id.edtVerifyCode, "field 'mCodeVerify'", EditText.class);
      this.verifyCodeView = view;
      this.verifyCodeTextWatcher = new TextWatcher() {
         @Override
         public void onTextChanged(CharSequence sequence, int i, int i2, int i3) {
            target.onTextChangeVerifyCode(sequence);
         }

         @Override
         public void beforeTextChanged(CharSequence sequence, int i, int i2, int i3) {
         }

         @Override
         public void afterTextChanged(Editable editable) {
         }
      };
      ((TextView)view).addTextChangedListener(this.verifyCodeTextWatcher);
      // These two views get no listener, so only the activity fields are set and no reference is
      // kept here.
      target.listCountryView = Utils.findRequiredViewAsType(source, R.id.listCountryView, "field 'listCountryView'", ListView.class);
      target.cbTerm = Utils.findRequiredViewAsType(source, R.id.cb_tou, "field 'cbTerm'", CheckBox.class);
      view = Utils.findRequiredView(source, R.id.tvTermOfUseSignup, "method 'onClickTermOfUse'");
      this.termOfUseView = view;
      // DebouncingOnClickListener ignores clicks that arrive before its re-enable step runs on the
      // main thread, so rapid taps call the method once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClickTermOfUse();
         }
      });
      view = Utils.findRequiredView(source, R.id.tvPrivacy, "method 'onClickPrivacy'");
      this.privacyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClickPrivacy();
         }
      });
      view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClickSend'");
      this.sendView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClickSend();
         }
      });
      view = Utils.findRequiredView(source, R.id.llCheckbox, "method 'onCheckBoxClick'");
      this.checkboxView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onCheckBoxClick();
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      SignInActivity target = this.target;
      // A second unbind throws here instead of failing on the already-null view references below.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Activity fields are nulled as well, so the activity holds no views after unbinding.
         this.target = null;
         target.tvCountryFlag = null;
         target.tvCountryCode = null;
         target.mPhoneEdit = null;
         target.mCodeVerify = null;
         target.listCountryView = null;
         target.cbTerm = null;
         // Each listener is detached before its view reference is dropped; otherwise the view
         // would keep an anonymous listener that holds the activity.
         this.countryFlagView.setOnClickListener(null);
         this.countryFlagView = null;
         this.countryCodeView.setOnClickListener(null);
         this.countryCodeView = null;
         ((TextView)this.phoneView).setOnEditorActionListener(null);
         this.phoneView = null;
         ((TextView)this.verifyCodeView).removeTextChangedListener(this.verifyCodeTextWatcher);
         // Cleared only after the removal above, which needs the stored instance.
         this.verifyCodeTextWatcher = null;
         this.verifyCodeView = null;
         this.termOfUseView.setOnClickListener(null);
         this.termOfUseView = null;
         this.privacyView.setOnClickListener(null);
         this.privacyView = null;
         this.sendView.setOnClickListener(null);
         this.sendView = null;
         this.checkboxView.setOnClickListener(null);
         this.checkboxView = null;
      }
   }
}
