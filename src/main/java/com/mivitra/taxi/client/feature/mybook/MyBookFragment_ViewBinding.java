/*
 * Binds MyBookFragment's swipe refresh layout, list view and empty view from the given root view
 * into its fields, and unbind clears those fields again.
 */
package com.mivitra.taxi.client.feature.mybook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class MyBookFragment_ViewBinding implements Unbinder {
  private MyBookFragment target;

  @UiThread
  public MyBookFragment_ViewBinding(MyBookFragment target, View source) {
    this.target = target;

    target.swipe_refresh_list = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_list, "field 'swipe_refresh_list'", SwipeRefreshLayout.class);
    target.mListViewBook = Utils.findRequiredViewAsType(source, R.id.lvMyBook, "field 'mListViewBook'", ListView.class);
    // Kept as a plain View, so the tvEmpty id may point to any view type.
    target.tvEmpty = Utils.findRequiredView(source, R.id.tvEmpty, "field 'tvEmpty'");
  }

  @CallSuper
  @Override
  public void unbind() {
    MyBookFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe_refresh_list = null;
    target.mListViewBook = null;
    target.tvEmpty = null;
  }
}
