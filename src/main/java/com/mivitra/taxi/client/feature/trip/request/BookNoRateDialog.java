/*
 * Builds a non-cancelable informational dialog from the book_no_rate_dialog layout. It shows two
 * underlined phone links, and tapping one passes that number's string resource to the fragment's
 * callPhoneFromDialog. OK only cancels the dialog.
 */
package com.mivitra.taxi.client.feature.trip.request;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.feature.trip.NewBookFragment;

public class BookNoRateDialog extends AlertDialog.Builder {
    private final int requestCode = 102;
    public BookNoRateDialog(@NonNull NewBookFragment fragment) {
        super(fragment.getActivity(), R.style.AppCompat_AlertDialog);
        // The activity is captured once so the click handlers can resolve the phone strings later.
        final FragmentActivity mActivity = fragment.getActivity();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.book_no_rate_dialog, null, false);
        setView(view);
        setCancelable(false);
        TextView tvChinaPhone = view.findViewById(R.id.tvChinaPhone);
        TextView tvIndiaPhone = view.findViewById(R.id.tvIndiaPhone);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps any paint flags the view already had.
        tvChinaPhone.setPaintFlags(tvChinaPhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvIndiaPhone.setPaintFlags(tvIndiaPhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvChinaPhone.setOnClickListener(v -> fragment.callPhoneFromDialog(mActivity.getString(R.string.avis_china_phone)));
        setPositiveButton(R.string.ok, (dialog, id) -> dialog.cancel());
        tvIndiaPhone.setOnClickListener(v -> fragment.callPhoneFromDialog(mActivity.getString(R.string.avis_india_phone)));
        setPositiveButton(R.string.ok, (dialog, id) -> dialog.cancel());
    }
}
