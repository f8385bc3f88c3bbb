/*
 * A radio button for one vehicle type, holding its vehicle id. It shows an image loaded through
 * Glide above its text. A tap on the button while it is already checked reaches its Listener as a
 * delayed click event.
 */
package com.mivitra.taxi.client.feature.trip.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class VehicleTypeRadio extends AppCompatRadioButton {
	String vehicleId;
	private String groupId;
	Listener listener;
	private Disposable clickDisposable;
	private String url;

	public VehicleTypeRadio(Context context) {
		super(context);
	}

	public VehicleTypeRadio(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VehicleTypeRadio(Context context, AttributeSet attrs, int defStyleAttr) {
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

	/**
	 * Shows the vehicle's image above its name, scaled to the item width. The same url is loaded
	 * only once; an image that arrives after a newer url was set is dropped.
	 */
	public void setUrl(RequestManager requestManager, final String url, final int width) {
		if (TextUtils.isEmpty(url) || url.equals(this.url)) {
			return;
		}
		this.url = url;
		requestManager.load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				if (url.equals(VehicleTypeRadio.this.url) && width > 0 && resource.getWidth() > 0) {
					// Keeps the aspect ratio at the given width. For example, a 200 x 100 bitmap
					// at width 285 becomes 285 x 142; the height never falls below 1.
					int height = Math.max(1, resource.getHeight() * width / resource.getWidth());
					setCompoundDrawablesWithIntrinsicBounds(null,
							new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(resource, width, height, true)),
							null, null);
				}
			}
		});
	}

	@Override
	public void toggle() {
		if (listener != null && isChecked()) {
			if (clickDisposable != null && !clickDisposable.isDisposed()) {
				clickDisposable.dispose();
			}
			clickDisposable = Observable.timer(400, TimeUnit.MILLISECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<Long>() {
						@Override
						public void accept(Long tick) throws Exception {
							// Listener is checked again because it may be replaced or cleared
							// during the 400 ms delay.
							if (listener != null) {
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
		void onVehicleClick(String vehicleId);
	}
}
