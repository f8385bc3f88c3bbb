/*
 * Connects a ReferFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's fields and attaches click listeners that call the fragment's
 * handler methods; unbind undoes all of it. The four clickable views are also kept here so their
 * listeners can be removed later, while the Twitter and Facebook buttons and the hotline container
 * are bound as fields only. unbind may run only once, after which this object holds no references.
 */
package com.mivitra.taxi.client.feature.refer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class ReferFragment_ViewBinding implements Unbinder {
  private ReferFragment target;

  private View emailSupportView;
  private View emailSupport2View;
  private View hotlineView;
  private View shareView;

  @UiThread
  public ReferFragment_ViewBinding(final ReferFragment fragment, View source) {
    this.target = fragment;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    fragment.mButtonTwitter = Utils.findRequiredViewAsType(source, R.id.btnTwitter, "field 'mButtonTwitter'", Button.class);
    fragment.mLoginFacebook = Utils.findRequiredViewAsType(source, R.id.btnFace, "field 'mLoginFacebook'", Button.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvEmail1, "field 'tvEmail1' and method 'onEmailSupportClick'");
    fragment.tvEmail1 = Utils.castView(view, R.id.tvEmail1, "field 'tvEmail1'", TextView.class);
    emailSupportView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the first one is handled, so
    // one quick double tap opens a single chooser.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        fragment.onEmailSupportClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEmail2, "field 'tvEmail2' and method 'onEmailSupport2Click'");
    fragment.tvEmail2 = Utils.castView(view, R.id.tvEmail2, "field 'tvEmail2'", TextView.class);
    emailSupport2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        fragment.onEmailSupport2Click();
      }
    });
    fragment.llHotLine = Utils.findRequiredViewAsType(source, R.id.llHotLine, "field 'llHotLine'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvHotline, "field 'tvHotline' and method 'onHotlineClick'");
    fragment.tvHotline = Utils.castView(view, R.id.tvHotline, "field 'tvHotline'", TextView.class);
    hotlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        fragment.onHotlineClick();
      }
    });
    // The share row has no field in the fragment, only a handler, so the view is looked up without
    // a cast.
    view = Utils.findRequiredView(source, R.id.llShare, "method 'onShareClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        fragment.onShareClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferFragment target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mButtonTwitter = null;
    target.mLoginFacebook = null;
    target.tvEmail1 = null;
    target.tvEmail2 = null;
    target.llHotLine = null;
    target.tvHotline = null;

    // Removing each listener keeps views that outlive this binding from holding the fragment
    // through the listener closures.
    emailSupportView.setOnClickListener(null);
    emailSupportView = null;
    emailSupport2View.setOnClickListener(null);
    emailSupport2View = null;
    hotlineView.setOnClickListener(null);
    hotlineView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
