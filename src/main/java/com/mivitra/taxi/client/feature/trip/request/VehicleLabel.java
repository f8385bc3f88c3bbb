/*
 * A container that, on each setVehicleNears call, replaces its contents with one new
 * VehicleTextView showing the given vehicles.
 */
package com.mivitra.taxi.client.feature.trip.request;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.model.vehicle.VehicleNear;

import java.util.List;

public class VehicleLabel extends LinearLayout {
	@BindView(R.id.vehicleLabel)
	LinearLayout mContainer;

	public VehicleLabel(Context context) {
		this(context, null);
	}

	public VehicleLabel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VehicleLabel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflate(context, R.layout.vehicle_labels, this);
		ButterKnife.bind(this);
	}

	/**
	 * Clears previous labels first, so repeated calls never stack views. The single child fills
	 * the width and wraps its height.
	 */
	void setVehicleNears(List<VehicleNear> vehicleNears) {
		mContainer.removeAllViews();
		VehicleTextView vehicleTextView = (VehicleTextView) inflate(getContext(), R.layout.vehicle_text_view, null);
		vehicleTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		vehicleTextView.setVehicleNears(vehicleNears);
		mContainer.addView(vehicleTextView);
	}
}
