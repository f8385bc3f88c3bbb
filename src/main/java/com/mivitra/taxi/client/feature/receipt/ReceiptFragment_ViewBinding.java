/*
 * Fills the seven view fields of a ReceiptFragment from its root view and nulls them again on
 * `unbind`. Unlike the activity binding, no click handlers are attached here; the fragment sets
 * its own listeners in code. Each lookup is by id, with a description string for the error raised
 * when a view is missing or of the wrong type.
 */
package com.mivitra.taxi.client.feature.receipt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class ReceiptFragment_ViewBinding implements Unbinder {
  private ReceiptFragment target;

  /**
   * Takes the view tree explicitly, because a fragment's views live under its own root view rather
   * than a window. It must run before the fragment touches any bound field.
   */
  @UiThread
  public ReceiptFragment_ViewBinding(ReceiptFragment target, View source) {
    this.target = target;

    target.swipe_refresh_list = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_list, "field 'swipe_refresh_list'", SwipeRefreshLayout.class);
    target.mListViewReceipt = Utils.findRequiredViewAsType(source, R.id.lvReceipt, "field 'mListViewReceipt'", ListView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
    target.pbReceipt = Utils.findRequiredView(source, R.id.pbReceipt, "field 'pbReceipt'");
    target.pbReceiptLM = Utils.findRequiredView(source, R.id.pbReceiptLM, "field 'pbReceiptLM'");
    target.tvNoResult = Utils.findRequiredViewAsType(source, R.id.tvNoResult, "field 'tvNoResult'", TextView.class);
    target.tvNoResultLM = Utils.findRequiredViewAsType(source, R.id.tvNoResultLM, "field 'tvNoResultLM'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptFragment target = this.target;
    // A second `unbind` throws, because `target` has already been cleared. After this method runs,
    // the fragment's view fields are null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe_refresh_list = null;
    target.mListViewReceipt = null;
    target.llProgress = null;
    target.pbReceipt = null;
    target.pbReceiptLM = null;
    target.tvNoResult = null;
    target.tvNoResultLM = null;
  }
}
