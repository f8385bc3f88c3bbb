/*
 * Binds AboutFragment's views from the given root view and wires three of them to its click
 * handlers, and unbind undoes both. Each required view is looked up by id and cast; the quoted
 * field and method names go into the error if the view is missing or of the wrong type. The
 * clickable views are kept in fields only so that unbind can detach their listeners.
 */
package com.mivitra.taxi.client.feature.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  private View emailSupportView;

  private View emailSupport2View;

  private View hotlineView;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    target.mTermsOfUser = Utils.findRequiredViewAsType(source, R.id.txtTermsOfUser, "field 'mTermsOfUser'", TextView.class);
    target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'mAppVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvIfYou, "field 'tvIfYou' and method 'onEmailSupportClick'");
    target.tvIfYou = Utils.castView(view, R.id.tvIfYou, "field 'tvIfYou'", TextView.class);
    emailSupportView = view;
    // DebouncingOnClickListener filters out rapid repeat taps, so a quick double tap does not
    // start the email chooser twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailSupportClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtEmailSupport2, "field 'txtEmailSupport2' and method 'onEmailSupport2Click'");
    target.txtEmailSupport2 = Utils.castView(view, R.id.txtEmailSupport2, "field 'txtEmailSupport2'", TextView.class);
    emailSupport2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailSupport2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtHotlineAbout, "field 'txtHotlineAbout' and method 'onHotlineClick'");
    target.txtHotlineAbout = Utils.castView(view, R.id.txtHotlineAbout, "field 'txtHotlineAbout'", TextView.class);
    hotlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHotlineClick();
      }
    });
    // The website and lead-in texts are bound without click handlers. The fragment handles the
    // website links through a movement method instead.
    target.txtWebsite = Utils.findRequiredViewAsType(source, R.id.txtWebsite, "field 'txtWebsite'", TextView.class);
    target.tvTextIF = Utils.findRequiredViewAsType(source, R.id.tvTextIF, "field 'tvTextIF'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // Clearing target before anything else makes a second unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTermsOfUser = null;
    target.mAppVersion = null;
    target.tvIfYou = null;
    target.txtEmailSupport2 = null;
    target.txtHotlineAbout = null;
    target.txtWebsite = null;
    target.tvTextIF = null;

    // Removing the listeners stops these views from keeping references to the fragment's handlers
    // after unbinding.
    emailSupportView.setOnClickListener(null);
    emailSupportView = null;
    emailSupport2View.setOnClickListener(null);
    emailSupport2View = null;
    hotlineView.setOnClickListener(null);
    hotlineView = null;
  }
}
