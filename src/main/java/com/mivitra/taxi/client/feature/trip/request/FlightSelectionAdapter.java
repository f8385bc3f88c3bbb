/*
 * Supplies single-choice flight rows to a ListView, tracking the choice as one index rather than a
 * flag on each item. setSelectedPosition stores the index and redraws, and getView checks the
 * radio button only on the row whose position matches it. The no-argument getItem() reads the
 * chosen flight back for the dialog.
 */
package com.mivitra.taxi.client.feature.trip.request;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.model.AirportInfo;

import java.util.Locale;

class FlightSelectionAdapter extends ArrayAdapter<AirportInfo.InfoAir> {

    private final Context context;
    /**
     * -1 means no row is chosen, which makes getItem() return null.
     */
    private int selectedPosition = -1;

    FlightSelectionAdapter(@NonNull Context context) {
        super(context, 0);
        this.context =context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder vh;
        // Recycled rows carry their ViewHolder as the tag, so view lookups happen only when a row
        // is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.flight_select_item, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        AirportInfo.InfoAir info = getItem(position);
        assert info != null;
        // Shows ident (origin - destination); Locale.US keeps this format the same whatever the
        // device locale.
        vh.tvFlight.setText(String.format(Locale.US, "%s (%s - %s)", info.getIdent(), info.getOrigin(), info.getDestination()));
        vh.tvTime.setText(info.getDepartureTime());
        vh.cbDefault.setChecked(selectedPosition == position);

        return convertView;
    }

    void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // The redraw clears the radio button on the old row and checks the new one.
        notifyDataSetChanged();
    }

    public AirportInfo.InfoAir getItem() {
        AirportInfo.InfoAir item = null;
        if (selectedPosition != -1) {
            item = super.getItem(selectedPosition);
        }
        return item;
    }

    class ViewHolder {
        @BindView(R.id.tvTime)
        TextView tvTime;

        @BindView(R.id.tvFlight)
        TextView tvFlight;

        @BindView(R.id.cbDefault)
        RadioButton cbDefault;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
