/*
 * Binds MessagesActivity's views and listeners with ButterKnife. The constructor finds the
 * required views by id and assigns them to the activity's fields. It forwards text changes to
 * onTextChanged and clicks to onSendClick. The views carrying listeners are kept in view2131689861
 * and view2131689862 so that unbind can detach them. unbind clears everything once and throws if
 * it is called again.
 */
package com.mivitra.taxi.client.feature.mybook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class MessagesActivity_ViewBinding implements Unbinder {
  private MessagesActivity target;

  private View view2131689861;
  private TextWatcher view2131689861TextWatcher;
  private View view2131689862;

  @UiThread
  public MessagesActivity_ViewBinding(MessagesActivity target) {
    // Searches the whole window decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessagesActivity_ViewBinding(final MessagesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.edtContentMessage, "field 'edtContentMessage' and method 'onTextChanged'");
    target.edtContentMessage = Utils.castView(view, R.id.edtContentMessage, "field 'edtContentMessage'", EditText.class);
    view2131689861 = view;
    // Only onTextChanged is forwarded to the activity; the other two callbacks do nothing.
    view2131689861TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131689861TextWatcher);
    view = Utils.findRequiredView(source, R.id.btnSendMessage, "field 'btnSendMessage' and method 'onSendClick'");
    target.btnSendMessage = Utils.castView(view, R.id.btnSendMessage, "field 'btnSendMessage'", ImageButton.class);
    view2131689862 = view;
    // DebouncingOnClickListener drops rapid repeated clicks before they reach onSendClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSendClick();
      }
    });
    target.mListViewMessage = Utils.findRequiredViewAsType(source, R.id.lvMessage, "field 'mListViewMessage'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagesActivity target = this.target;
    // Because target is cleared first, a repeated unbind fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtContentMessage = null;
    target.btnSendMessage = null;
    target.mListViewMessage = null;

    ((TextView) view2131689861).removeTextChangedListener(view2131689861TextWatcher);
    view2131689861TextWatcher = null;
    view2131689861 = null;
    view2131689862.setOnClickListener(null);
    view2131689862 = null;
  }
}
