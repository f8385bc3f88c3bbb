/*
 * Looks up the fragment's swipe layout, list and web view in the inflated layout, stores them in
 * its fields and forwards list item clicks to onItemClick with the row position. unbind reverses
 * this by nulling the fields and detaching the click listener, and a second call to it throws.
 */
package com.mivitra.taxi.client.feature.inbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class InboxFragment_ViewBinding implements Unbinder {
  private InboxFragment target;

  private View itemClickView;

  @UiThread
  public InboxFragment_ViewBinding(final InboxFragment target, View source) {
    this.target = target;

    View view;
    target.swipe_refresh_list = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_list, "field 'swipe_refresh_list'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.lvInbox, "field 'mListViewInbox' and method 'onItemClick'");
    target.mListViewInbox = Utils.castView(view, R.id.lvInbox, "field 'mListViewInbox'", ListView.class);
    // Kept so unbind can remove the click listener from the same list view.
    itemClickView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(position);
      }
    });
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InboxFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.swipe_refresh_list = null;
    target.mListViewInbox = null;
    target.mWebView = null;

    ((AdapterView<?>) itemClickView).setOnItemClickListener(null);
    itemClickView = null;
  }
}
