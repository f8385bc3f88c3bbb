/*
 * Butter Knife binding that assigns the fragment's image, title and description views from the
 * given root and nulls them on unbind.
 */
package com.mivitra.taxi.client.feature.intro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  @UiThread
  public IntroFragment_ViewBinding(IntroFragment target, View source) {
    this.target = target;

    target.imIntro = Utils.findRequiredViewAsType(source, R.id.imIntro, "field 'imIntro'", ImageView.class);
    target.titleIntro = Utils.findRequiredViewAsType(source, R.id.titleIntro, "field 'titleIntro'", TextView.class);
    target.desIntro = Utils.findRequiredViewAsType(source, R.id.desIntro, "field 'desIntro'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imIntro = null;
    target.titleIntro = null;
    target.desIntro = null;
  }
}
