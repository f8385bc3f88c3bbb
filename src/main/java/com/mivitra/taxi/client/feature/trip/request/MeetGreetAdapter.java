/*
 * Feeds plain strings to a spinner, using one layout resource for both the closed view and the
 * drop-down rows. Items live in a private list rather than ArrayAdapter's storage. addAll,
 * getItem, getCount and clear are overridden to use that list, and both view methods read from it.
 * The given layout must contain a TextView with id spinnerTextCab, which receives each row's text.
 */
package com.mivitra.taxi.client.feature.trip.request;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.mivitra.taxi.R;

import java.util.ArrayList;
import java.util.Collection;

public class MeetGreetAdapter extends ArrayAdapter<String> implements SpinnerAdapter {
    private int layoutResId;
    private Activity activity;
    /**
     * Backing list for the overridden methods. The superclass's own storage is not read by
     * getItem, getCount or the view methods.
     */
    private ArrayList<String> items;

    public MeetGreetAdapter(Activity activity, int layoutResId) {
        super(activity, layoutResId);
        this.activity = activity;
        items = new ArrayList<>();
        this.layoutResId = layoutResId;
    }

    @Override
    public void addAll(@NonNull Collection<? extends String> collection) {
        // Appends to the private list only; unlike clear(), it does not call notifyDataSetChanged.
        items.addAll(collection);
    }

    @Override
    @Nullable
    public String getItem(int position) {
        // Reads the private list directly, so an out-of-range position throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View view, @NonNull ViewGroup parent) {
        ViewHolder holder;

        // The holder is stored as the view's tag for reuse. getView repeats these steps, so both
        // rely on the same layout and text view id.
        if (view == null) {
            holder = new ViewHolder();
            view = activity.getLayoutInflater().inflate(
                    layoutResId, parent, false);
            holder.textView = (TextView) view
                    .findViewById(R.id.spinnerTextCab);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String item = items.get(position);

        holder.textView.setText(item);
        return view;
    }

    @Override
    @NonNull
    public View getView(int position, View view, @NonNull ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = activity.getLayoutInflater().inflate(
                    layoutResId, parent, false);
            holder.textView = (TextView) view
                    .findViewById(R.id.spinnerTextCab);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String item = items.get(position);

        holder.textView.setText(item);
        return view;
    }

    @Override
    public void clear() {
        items.clear();
        // Notifying after clearing lets the spinner drop the stale rows at once.
        notifyDataSetChanged();
    }

    public class ViewHolder {
        TextView textView;
    }
}
