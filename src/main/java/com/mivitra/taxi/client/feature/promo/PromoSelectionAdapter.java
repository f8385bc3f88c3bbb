/*
 * Lists promos for picking exactly one, keeping the choice as a single index rather than as state
 * on each item. getView fills each promo_selection_item row with the code, the value chosen by
 * valueKey, and a radio button checked only at the selected index. setSelectedPosition changes the
 * index and redraws the rows, and getItem() returns the promo at that index.
 */
package com.mivitra.taxi.client.feature.promo;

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
import com.mivitra.taxi.client.core.model.Promo;

/**
 * Adapter
 */

class PromoSelectionAdapter extends ArrayAdapter<Promo> {

    private final Context context;
    private String valueKey;
    /**
     * -1 means no selection; it is the starting value, and getItem() treats it as empty.
     */
    private int selectedPosition = -1;

    PromoSelectionAdapter(@NonNull Context context, String key) {
        super(context, 0);
        this.context = context;
        this.valueKey = key;
    }

    @Override
    @NonNull
    public View getView(final int position, final @Nullable View convertView, final @NonNull ViewGroup parent) {
        View view = convertView;
        final PromoSelectionAdapter.ViewHolder holder;
        if(convertView == null){
            view = LayoutInflater.from(context).inflate(R.layout.promo_selection_item, parent, false);
            holder = new PromoSelectionAdapter.ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (PromoSelectionAdapter.ViewHolder) view.getTag();
        }
        Promo item = getItem(position);
        assert item != null;
        holder.tvTitle.setText(item.getPromotionCode());
        holder.tvValue.setText(item.getValue(valueKey));
        // Setting the checked state on every bind matters for recycled rows, which would otherwise
        // keep the previous row's check.
        holder.cbDefault.setChecked(selectedPosition == position);
        return view;
    }

    void setSelectedPosition(int position) {
        selectedPosition = position;
        // notifyDataSetChanged makes the list rebind its visible rows, which is how the previously
        // checked radio button gets unchecked.
        notifyDataSetChanged();
    }

    public Promo getItem() {
        // -1 yields null; any other index is looked up directly, so after the dialog preselects
        // index 0 this returns the first promo.
        return selectedPosition != -1 ? super.getItem(selectedPosition) : null;
    }

    class ViewHolder{

        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvValue)
        TextView tvValue;
        @BindView(R.id.cbDefault)
        RadioButton cbDefault;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
