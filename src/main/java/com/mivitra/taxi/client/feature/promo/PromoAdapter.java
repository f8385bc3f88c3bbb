/*
 * Shows promo entries as list rows, filling each promo_item row from a Promo through a ViewHolder
 * bound by ButterKnife. getView inflates a row only when there is no recycled one, and stores the
 * holder as the view's tag. On every call it refills the title, notes and validity dates from the
 * item at that position. Items come in from outside through ArrayAdapter's add and addAll.
 */
package com.mivitra.taxi.client.feature.promo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.model.Promo;
import com.mivitra.taxi.client.core.util.DateUtils;

import java.util.Locale;

/**
 * Adapter
 */

class PromoAdapter extends ArrayAdapter<Promo> {

    private final Context context;

    PromoAdapter(@NonNull Context context) {
        // Resource id 0 is passed because getView inflates its own layout and never relies on
        // ArrayAdapter's default row.
        super(context, 0);
        this.context = context;
    }

    @Override
    @NonNull
    public View getView(final int position, final @Nullable View convertView, final @NonNull ViewGroup parent) {
        View view = convertView;
        final ViewHolder holder;
        // A recycled row already carries its holder in the tag, so the id lookups happen once per
        // inflated row, not once per bind.
        if(convertView == null){
            view = LayoutInflater.from(context).inflate(R.layout.promo_item, parent, false);
            holder = new PromoAdapter.ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (PromoAdapter.ViewHolder) view.getTag();
        }
        Promo item = getItem(position);
        assert item != null;
        // The title joins the code and the value with a space; for example, code SAVE10 and value
        // 10% give "SAVE10 10%".
        holder.tvTitle.setText(String.format(Locale.US, "%s %s",
                item.getPromotionCode(),
                item.getAllValue()
        ));
        String notes = item.getNotes();
        holder.tvNote.setText(notes);
        // TextUtils.isEmpty is true for both null and empty notes, so the note view collapses
        // instead of leaving a blank gap.
        holder.tvNote.setVisibility(TextUtils.isEmpty(notes) ? View.GONE: View.VISIBLE);
        // Both dates are formatted by DateUtils.formatDateYY and then inserted into the valid_from
        // and valid_to string resources.
        holder.tvValidFrom.setText(context.getString(R.string.valid_from, DateUtils.formatDateYY(item.getValidFrom())));
        holder.tvValidTo.setText(context.getString(R.string.valid_to, DateUtils.formatDateYY(item.getValidTo())));
        
        return view;
    }

    class ViewHolder{

        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvNote)
        TextView tvNote;
        @BindView(R.id.tvValidFrom)
        TextView tvValidFrom;
        @BindView(R.id.tvValidTo)
        TextView tvValidTo;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
