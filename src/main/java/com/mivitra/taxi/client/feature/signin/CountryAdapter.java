/*
 * Supplies rows for a country picker, showing each Country's name, dialing code text and flag
 * image, both in the selected view and in the drop-down list. The two view methods build rows the
 * same way. Each inflates country_item once and caches its three child views in a ViewHolder
 * stored as the row's tag. Those views are then refilled for each position when the row is
 * recycled.
 */
package com.mivitra.taxi.client.feature.signin;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.model.Country;

class CountryAdapter extends ArrayAdapter<Country> {

  private LayoutInflater inflater;
  private Resources resources;

  CountryAdapter(Context context) {
    // Resource id 0 is passed because both getView and getDropDownView inflate the row themselves,
    // so the base class never inflates that id.
    super(context, 0);
    resources = context.getResources();
    inflater = LayoutInflater.from(context);
  }

  @Override
  public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.country_item, parent, false);
      holder = new ViewHolder();
      holder.flagImage = convertView.findViewById(R.id.image);
      holder.countryName = convertView.findViewById(R.id.country_name);
      holder.countryCode = convertView.findViewById(R.id.country_code);
      convertView.setTag(holder);
    } else {
      // A recycled row already carries its ViewHolder as tag, so the findViewById lookups are not
      // repeated.
      holder = (ViewHolder) convertView.getTag();
    }

    Country model = getItem(position);
    // When getItem returns null the row's views are left as they were.
    if (model != null) {
      holder.countryName.setText(model.getName());
      holder.countryCode.setText(model.getCountryCodeStr());
      holder.flagImage.setBackgroundResource(model.getResId(resources));
    }

    return convertView;
  }

  @Override
  @NonNull
  public View getView(int position, View convertView, @NonNull ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.country_item, parent, false);
      holder = new ViewHolder();
      holder.countryName = convertView.findViewById(R.id.country_name);
      holder.countryCode = convertView.findViewById(R.id.country_code);
      holder.flagImage = convertView.findViewById(R.id.image);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    Country model = getItem(position);
    if (model != null) {
      holder.countryName.setText(model.getName());
      holder.countryCode.setText(model.getCountryCodeStr());
      holder.flagImage.setBackgroundResource(model.getResId(resources));
    }
    return convertView;
  }

  private class ViewHolder {
    TextView countryName;
    TextView countryCode;
    ImageView flagImage;
  }
}
