/*
 * Binds an activity and a note into a Runnable whose run hands both to
 * MyBookDetailActivity.applyNote; the note is fixed when create is called, not when run executes.
 */
package com.mivitra.taxi.client.feature.mybook;

final class MyBookDetailActivityApplyNote implements Runnable {
    private final MyBookDetailActivity activity;
    private final String note;

    private MyBookDetailActivityApplyNote(MyBookDetailActivity activity, String note) {
        this.activity = activity;
        this.note = note;
    }

    public static Runnable create(MyBookDetailActivity activity, String note) {
        return new MyBookDetailActivityApplyNote(activity, note);
    }

    @Override
    public void run() {
        MyBookDetailActivity.applyNote(this.activity, this.note);
    }
}
