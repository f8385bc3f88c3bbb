package com.mivitra.taxi.client.feature.trip.request;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class VehicleRadio extends android.support.v7.widget.AppCompatRadioButton {
	String vehicleId;
	private String groupId;
	Listener listener;
	private Disposable clickDisposable;

	public VehicleRadio(Context context) {
		super(context);
	}

	public VehicleRadio(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VehicleRadio(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public void toggle() {
		// Tapping an already checked radio reports a click after 400 ms; a repeat tap within that
		// time cancels the pending report and starts the wait again.
		if (listener != null && isChecked()) {
			if (clickDisposable != null && !clickDisposable.isDisposed()) {
				clickDisposable.dispose();
			}
			clickDisposable = Observable.timer(400, TimeUnit.MILLISECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<Long>() {
						@Override
						public void accept(Long aLong) throws Exception {
							if (listener != null) {
								// Reports vehicleId, though the listener parameter is named
								// groupId.
								listener.onVehicleClick(vehicleId);
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							throwable.printStackTrace();
						}
					});
		}
		// Always runs, so the normal check behaviour is kept whether or not a click was scheduled.
		super.toggle();
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	@Override
	protected void onDraw(@NonNull Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected float getLeftFadingEdgeStrength() {
		return super.getLeftFadingEdgeStrength();
	}

	public interface Listener {
		void onVehicleClick(String groupId);
	}
}
