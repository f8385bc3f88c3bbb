/*
 * Binds TermOfUseActivity's WebView field by id and clears it again on unbind.
 */
package com.mivitra.taxi.client.feature.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class TermOfUseActivity_ViewBinding implements Unbinder {
  private TermOfUseActivity target;

  @UiThread
  public TermOfUseActivity_ViewBinding(TermOfUseActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TermOfUseActivity_ViewBinding(TermOfUseActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.wvTermOfUse, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermOfUseActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
