/*
 * Shows the extra services for a trip as rows with a name, a price in the chosen currency and an
 * on/off switch. User toggles are kept by row position in a SparseArray, apart from the items.
 * getListService and getSumFee copy those toggles back into the items before returning them or
 * adding up the active prices. Prices are looked up by the code given to setCurrencyISO, so it
 * needs setting before rows are drawn or totals taken.
 */
package com.mivitra.taxi.client.feature.trip;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.model.AddServiceModel;
import com.mivitra.taxi.client.core.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class AdditionalServicesAdapter extends ArrayAdapter<AddServiceModel> {

    private String currencyISO;

    private Context context;
    /**
     * Keyed by adapter position; a missing key means the row was never toggled, so the item's own
     * active flag applies. Toggles follow positions, not items, if the adapter's contents change.
     */
    SparseArray<Boolean> activeStates;

    public AdditionalServicesAdapter(Context context) {
        super(context, 0);
        this.context = context;
        activeStates = new SparseArray<>();
    }

    /**
     * Writes each stored toggle into its item, so the returned models are changed in place; null
     * items are left out of the result.
     */
    public List<AddServiceModel> getListService() {
        List<AddServiceModel> list = new ArrayList<>();
        int listSize = this.getCount();
        for (int i = 0; i < listSize; i++) {
            AddServiceModel item = this.getItem(i);
            if (item != null) {
                Boolean status = activeStates.get(i);
                if (status != null) {
                    item.setActive(status);
                }
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public @NonNull
    View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // The context must be an Activity, since the inflater is taken from it.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_service, parent, false);

            holder.checkBox = convertView.findViewById(R.id.cbService);
            holder.nameView = convertView.findViewById(R.id.tvName);
            holder.priceView = convertView.findViewById(R.id.tvPrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AddServiceModel item = this.getItem(position);
        if (item != null) {

            holder.nameView.setText(item.getServiceName());

            holder.priceView.setText(NumberUtils.roundNumber(currencyISO,
                    item.filterModelByCurrencyISO(currencyISO).getValue()));

            // Compulsory services cannot be toggled by the user
            holder.checkBox.setClickable(!(item.getServiceType().equals("Compulsory")));
            // The listener is cleared first because a recycled view still holds the previous row's
            // listener, which would otherwise store this row's value under the old position.
            holder.checkBox.setOnCheckedChangeListener(null);
            // A row toggled before shows its stored toggle, not the item's own flag.
            Boolean status = activeStates.get(position);
            holder.checkBox.setChecked(status != null ? status : item.isActive());
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
            {
                activeStates.put(position, isChecked);
            });
        }

        return convertView;
    }

    private final class ViewHolder {
        Switch checkBox;
        TextView nameView;
        TextView priceView;
    }

    /**
     * Applies stored toggles as getListService does, then adds up the prices of active items, e.g.
     * prices 5 and 3 with the second switched off give 5.
     */
    public double getSumFee() {
        int listSize = this.getCount();
        double sumFee = 0;
        for (int i = 0; i < listSize; i++) {
            AddServiceModel item = this.getItem(i);
            Boolean status = activeStates.get(i);
            assert item != null;
            if (status != null) {
                item.setActive(status);
            }
            sumFee = item.isActive() ? item.filterModelByCurrencyISO(currencyISO).getValue() + sumFee : sumFee;
        }
        return sumFee;
    }

    public void setCurrencyISO(String currencyISO) {
        this.currencyISO = currencyISO;
    }
}
