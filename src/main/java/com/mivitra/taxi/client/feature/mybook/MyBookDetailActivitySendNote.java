/*
 * A Messages.Listener that, on click, passes the activity and an EditText to the static
 * MyBookDetailActivity.sendNote.
 */
package com.mivitra.taxi.client.feature.mybook;

import android.widget.EditText;

import com.mivitra.taxi.client.core.util.Messages;

final class MyBookDetailActivitySendNote implements Messages.Listener {
    private final MyBookDetailActivity activity;
    /**
     * The view itself is kept, not its text, so sendNote sees whatever the user has typed by the
     * time of the click.
     */
    private final EditText editText;

    private MyBookDetailActivitySendNote(MyBookDetailActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public static Messages.Listener create(MyBookDetailActivity activity, EditText editText) {
        return new MyBookDetailActivitySendNote(activity, editText);
    }

    @Override
    public void onClick() {
        MyBookDetailActivity.sendNote(this.activity, this.editText);
    }
}
