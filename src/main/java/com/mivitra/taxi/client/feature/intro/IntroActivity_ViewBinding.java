/*
 * Butter Knife binding for IntroActivity. The constructor looks up the required views by id,
 * assigns them to the activity's fields, and attaches click listeners that call onNextClick,
 * onBackClick and onSkipClick. It keeps the three button views so unbind can detach those
 * listeners. unbind then clears everything, and a second call throws.
 */
package com.mivitra.taxi.client.feature.intro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class IntroActivity_ViewBinding implements Unbinder {
  private IntroActivity target;

  /**
   * Button views are stored only so unbind can remove their listeners.
   */
  private View viewNextIntro;

  private View viewBackIntro;

  private View viewSkipIntro;

  @UiThread
  public IntroActivity_ViewBinding(IntroActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroActivity_ViewBinding(final IntroActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or of another type; the string names the field in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pagerIntro, "field 'mViewPager'", ViewPager.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'main'", RelativeLayout.class);
    target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", TabHost.class);
    target.imvBackground = Utils.findRequiredViewAsType(source, R.id.imvBackground, "field 'imvBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnNextIntro, "method 'onNextClick'");
    viewNextIntro = view;
    // The debouncing listener filters rapid repeated clicks before calling the activity handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBackIntro, "method 'onBackClick'");
    viewBackIntro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSkipIntro, "method 'onSkipClick'");
    viewSkipIntro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.main = null;
    target.mTabHost = null;
    target.imvBackground = null;

    viewNextIntro.setOnClickListener(null);
    viewNextIntro = null;
    viewBackIntro.setOnClickListener(null);
    viewBackIntro = null;
    viewSkipIntro.setOnClickListener(null);
    viewSkipIntro = null;
  }
}
