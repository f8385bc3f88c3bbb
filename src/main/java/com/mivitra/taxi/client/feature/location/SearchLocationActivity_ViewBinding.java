/*
 * Binds the search screen's views to fields of SearchLocationActivity and wires their listeners.
 * The pager and tab strip are looked up and stored, every text change in the search field is
 * forwarded to onSearchChange, and taps on the clear icon call onClearSearch through a debouncing
 * listener. The lookups are required ones, so the activity's layout must already be set when the
 * binding is built. unbind reverses all of this once, nulling the activity's fields and detaching
 * both listeners.
 */
package com.mivitra.taxi.client.feature.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class SearchLocationActivity_ViewBinding implements Unbinder {
  private SearchLocationActivity target;

  /**
   * The view and the watcher instance are kept so that unbind can remove exactly this watcher from
   * the search field.
   */
  private View edtSearchView;
  private TextWatcher edtSearchTextWatcher;
  private View clearSearchView;

  @UiThread
  public SearchLocationActivity_ViewBinding(SearchLocationActivity target) {
    // The window's decor view is the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchLocationActivity_ViewBinding(final SearchLocationActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mPagerTabStrip = Utils.findRequiredViewAsType(source, R.id.pagerTabStrip, "field 'mPagerTabStrip'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.edtSearch, "field 'edtSearch' and method 'onSearchChange'");
    target.edtSearch = Utils.castView(view, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    edtSearchView = view;
    edtSearchTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only this callback forwards anything, and it passes the whole current text, not just the
        // changed range.
        target.onSearchChange(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtSearchTextWatcher);
    view = Utils.findRequiredView(source, R.id.search_clear, "field 'mIClearSearch' and method 'onClearSearch'");
    target.mIClearSearch = Utils.castView(view, R.id.search_clear, "field 'mIClearSearch'", ImageView.class);
    clearSearchView = view;
    // The debouncing listener drops rapid repeated taps, so onClearSearch runs once per burst of
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLocationActivity target = this.target;
    // A second unbind call throws, so the owner must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first, then both listeners are detached so the views stop
    // referring back to the activity.
    target.mViewPager = null;
    target.mPagerTabStrip = null;
    target.edtSearch = null;
    target.mIClearSearch = null;

    ((TextView) edtSearchView).removeTextChangedListener(edtSearchTextWatcher);
    edtSearchTextWatcher = null;
    edtSearchView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;
  }
}
