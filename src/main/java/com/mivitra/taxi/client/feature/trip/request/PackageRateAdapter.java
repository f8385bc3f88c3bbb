/*
 * Shows PackageRate entries in a spinner by their names, inflating item_spinner_on_cub for both
 * the closed view and the drop-down rows. Items stay in ArrayAdapter's own storage, so the
 * superclass's add and addAll fill it. Each row caches its spinnerTextCab text view in a holder
 * kept as the view's tag.
 */
package com.mivitra.taxi.client.feature.trip.request;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.model.book.PackageRate;

public class PackageRateAdapter extends ArrayAdapter<PackageRate> {

    private Activity activity;

    public PackageRateAdapter(Activity activity) {
        // Resource id 0 is passed because both view methods inflate their own layout instead of
        // the default one.
        super(activity, 0);
        this.activity = activity;
    }

    @Override
    public View getDropDownView(int position, View view, @NonNull ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = activity.getLayoutInflater().inflate(
                    R.layout.item_spinner_on_cub, parent, false);
            holder.textView = (TextView) view
                    .findViewById(R.id.spinnerTextCab);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Reads the rate for this position from the superclass's list.
        PackageRate item = getItem(position);

        assert item != null;
        holder.textView.setText(item.getName());
        return view;
    }

    @Override
    @NonNull
    public View getView(int position, View view, @NonNull ViewGroup parent) {
        ViewHolder holder;

        // Same inflate-or-reuse steps as getDropDownView, so the closed spinner shows the selected
        // rate's name in the same row layout.
        if (view == null) {
            holder = new ViewHolder();
            view = activity.getLayoutInflater().inflate(
                    R.layout.item_spinner_on_cub, parent, false);
            holder.textView = (TextView) view
                    .findViewById(R.id.spinnerTextCab);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        PackageRate item = getItem(position);

        assert item != null;
        holder.textView.setText(item.getName());
        return view;
    }

    public class ViewHolder {
        TextView textView;
    }
}
