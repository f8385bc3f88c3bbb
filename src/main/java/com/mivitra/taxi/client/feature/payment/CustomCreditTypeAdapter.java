/*
 * Spinner adapter for credit types whose dropdown rows use a caller-supplied layout with a
 * spinnerTextCab label cached in a ViewHolder. The closed view is left to ArrayAdapter's default
 * rendering of the same layout id.
 */
package com.mivitra.taxi.client.feature.payment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.mivitra.taxi.R;

public class CustomCreditTypeAdapter extends ArrayAdapter<String> implements SpinnerAdapter {
    private Activity activity;
    private String[] items;
    private int dropDownLayoutId;

    public CustomCreditTypeAdapter(Activity activity,  int dropDownLayoutId, String[] items){
        // The same layout id goes to the superclass, so the collapsed spinner view is inflated by
        // ArrayAdapter from that layout.
        super(activity, dropDownLayoutId, items);
        this.activity   = activity;
        this.items = items;
        this.dropDownLayoutId = dropDownLayoutId;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null){
            holder = new ViewHolder();
            // The given layout must contain a spinnerTextCab TextView; otherwise label is null and
            // setText fails.
            convertView = activity.getLayoutInflater().inflate(dropDownLayoutId, parent, false);
            holder.label = convertView.findViewById(R.id.spinnerTextCab);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the array directly instead of calling getItem; the same array was passed to super,
        // so the positions match.
        String item = items[position];
        holder.label.setText(item);
        return convertView;
    }

    public class ViewHolder {
        TextView label;
    }
}
