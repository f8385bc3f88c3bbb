/*
 * Finds the ViewPager and TabLayout by id inside the given root view and assigns them to
 * MyBookActivity. unbind clears both fields and may run only once; a second call throws
 * IllegalStateException.
 */
package com.mivitra.taxi.client.feature.mybook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class MyBookActivity_ViewBinding implements Unbinder {
  private MyBookActivity target;

  @UiThread
  public MyBookActivity_ViewBinding(MyBookActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is missing or the view has
    // another type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mPagerTabStrip = Utils.findRequiredViewAsType(source, R.id.pagerTabStrip, "field 'mPagerTabStrip'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mPagerTabStrip = null;
  }
}
