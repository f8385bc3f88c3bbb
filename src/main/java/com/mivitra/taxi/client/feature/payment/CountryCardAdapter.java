/*
 * Spinner adapter over plain strings that draws both the closed view and the dropdown rows with
 * the item_spinner_cab layout. It caches each row's label in a ViewHolder kept as the view's tag,
 * so recycled rows skip the lookup. It starts empty, and items are added through the inherited
 * ArrayAdapter methods.
 */
package com.mivitra.taxi.client.feature.payment;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivitra.taxi.R;

class CountryCardAdapter extends ArrayAdapter<String> {
    private final Context context;

    CountryCardAdapter(@NonNull Context context) {
        // The resource id is 0 because both overrides inflate their own layout, so ArrayAdapter's
        // default inflation is never used.
        super(context, 0);
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The context is cast to Activity, so building this adapter with a non-Activity
            // context fails here with ClassCastException.
            convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.item_spinner_cab, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.label = convertView.findViewById(R.id.spinnerTextCab);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries the holder set when it was inflated, so findViewById
            // runs only once per row view.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String country = getItem(position);
        viewHolder.label.setText(country);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.item_spinner_cab, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.label = convertView.findViewById(R.id.spinnerTextCab);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String country = getItem(position);
        viewHolder.label.setText(country);
        return convertView;
    }

    private class ViewHolder {
        TextView label;
    }
}
