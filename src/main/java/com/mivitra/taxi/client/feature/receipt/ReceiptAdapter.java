/*
 * Lists stored receipts, one receipt_item row each, showing the book id, the completion time
 * formatted for the destination time zone, the charged total in the charged currency, and the
 * paid-by text. Rows are reused through a ViewHolder kept in the view tag, so only newly inflated
 * rows look up their views.
 */
package com.mivitra.taxi.client.feature.receipt;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.model.Receipt;
import com.mivitra.taxi.client.core.util.DateUtils;
import com.mivitra.taxi.client.core.util.NumberUtils;

public class ReceiptAdapter extends ArrayAdapter<Receipt>

{
    private Context context;

    public ReceiptAdapter(Context context)
    {
        super(context, 0);
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent)
    {
        final ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            // The context is cast to Activity, so the adapter must be built with an Activity
            // context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.receipt_item, parent, false);
            holder.tvBookId = convertView.findViewById(R.id.tvBookIdReceipt);
            holder.tvTime = convertView.findViewById(R.id.tvTimeReceipt);
            holder.tvTotal = convertView.findViewById(R.id.tvTotalReceipt);
            holder.tvStatus = convertView.findViewById(R.id.tvStatusReceipt);
            convertView.setTag(holder);

        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        Receipt item = getItem(position);
        // The list is expected to hold no null receipts; the assert checks this only when
        // assertions are enabled.
        assert item != null;
        holder.tvBookId.setText(item.getBookId());
        // The time is formatted in the destination's time zone, not the device's.
        holder.tvTime.setText(DateUtils.formatDate(item.getCompletedTime(), item.getTimeZoneDestination(), context));
        // Shows the amount actually charged, in the charged currency, unlike the receipt screen's
        // main total, which uses the receipt currency.
        holder.tvTotal.setText(NumberUtils.roundNumber(item.getCurrencyISOCharged(),item.getTotalCharged()));
        holder.tvStatus.setText(item.getPaidByString());
        return convertView;
    }

    //holder design pattern
    private class ViewHolder
    {
        private TextView tvBookId,tvTime,tvTotal,tvStatus;
    }
}
