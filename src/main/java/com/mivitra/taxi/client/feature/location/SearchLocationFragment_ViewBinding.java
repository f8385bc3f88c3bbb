/*
 * Connects SearchLocationFragment's views to its fields and click handlers. Each view is looked up
 * under the given root, cast and stored in the fragment. Clickable views get a listener that calls
 * the matching fragment method, with debouncing for taps and only the position passed on for list
 * item clicks. The views that got listeners are also kept here so unbind can detach exactly those
 * listeners. unbind clears everything and may run only once.
 */
package com.mivitra.taxi.client.feature.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class SearchLocationFragment_ViewBinding implements Unbinder {
  private SearchLocationFragment target;

  /**
   * There is one field for each view that received a listener, used only by unbind.
   */
  private View lvLocationView;
  private View removeAddressView;
  private View frequentAddressView;
  private View homeAddressView;
  private View homeEditView;
  private View frequentEditView;

  @UiThread
  public SearchLocationFragment_ViewBinding(final SearchLocationFragment target, View source) {
    this.target = target;

    View view;
    // The lookups are required ones: a missing view or one of the wrong type makes binding fail
    // with a message naming the field and method.
    view = Utils.findRequiredView(source, R.id.lvLocation, "field 'mListViewLocation' and method 'onItemClick'");
    target.mListViewLocation = Utils.castView(view, R.id.lvLocation, "field 'mListViewLocation'", ListView.class);
    lvLocationView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is forwarded; the row view and the row id are dropped.
        target.onItemClick(p2);
      }
    });
    target.llHomeAddress = Utils.findRequiredViewAsType(source, R.id.llHomeAddress, "field 'llHomeAddress'", LinearLayout.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tvHistory, "field 'tvHistory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_remove_address, "field 'btnRemoveAddress' and method 'onRemoveAddressClick'");
    target.btnRemoveAddress = Utils.castView(view, R.id.btn_remove_address, "field 'btnRemoveAddress'", Button.class);
    removeAddressView = view;
    // Debouncing drops rapid repeated taps, so a burst of taps sends one remove request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveAddressClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddressFrequentSaved, "field 'tvAddressFrequentSaved' and method 'onAddressFrequentClick'");
    target.tvAddressFrequentSaved = Utils.castView(view, R.id.tvAddressFrequentSaved, "field 'tvAddressFrequentSaved'", TextView.class);
    frequentAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressFrequentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddressHomeSaved, "field 'tvAddressHomeSaved' and method 'onAddressHomeClick'");
    target.tvAddressHomeSaved = Utils.castView(view, R.id.tvAddressHomeSaved, "field 'tvAddressHomeSaved'", TextView.class);
    homeAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressHomeClick();
      }
    });
    // The two icons open edit mode; the address texts next to them pick or add the address
    // instead.
    view = Utils.findRequiredView(source, R.id.imvHomeSaved, "field 'imvHomeSaved' and method 'onEditHomeAddress'");
    target.imvHomeSaved = Utils.castView(view, R.id.imvHomeSaved, "field 'imvHomeSaved'", ImageView.class);
    homeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditHomeAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.imvFrequentSaved, "field 'imvFrequentSaved' and method 'onEditFrequentAddress'");
    target.imvFrequentSaved = Utils.castView(view, R.id.imvFrequentSaved, "field 'imvFrequentSaved'", ImageView.class);
    frequentEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditFrequentAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLocationFragment target = this.target;
    // A second call throws, so unbind must be paired with exactly one binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled so it does not keep views after its view is destroyed.
    target.mListViewLocation = null;
    target.llHomeAddress = null;
    target.tvHistory = null;
    target.btnRemoveAddress = null;
    target.tvAddressFrequentSaved = null;
    target.tvAddressHomeSaved = null;
    target.imvHomeSaved = null;
    target.imvFrequentSaved = null;

    ((AdapterView<?>) lvLocationView).setOnItemClickListener(null);
    // Each listener is detached before its reference is dropped, so the views no longer call into
    // the fragment.
    lvLocationView = null;
    removeAddressView.setOnClickListener(null);
    removeAddressView = null;
    frequentAddressView.setOnClickListener(null);
    frequentAddressView = null;
    homeAddressView.setOnClickListener(null);
    homeAddressView = null;
    homeEditView.setOnClickListener(null);
    homeEditView = null;
    frequentEditView.setOnClickListener(null);
    frequentEditView = null;
  }
}
