/*
 * A horizontally scrolling strip of radio buttons, one per nearby vehicle type, that snaps to
 * item-sized pages. setVehicleNears (or setVehicleNear, which passes a parent's children) rebuilds
 * the radio group: it sizes items from the screen width and shrinks one shared font until the
 * widest name fits. The scroll and touch callbacks share scrollPosition, snapPending and
 * snapAnimator. A touch cancels any snap, and a release or a slowing scroll calls
 * snapToNearestPage, which animates through scrollToPage. Selection, clicks, edge visibility and
 * the first-fill default reach the host through Listener.
 */
package com.mivitra.taxi.client.feature.trip.request;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgActivity;
import com.mivitra.taxi.client.core.database.DeviceDB;
import com.mivitra.taxi.client.core.model.vehicle.VehicleNear;

import java.util.ArrayList;
import java.util.List;

public class VehicleHorizontalScrollView extends HorizontalScrollView implements View.OnLayoutChangeListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Maximum number of items that share the screen width; lists longer than this scroll.
	 */
	public static final float DEFAULT_DIVIDER = 3.0f;

	@SuppressWarnings("WeakerAccess")
	@BindView(R.id.vehicle)
	RadioGroup mRadioGroup;

	/**
	 * Receives selection, click and edge events; every call site checks it for null.
	 */
	Listener listener;

	/**
	 * Edge flags computed in onScrollChanged; both are reset when the strip rests at scroll zero.
	 */
	private boolean hideNext = false;
	private boolean hidePre = false;

	private boolean injected;

	private WindowManager windowManager;
	private int padding;
	private TextPaint textPaint;

	private Interpolator interpolator;

	/**
	 * Last horizontal scroll offset seen in onScrollChanged; snaps animate from here.
	 */
	private int scrollPosition;
	private ValueAnimator snapAnimator;
	private float touchStartX;
	private float touchMoveDistance;
	/**
	 * True while a finger is down or after a settle-snap started, so onScrollChanged snaps at most
	 * once until the next touch ends.
	 */
	private boolean snapPending;

	public VehicleHorizontalScrollView(Context context) {
		this(context, null);
	}

	public VehicleHorizontalScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VehicleHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflate(context, R.layout.vehicle_horizontal_scroll_view, this);
		ButterKnife.bind(this);
		mRadioGroup.setOnCheckedChangeListener(this);

		// Injection runs only when the view is created inside a PsgActivity.
		if (!injected && context instanceof PsgActivity) {
			((PsgActivity) context).inject(this);
			injected = true;
		}

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Horizontal gap between items, also used as the left inset when scrolling.
		padding = getResources().getDimensionPixelSize(R.dimen.pad_28);

		Rect bounds = new Rect();
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.density = getResources().getDisplayMetrics().density;
		textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.size_12));
		textPaint.setAntiAlias(true);
		textPaint.setColor(ContextCompat.getColor(context, R.color.text));
		textPaint.getTextBounds("W", 0, 1, bounds);
		textPaint.setTypeface(Typeface.DEFAULT);

		interpolator = new DecelerateInterpolator();

		mRadioGroup.addOnLayoutChangeListener(this);
	}

	@SuppressWarnings("unused")
	boolean getHideNext() {
		return hideNext;
	}

	@SuppressWarnings("unused")
	boolean getHidePre() {
		return hidePre;
	}

	private VehicleNear vehicleNear;

	@SuppressWarnings("unused")
	VehicleNear getVehicleNear() {
		return vehicleNear;
	}

	void setVehicleNear(VehicleNear vehicleNear) {
		this.vehicleNear = vehicleNear;
		setVehicleNears(vehicleNear.getChild());
	}

	@SuppressWarnings("unused")
	public void setListener(Listener listener) {
		this.listener = listener;
	}

	private List<VehicleNear> vehicleNears;

	/**
	 * Splits the screen width into divider items with a padding before, between and after them.
	 * For example, a 1080 px screen with 56 px padding and 5 vehicles clamps divider to 3, giving
	 * (1080 - 56 * 4) / 3 = 285 px; with 2 vehicles it gives (1080 - 168) / 2 = 456 px.
	 */
	private int calculateItemWidth(float divider) {
		if (divider > DEFAULT_DIVIDER) {
			divider = DEFAULT_DIVIDER;
		}
		Display display = windowManager.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return (int) ((size.x - padding * (1 + divider)) / divider);
	}

	/**
	 * Existing radios are reused by vehicle type and moved to the list's order, and new ones are
	 * inflated. Radios for types no longer listed are removed after the loop.
	 */
	void setVehicleNears(List<VehicleNear> vehicleNears) {
		this.vehicleNears = vehicleNears;

		List<VehicleTypeRadio> convertViews = getVehicleRadios();
		int itemWidth = calculateItemWidth(vehicleNears.size());

		int i = 0;

		// widest measured display name, measured at the base font size
		float textSize = 0;
		textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.size_12));
		String displayName = "";

		String baseUrl = DeviceDB.getInstance(getContext()).getImageUrl();

		for (final VehicleNear vehicleNear : vehicleNears) {
			VehicleTypeRadio convertView = findRadio(convertViews, vehicleNear.getVehicleType());
			if (convertView == null) {
				convertView = (VehicleTypeRadio) inflate(getContext(), R.layout.vehicle_type_radio, null);
				mRadioGroup.addView(convertView);
			}
			if (i != convertViews.indexOf(convertView)) {
				mRadioGroup.removeView(convertView);
				mRadioGroup.addView(convertView, i);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			convertView.setLayoutParams(layoutParams);
			convertView.setListener(new VehicleTypeRadio.Listener() {
				@Override
				public void onVehicleClick(String vehicleId) {
					if (listener != null) {
						listener.onVehicleClick(vehicleId);
					}
				}
			});
			convertView.setVehicleId(vehicleNear.getVehicleType());

			// The image is the base url from DeviceDB joined to the vehicle's getIs() value,
			// scaled to the item width.
			convertView.setUrl(Glide.with(getContext()), baseUrl + vehicleNear.getIs(), itemWidth);
			convertView.setText(vehicleNear.getDisplayName());

			float originTextSize = textPaint.measureText(vehicleNear.getDisplayName());
			// Tracks the name with the largest pixel width at the base size, so the shrink loop
			// below measures only that name.
			if (textSize == 0 || originTextSize > textSize) {
				textSize = originTextSize;
				displayName = vehicleNear.getDisplayName();
			}

			i++;
		}

		float fontSize = textPaint.getTextSize();

		// shrink the font until the widest name fits into one item
		while (textSize > itemWidth) {
			fontSize -= 1;
			textPaint.setTextSize(fontSize);
			textSize = textPaint.measureText(displayName);
		}

		setTextSize(fontSize);

		removeStaleRadios(convertViews, vehicleNears);

		// Nothing is checked on first fill or after the checked radio was removed; the first child
		// is checked with the callback suppressed, so listeners get backToHome instead of a change
		// event. An empty list leaves nothing to check.
		if (mRadioGroup.getCheckedRadioButtonId() == -1 && mRadioGroup.getChildCount() > 0) {
			suppressCheckCallback = true;
			mRadioGroup.check(mRadioGroup.getChildAt(0).getId());
			suppressCheckCallback = false;
			if (listener != null) {
				listener.backToHome();
			}
		}
	}

	private void setTextSize(float textSize) {
		for (VehicleTypeRadio vehicleTypeRadio : getVehicleRadios()) {
			vehicleTypeRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}

	@SuppressWarnings("WeakerAccess")
	String getVehicleId() {
		return ((VehicleTypeRadio) mRadioGroup.findViewById(mRadioGroup.getCheckedRadioButtonId())).getVehicleId();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		scrollPosition = l;

		if (l == 0 && oldl == 0) {
			hidePre = false;
			hideNext = false;
		} else {
			// The page number drives the edge flags. With 5 vehicles, page 2 leaves exactly 3
			// items, so hideNext is true; 3 or fewer vehicles always hide next.
			int position = pageForScrollX(scrollPosition);
			if (listener != null) {
				int size = vehicleNears.size();
				hideNext = size <= DEFAULT_DIVIDER || (size - position) == DEFAULT_DIVIDER;
				listener.onHideNext(hideNext);
				hidePre = position < 1;
				listener.onHidePre(hidePre);
			}

			// A scroll step under 2 px means a fling is settling; the strip then snaps once, and
			// snapPending blocks repeat snaps until the touch ends.
			if (!snapPending && Math.abs(l - oldl) < 2) {
				snapPending = true;
				snapToNearestPage();
			}
		}
	}

	/**
	 * Moves one screen width left or right and lands on the page that contains the target offset.
	 * To the right, the target is clamped so the view never scrolls past the content's right edge;
	 * to the left, it is clamped at zero.
	 */
	@Override
	public boolean pageScroll(int direction) {
		boolean right = (direction == FOCUS_RIGHT);
		int width = getWidth();

		int x;
		if (right) {
			x = (getScrollX() > 0 ? getScrollX() : padding / 2) + width;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				if ((x + width) > child.getRight()) {
					x = child.getRight() - width;
				}
			}
		} else {
			x = getScrollX() - width;
			if (x < 0) {
				x = 0;
			}
		}

		int requestedPage = pageForScrollX(x);

		scrollToPage(requestedPage, false);

		return true;
	}

	/**
	 * Averages x over all pointers, leaving out the one being lifted, so the recorded start point
	 * follows multi-finger drags.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		boolean isPointerUp = (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
		int skipIndex = isPointerUp ? ev.getActionIndex() : -1;

		float sumX = 0;
		int pointerCount = ev.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {
			if (skipIndex == i) {
				continue;
			}
			sumX += ev.getX(i);
		}

		int div = isPointerUp ? (pointerCount - 1) : pointerCount;
		float x = sumX / div;

		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				touchStartX = x;
				// Blocks settle-snapping in onScrollChanged while a finger is down, and stops a
				// running snap.
				snapPending = true;
				if (snapAnimator != null) {
					snapAnimator.cancel();
				}
				break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		boolean isPointerUp = (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
		int skipIndex = isPointerUp ? ev.getActionIndex() : -1;

		float sumX = 0;
		int pointerCount = ev.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {
			if (skipIndex == i) {
				continue;
			}
			sumX += ev.getX(i);
		}
		int div = isPointerUp ? (pointerCount - 1) : pointerCount;
		float x = sumX / div;

		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				// touchStartX moves on after every step of 2 px or more, so touchMoveDistance
				// holds the size of the latest step, not the whole drag.
				touchMoveDistance = Math.abs(touchStartX - x);

				if (touchMoveDistance >= 2) {
					touchStartX = x;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				snapPending = false;

				// A slow release (last step of 5 px or less) snaps now; a faster release leaves
				// the fling to settle and snap in onScrollChanged.
				if (touchMoveDistance <= 5) {
					snapToNearestPage();
				}
				break;
		}

		return super.onTouchEvent(ev);
	}

	private void snapToNearestPage() {
		int page = pageForScrollX(scrollPosition);
		scrollToPage(page, true);
	}

	/**
	 * Splits the content into half-page steps and rounds to the nearest page. For example, 1000 px
	 * of content with 5 vehicles gives space = 1001 / 8 = 125; scrollX 300 gives (2 + 1) / 2 =
	 * page 1 and scrollX 380 gives (3 + 1) / 2 = page 2. A single vehicle is always page 0.
	 */
	private int pageForScrollX(int scrollX) {
		int contentWidth = getChildAt(0).getWidth();

		int page = 0;
		if (vehicleNears.size() > 1) {
			// half-page steps, rounded to the nearest page
			int space = (contentWidth + 1) / ((vehicleNears.size() - 1) * 2);
			page = (scrollX / space + 1) / 2;
		}

		return page;
	}

	private void scrollToPage(int page, boolean animate) {
		int itemWidth = calculateItemWidth(vehicleNears.size());
		// Pages are one item plus one padding apart. With 285 px items and 56 px padding, page 1
		// starts at 341 and page 2 at 682.
		int scrollX = page * (itemWidth + padding);

		int nextScrollX = (page + 1) * (itemWidth + padding);

		// When animate is set, the nearer of this page and the next one is chosen. The move is a
		// 300 ms animation either way.
		int which = animate && Math.abs(scrollPosition - scrollX) > Math.abs(scrollPosition - nextScrollX) ? nextScrollX : scrollX;

		// A snap still running is replaced, so only one animator scrolls the strip.
		if (snapAnimator != null) {
			snapAnimator.cancel();
		}
		ValueAnimator valueAnimator = snapAnimator = ValueAnimator.ofInt(scrollPosition, which);
		valueAnimator.setDuration(300);
		valueAnimator.setInterpolator(interpolator);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				scrollTo((int) valueAnimator.getAnimatedValue(), 0);
			}
		});
		valueAnimator.start();
	}

	private boolean suppressCheckCallback;

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		if (suppressCheckCallback) {
			return;
		}
		VehicleTypeRadio rb = radioGroup.findViewById(checkedId);
		if (rb != null) {
			String vehicleId = rb.getVehicleId();
			if (listener != null) {
				listener.onVehicleNearHorizontalChanged(vehicleId, true);
			}
		}
	}

	/**
	 * A radio whose id matches no listed vehicle type is removed. If it was checked, the group is
	 * cleared first, so setVehicleNears then selects the first child.
	 */
	private void removeStaleRadios(final List<VehicleTypeRadio> convertViews, List<VehicleNear> vehicleNears) {
		for (final VehicleTypeRadio radio : convertViews) {
			if (!Iterables.any(vehicleNears, new Predicate<VehicleNear>() {
				@Override
				public boolean apply(@NonNull VehicleNear vehicleNear) {
					return radio.getVehicleId().equals(vehicleNear.getVehicleType());
				}
			})) {
				if (radio.isChecked()) {
					mRadioGroup.clearCheck();
				}
				mRadioGroup.removeView(radio);
			}
		}
	}

	private List<VehicleTypeRadio> getVehicleRadios() {
		List<VehicleTypeRadio> convertViews = new ArrayList<>();
		for (int i = 0, l = mRadioGroup.getChildCount(); i < l; i++) {
			convertViews.add((VehicleTypeRadio) mRadioGroup.getChildAt(i));
		}
		return convertViews;
	}

	private VehicleTypeRadio findRadio(List<VehicleTypeRadio> convertViews, final String vehicleId) {
		return Iterables.tryFind(convertViews, new Predicate<VehicleTypeRadio>() {
			@Override
			public boolean apply(@NonNull VehicleTypeRadio vehicleTypeRadio) {
				return vehicleTypeRadio.getVehicleId().equals(vehicleId);
			}
		}).orNull();
	}

	/**
	 * Re-sends the current selection with isUserChanged false, unlike onCheckedChanged, which
	 * sends true.
	 */
	public void notifyDataSetChanged() {
		if (listener != null) {
			listener.onVehicleNearHorizontalChanged(getVehicleId(), false);
		}
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Only a width change re-centres the strip on the checked radio; an empty list has none.
		if (oldRight != right && mRadioGroup.getCheckedRadioButtonId() != -1) {
			View child = mRadioGroup.findViewById(mRadioGroup.getCheckedRadioButtonId());
			// Starting from the checked radio's left edge, or half the padding when it sits at
			// zero, the strip scrolls to that radio's index as a page.
			scrollPosition = child.getLeft() != 0 ? child.getLeft() : padding / 2;
			scrollToPage(mRadioGroup.indexOfChild(child), false);
		}
	}

	public interface Listener {
		void onVehicleNearHorizontalChanged(String vehicleId, boolean isUserChanged);

		void onVehicleClick(String vehicleId);

		void onHideNext(boolean hide);

		void onHidePre(boolean hide);

		/**
		 * Called after setVehicleNears selects the first radio by default.
		 */
		void backToHome();
	}
}
