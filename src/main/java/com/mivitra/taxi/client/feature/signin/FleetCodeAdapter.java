/*
 * Shows each fleet entry of the picker dialog as one text row with its display name. Rows are
 * inflated from the layout passed to the constructor and reused through a ViewHolder kept in the
 * row's tag.
 */
package com.mivitra.taxi.client.feature.signin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.model.AvisFleetCode;

import java.util.List;

class FleetCodeAdapter extends ArrayAdapter<AvisFleetCode> {

    private final Context context;
    private int layoutResId;

    FleetCodeAdapter(@NonNull Context context, int resource, List<AvisFleetCode> objects) {
        super(context, resource, objects);
        this.context = context;
        this.layoutResId = resource;
    }

    class ViewHolder {
        TextView textView;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated against the parent without being attached, and its text view is
        // cached in the tag; a recycled row reuses the cached view, so every row has to come from
        // the same layout.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            holder.textView = convertView.findViewById(R.id.spinnerTextCab);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AvisFleetCode item = getItem(position);
        assert item != null;
        holder.textView.setText(item.getShowName());

        return convertView;
    }
}
