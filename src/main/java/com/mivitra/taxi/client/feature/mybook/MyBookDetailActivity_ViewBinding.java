/*
 * Connects MyBookDetailActivity to its layout: the constructor looks up each required view by id,
 * stores it in the activity's fields, and attaches click listeners that call the activity's
 * handler methods, while unbind reverses all of it. Every view that gets a listener is also kept
 * in this object's own fields so unbind can detach it, including the wrong-passenger and edit-note
 * views that have no activity field. Binding is single use: once unbind has run, calling it again
 * throws.
 */
package com.mivitra.taxi.client.feature.mybook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class MyBookDetailActivity_ViewBinding implements Unbinder {
    private MyBookDetailActivity target;
    /**
     * Each of these keeps a view that received a click listener, so unbind can remove that
     * listener; they are set in the constructor and stay non-null until unbind.
     */
    private View viewBtnMessage;
    private View viewBtnCall;
    private View viewBtnLinkTrack;
    private View viewBtnWrongPsg;
    private View viewTvEditToBook;
    private View viewTvEditNote;
    private View viewBtnCancelBook;

    @UiThread
    public MyBookDetailActivity_ViewBinding(MyBookDetailActivity target) {
        // Uses the window's decor view as the search root, so every id below must be found
        // somewhere in the activity's content view hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyBookDetailActivity_ViewBinding(final MyBookDetailActivity target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException when the id is absent or the view is not of the
        // requested class, using the quoted description in the message, so a layout change that
        // drops or retypes one of these views fails at bind time rather than later.
        target.mContentButton = Utils.findRequiredViewAsType(source, R.id.containerButton, "field 'mContentButton'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.llScroll, "field 'mScrollView'", LinearLayout.class);
        target.mContentInfo = Utils.findRequiredViewAsType(source, R.id.containerDriver, "field 'mContentInfo'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.btnMessage, "field 'mBtnMessage' and method 'onMessageClick'");
        target.mBtnMessage = Utils.castView(view, R.id.btnMessage, "field 'mBtnMessage'", Button.class);
        this.viewBtnMessage = view;
        // The debouncing listener ignores further clicks until the current one has been handled
        // and clicks are re-enabled on the main thread, so a quick double tap on Message runs
        // onMessageClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMessageClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCall, "field 'mBtnCall' and method 'onCallClick'");
        target.mBtnCall = Utils.castView(view, R.id.btnCall, "field 'mBtnCall'", Button.class);
        this.viewBtnCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCallClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCancelBook, "field 'mBtnCancel' and method 'onCancelClick'");
        target.mBtnCancel = Utils.castView(view, R.id.btnCancelBook, "field 'mBtnCancel'", Button.class);
        this.viewBtnCancelBook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnLinkTrack, "field 'btnLinkTrack' and method 'onLinkTrackClick'");
        target.btnLinkTrack = Utils.castView(view, R.id.btnLinkTrack, "field 'btnLinkTrack'", Button.class);
        this.viewBtnLinkTrack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLinkTrackClick();
            }
        });
        target.tvDestination = Utils.findRequiredViewAsType(source, R.id.tvDestination, "field 'tvDestination'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvEditToBook, "field 'tvEditToBook' and method 'onEditDestinationClick'");
        // Cast to ImageButton, so the view with this id in the layout must be an ImageButton or a
        // subclass of it.
        target.tvEditToBook = Utils.castView(view, R.id.tvEditToBook, "field 'tvEditToBook'", ImageButton.class);
        this.viewTvEditToBook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditDestinationClick();
            }
        });
        target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tvDiscount, "field 'tvDiscount'", TextView.class);
        // Bound for its click only: the activity gets no field for this view, so this object's
        // field is the only reference kept to it here.
        view = Utils.findRequiredView(source, R.id.btnWrongPsg, "method 'onWrongPsgClick'");
        this.viewBtnWrongPsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWrongPsgClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvEditNote, "method 'onEditNoteClick'");
        this.viewTvEditNote = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditNoteClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyBookDetailActivity target = this.target;
        // The target doubles as the bound flag; a second unbind finds it null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any later call reports the bindings as already
        // cleared.
        this.target = null;
        target.mContentButton = null;
        target.mScrollView = null;
        target.mContentInfo = null;
        target.mBtnMessage = null;
        target.mBtnCall = null;
        target.mBtnCancel = null;
        target.btnLinkTrack = null;
        target.tvDestination = null;
        target.tvEditToBook = null;
        target.tvDiscount = null;
        // Removing each listener drops the anonymous callbacks, which capture the activity, so the
        // views no longer hold a reference to it through them.
        this.viewBtnMessage.setOnClickListener(null);
        this.viewBtnMessage = null;
        this.viewBtnCall.setOnClickListener(null);
        this.viewBtnCall = null;
        this.viewBtnCancelBook.setOnClickListener(null);
        this.viewBtnCancelBook = null;
        this.viewBtnLinkTrack.setOnClickListener(null);
        this.viewBtnLinkTrack = null;
        this.viewTvEditToBook.setOnClickListener(null);
        this.viewTvEditToBook = null;
        this.viewBtnWrongPsg.setOnClickListener(null);
        this.viewBtnWrongPsg = null;
        this.viewTvEditNote.setOnClickListener(null);
        this.viewTvEditNote = null;
    }
}
