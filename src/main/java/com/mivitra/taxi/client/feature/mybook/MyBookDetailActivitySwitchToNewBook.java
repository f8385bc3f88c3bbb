/*
 * On a Messages.Listener click, hands the activity and the NotMeResponse captured by create to the
 * static MyBookDetailActivity.switchToNewBook.
 */
package com.mivitra.taxi.client.feature.mybook;

import com.mivitra.taxi.client.core.model.response.NotMeResponse;
import com.mivitra.taxi.client.core.util.Messages;

final class MyBookDetailActivitySwitchToNewBook implements Messages.Listener {
    private final MyBookDetailActivity activity;
    /**
     * Final and set once, so every click of this listener acts on the same response it was built
     * with.
     */
    private final NotMeResponse response;

    private MyBookDetailActivitySwitchToNewBook(MyBookDetailActivity activity, NotMeResponse notMeResponse) {
        this.activity = activity;
        this.response = notMeResponse;
    }

    public static Messages.Listener create(MyBookDetailActivity activity, NotMeResponse notMeResponse) {
        return new MyBookDetailActivitySwitchToNewBook(activity, notMeResponse);
    }

    @Override
    public void onClick() {
        MyBookDetailActivity.switchToNewBook(this.activity, this.response);
    }
}
