/*
 * Lists locations in a search list, showing each item's address in the tvNameLocation text of a
 * recycled search_location_item row. Rows are inflated only when no convertView is given;
 * otherwise the row's tagged ViewHolder is reused.
 */
package com.mivitra.taxi.client.feature.location;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivitra.mapprovider.model.BookingLocation;
import com.mivitra.taxi.R;

class HomeFrequentAdapter extends ArrayAdapter<BookingLocation> {

    private Context context;

    HomeFrequentAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    private class ViewHolder {
        TextView nameView;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // The constructor's context must be an Activity, because the inflater is taken from
            // it; any other Context fails this cast.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.search_location_item, parent, false);
            holder.nameView = convertView.findViewById(R.id.tvNameLocation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BookingLocation locationAuto = getItem(position);
        // Items must not be null; with assertions off, a null item fails at the next line instead.
        assert locationAuto != null;
        holder.nameView.setText(locationAuto.getAddress());

        return convertView;
    }
}
