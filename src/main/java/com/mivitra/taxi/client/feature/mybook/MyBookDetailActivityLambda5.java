package com.mivitra.taxi.client.feature.mybook;

import android.widget.EditText;

import com.mivitra.taxi.client.core.util.Messages;

final class MyBookDetailActivityLambda5 implements Messages.Listener {
    private final MyBookDetailActivity activity;
    private final EditText editText;

    private MyBookDetailActivityLambda5(MyBookDetailActivity myBookDetailActivity, EditText editText) {
        this.activity = myBookDetailActivity;
        this.editText = editText;
    }

    public static Messages.Listener create(MyBookDetailActivity myBookDetailActivity, EditText editText) {
        return new MyBookDetailActivityLambda5(myBookDetailActivity, editText);
    }

    @Override
    public void onClick() {
        MyBookDetailActivity.access$5700(this.activity, this.editText);
    }
}
