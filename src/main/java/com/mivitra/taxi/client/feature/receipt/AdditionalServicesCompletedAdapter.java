/*
 * Displays the additional services of a completed ride as read-only rows in item_service, each
 * showing the service name and its fee formatted in the currency given to setCurrencyISO. Rows are
 * reused through a ViewHolder stored in the view tag, so only newly inflated rows look up their
 * child views. Compulsory services get an asterisk in front of the name.
 */
package com.mivitra.taxi.client.feature.receipt;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.model.response.AddiServicesCompletedModel;
import com.mivitra.taxi.client.core.util.NumberUtils;

public class AdditionalServicesCompletedAdapter extends ArrayAdapter<AddiServicesCompletedModel>
{
	 private Context context;
	 /**
	  * Currency code passed to NumberUtils.roundNumber for every fee; getView reads it on each
	  * draw, so set it before the list is shown.
	  */
	 private String currencyISO;

	 public AdditionalServicesCompletedAdapter(Context context)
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
	         // The constructor's context is cast to Activity here, so the adapter must be created
	         // with an Activity context.
	         LayoutInflater inflater = ((Activity) context).getLayoutInflater();
	         convertView = inflater.inflate(R.layout.item_service, parent, false);
	         holder.cbService = convertView.findViewById(R.id.cbService);
	         // The switch is hidden once, at inflation; recycled rows keep it hidden because
	         // nothing makes it visible again.
	         holder.cbService.setVisibility(View.GONE);
	         holder.tvName = convertView.findViewById(R.id.tvName);
	         holder.tvPrice = convertView.findViewById(R.id.tvPrice);
	         convertView.setTag(holder);

	     }
	     else
	     {
	         holder = (ViewHolder) convertView.getTag();
	     }
	     AddiServicesCompletedModel item = getItem(position);
	     if (item != null)
	     {
			 holder.tvName.setText(item.getName());
			 holder.tvPrice.setText(NumberUtils.roundNumber(currencyISO, item.getFee()));
			 // Replaces the name set just above when the type is exactly "Compulsory", so a
			 // service named Toll shows as *Toll.
			 if(item.getType().equals("Compulsory")){
				 holder.tvName.setText("*"+item.getName());
			 }
	     }
	     return convertView;
	 }

	 public void setCurrencyISO(String currencyISO){
		this.currencyISO = currencyISO;
	 }

	 private final class ViewHolder
	 {
		Switch cbService;
	    TextView tvName, tvPrice;
	 }
}
