/*
 * A seek bar whose stops are a list of nearby vehicles. Progress is mapped to the nearest stop's
 * index, the thumb icon is swapped for that vehicle's image, and on release the thumb animates to
 * the exact stop and the listener is told. Until setVehicleNears supplies at least two vehicles,
 * the bar has max 0 and every progress maps to index 0. Icons are loaded with Glide, clipped to a
 * circle and cached per vehicle type. A still tap on the thumb is reported after 400 ms, and
 * onDraw paints a background and a node for each inner stop beneath the base bar.
 */
package com.mivitra.taxi.client.feature.trip.request;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.common.collect.Iterables;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.database.DeviceDB;
import com.mivitra.taxi.client.core.model.vehicle.VehicleNear;
import com.mivitra.taxi.client.core.util.PaddingUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VehSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * Callbacks for the host. byUser is true after a drag ends and false after setSelectedVehicle;
     * a click passes the type of the stop under the current progress.
     */
    public interface Listener {
        void onVehicleNearChanged(String vehicleType, boolean byUser);
        void onSeekBarVehicleClick(String vehicleType);
    }

    /**
     * Circular thumb icons keyed by vehicle type, so revisiting a stop skips the image load;
     * entries are added but never removed.
     */
    private HashMap<String, Drawable> thumbCache = new HashMap<>();
    List<VehicleNear> vehicleNears = new ArrayList<>();
    private Drawable nodeDrawable;
    private Drawable backgroundDrawable;
    /**
     * -1 means nothing is selected yet, so the first progress change with vehicles present always
     * loads a thumb.
     */
    private int selectedIndex = -1;
    private LayerDrawable thumbLayer;
    private Interpolator interpolator;
    Listener listener;
    /**
     * Progress changes made by the user since the current touch began; animateToIndex reads it to
     * pick the animation's start.
     */
    private int userChangeCount;
    private int startProgress;
    private float touchX;
    /**
     * Set on ACTION_DOWN and read on ACTION_UP to decide whether the gesture was a tap on the
     * thumb.
     */
    private boolean touchOnThumb;
    private int touchSlop;
    private Disposable clickDisposable;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public VehSeekBar(Context context) {
        this(context, null);
    }

    public VehSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }


    public VehSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        setOnSeekBarChangeListener(this);
        final ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Drawables are created here rather than in the constructor; getThumb, setThumbIcon and
        // setVehicleNears all use thumbLayer, so they rely on the view having been inflated.
        nodeDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_seek_node);
        assert nodeDrawable != null;
        nodeDrawable.setBounds(0, 0, nodeDrawable.getIntrinsicWidth(), nodeDrawable.getIntrinsicHeight());
        thumbLayer = (LayerDrawable) ContextCompat.getDrawable(getContext(), R.drawable.veh_seek_bar);
        backgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_seek_background);
        setThumb(thumbLayer);
        interpolator = new DecelerateInterpolator();
        setInterpolator(interpolator);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A tap that jumps the thumb gives one user change, while a drag gives several.
        if (fromUser) {
            userChangeCount++;
        }

        if (!vehicleNears.isEmpty()) {
            int indexFromProgress = getIndexFromProgress(seekBar);
            VehicleNear vn = vehicleNears.get(indexFromProgress);
            // The thumb is reloaded only when the stop changes, not on every progress tick inside
            // the same stop's range.
            if (selectedIndex != indexFromProgress) {
                selectedIndex = indexFromProgress;
                loadThumb(vn);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        userChangeCount = 0;
        startProgress = seekBar.getProgress();
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Before the vehicles are set there is no stop to snap to.
        if (vehicleNears.isEmpty()) {
            return;
        }
        // Report the stop nearest the release point; the animation then moves the bar onto that
        // stop's exact progress.
        int indexFromProgress = getIndexFromProgress(seekBar);
        String vehicleType = vehicleNears.get(indexFromProgress).getVehicleType();
        //snap progress to selected item here
        animateToIndex(indexFromProgress, true);
        if (listener != null) {
            listener.onVehicleNearChanged(vehicleType, true);
        }
    }

    private void loadThumb(VehicleNear vn) {
        // A cached icon is applied at once; otherwise the image is fetched from the device's image
        // base URL plus the icon path. With an empty icon path the thumb keeps its previous image.
        if (thumbCache.containsKey(vn.getVehicleType())) {
            setThumbIcon(thumbCache.get(vn.getVehicleType()));
        } else {
            if (!TextUtils.isEmpty(vn.getIcon())) {
                String url = DeviceDB.getInstance(getContext()).getImageUrl() + vn.getIcon();
                Glide.with(getContext()).load(url).asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                makeThumb(vn, resource);
                            }
                        });
            }
        }
    }

    private void makeThumb(@NonNull VehicleNear vn, Bitmap resource) {
        // only apply if this vehicle is still the selected one
        if (selectedIndex == vehicleNears.indexOf(vn)) {
            Bitmap bitmap = resource;
            // Icons are normalised to 74x74 px before clipping, so every cached thumb has the same
            // size.
            if (bitmap.getHeight() != 74 || bitmap.getWidth() != 74) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 74, 74, true);
            }
            //create a new circular bitmap from the icon
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            float roundPx = bitmap.getWidth();
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);

            paint.setColor(0xff424242);
            // A corner radius equal to the full width exceeds half the side, so the rounded
            // rectangle becomes a full circle; SRC_IN then keeps the icon pixels only inside that
            // opaque circle.
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

            Drawable dr = new BitmapDrawable(getResources(), output);

            thumbCache.put(vn.getVehicleType(), dr);
            setThumbIcon(dr);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        boolean consumed = true;
        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                // Compares the touch's distance from the left padding with the thumb's current
                // horizontal bounds.
                float abs = Math.abs(touchX - getPaddingLeft());
                touchOnThumb = abs >= thumbLayer.getBounds().left && abs <= thumbLayer.getBounds().right;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // a tap on the thumb without moving is reported as a click after a short delay; a
                // cancelled gesture is no tap
                if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null && touchOnThumb && !isTouchMoved(event.getX())) {
                    // A second tap within 400 ms cancels the pending report, so only the latest
                    // tap is reported.
                    if(clickDisposable != null && !clickDisposable.isDisposed()) {
                        clickDisposable.dispose();
                    }
                    clickDisposable = Observable.timer(400, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(tick -> {
                                // Same index calculation as getIndexFromProgress, run on the
                                // progress at the time the timer fires.
                                int max = getMax();
                                int progress = getProgress();
                                int size = vehicleNears.size();
                                int pos = 0;
                                if (size > 1) {
                                    max += 1;
                                    size -= 1;
                                    int interval = max / (size * 2);
                                    pos = (progress / interval + 1) / 2;
                                }
                                VehicleNear vn = vehicleNears.get(pos);
                                if(listener != null) {
                                    listener.onSeekBarVehicleClick(vn.getVehicleType());
                                }
                            }, throwable -> {
                                throwable.printStackTrace();
                            });
                    // The base seek bar gets this UP only where it began a drag on DOWN (it is
                    // pressed then, outside a scrolling container), so it ends that drag and the
                    // thumb snaps to its stop; otherwise the tap is no drag.
                    return isPressed() ? super.onTouchEvent(event) : consumed;
                }
                break;

            default:
                break;
        }
        // Down, move and every other event fall through to the base seek bar, which handles the
        // drag itself.
        consumed = super.onTouchEvent(event);
        return consumed;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A tap still waiting to be reported is dropped with the view.
        if (clickDisposable != null) {
            clickDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    private boolean isTouchMoved(float xPos) {
        return Math.abs(xPos - touchX) > touchSlop;
    }

    @Override
    public Drawable getThumb() {
        // Returns the layered thumb rather than the base class's stored thumb, so callers see the
        // drawable whose icon layer this class swaps.
        return thumbLayer;
    }

    /**
     * Sets the icon layer of the thumb and updates the thumb offset.
     */
    private void setThumbIcon(Drawable thumb) {
        // Only the layer with id normal is replaced. The offset of a third of the thumb's width
        // lets the thumb extend past the track's ends.
        thumbLayer.setDrawableByLayerId(R.id.normal, thumb);
        int offset = thumbLayer.getIntrinsicWidth() / 3;
        setThumb(thumbLayer);
        setThumbOffset(offset);
    }

    private void animateToIndex(int index, boolean fadeInOut) {
        // The target progress spreads the stops evenly over max. For example, with max 1500 and 4
        // vehicles, index 2 gives 1500*2/3 = 1000. Math.max keeps the divisor at 1 for a single
        // vehicle, giving progress 0.
        int progress = getMax() * index / Math.max(1, vehicleNears.size() - 1);
        int fromValue = startProgress;
        // After a tap-jump (one change), the animation starts from where the touch began, so the
        // thumb glides from its old stop. After a drag it starts from the current position,
        // avoiding a jump back.
        if (userChangeCount > 1) {
            fromValue = getProgress();
        }

        // With fadeInOut false, nothing moves; every caller in this class passes true.
        if (fadeInOut) {
            final ValueAnimator transition = ValueAnimator.ofInt(fromValue, progress);
            transition.setDuration(300);
            transition.setInterpolator(interpolator);
            transition.addUpdateListener(animation -> setProgress((Integer) animation.getAnimatedValue()));
            transition.start();
        }
    }

    /**
     * Rebuilds nested LayerDrawables layer by layer, keeping their layer ids.
     */
    @Override
    public void setProgressDrawable(Drawable d) {
        super.setProgressDrawable(wrapLayers(d));
    }

    private Drawable wrapLayers(Drawable d) {
        if (d instanceof LayerDrawable) {
            // Each child is rebuilt recursively first, then the ids are copied onto the new
            // LayerDrawable by index so id lookups on the progress drawable still work.
            LayerDrawable ld = (LayerDrawable) d;
            final int numberOfLayers = ld.getNumberOfLayers();
            Drawable[] layers = new Drawable[numberOfLayers];
            for (int i = 0; i < numberOfLayers; i++) {
                layers[i] = wrapLayers(ld.getDrawable(i));
            }

            LayerDrawable layerDrawable = new LayerDrawable(layers);
            for (int i = 0; i < numberOfLayers; i++) {
                layerDrawable.setId(i, ld.getId(i));
            }

            d = layerDrawable;
        }

        return d;
    }

    /**
     * Maps the current progress to the nearest vehicle index.
     */
    private int getIndexFromProgress(SeekBar seekBar) {
        int i = 0;
        int max = seekBar.getMax();
        int progress = seekBar.getProgress();
        // The thumb max position should aligned with first item and last item
        int size = vehicleNears.size();
        // Boundaries fall midway between stops. With max 1500 and 4 vehicles: max becomes 1501,
        // size 3, interval 1501/6 = 250, and the index is (progress/250 + 1)/2. So 0–249 gives 0,
        // 250–749 gives 1, 750–1249 gives 2 and 1250–1500 gives 3. With fewer than two vehicles
        // the index is 0.
        if (size > 1) {
            max += 1;
            size -= 1;
            int interval = max / (size * 2);
            i = (progress / interval + 1) / 2;
        }
        return i;
    }

    @Override
    protected synchronized void onDraw(@NonNull Canvas canvas) {
        int size = vehicleNears.size();
        if (size > 1) {
            // The background spans from the left padding to the width minus the left padding,
            // under the whole track.
            int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int height = getHeight();
            int left = getPaddingLeft();
            int right = getWidth() - left;
            backgroundDrawable.setBounds(left, getPaddingTop(), right, height);
            backgroundDrawable.draw(canvas);
            // Nodes are drawn only for the inner stops, since the thumb sits on the end stops.
            // Each is centred on left + interval*i. For example, with width 600, padding 50 and 4
            // vehicles, interval is 500/3 = 166, giving centres at 216 and 382.
            int interval = contentWidth / (size - 1);
            float progressBarPaddingLeft = (float) nodeDrawable.getIntrinsicWidth() / 2;
            for (int i = 1; i < size - 1; i++) {
                // Vertically centred, then shifted down by half the top padding.
                int top = (int) (height / 2.0F - (float) nodeDrawable.getIntrinsicHeight() / 2 + (float) getPaddingTop() / 2
                );
                canvas.save();
                canvas.translate((int) (left + interval * i - progressBarPaddingLeft), top);
                nodeDrawable.draw(canvas);
                canvas.restore();
            }
        }
        // Drawn last, so the track and thumb appear above the background and nodes.
        super.onDraw(canvas);
    }

    @Override
    public void onInitializeAccessibilityEvent(@NonNull AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(@NonNull AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
    }

    public void setSelectedVehicle(String vehicleType) {
        // Lookup order: an exact match among the stops, then the first stop whose child list has
        // the type, then the first stop.
        VehicleNear result = findVehicle(vehicleNears, vehicleType);
        if (result == null) {
            // select the parent whose children contain the vehicle type
            for (VehicleNear it : vehicleNears) {
                if (it.getChild() != null) {
                    if (findVehicle(it.getChild(), vehicleType) != null) {
                        result = it;
                        break;
                    }
                }
            }
        }
        if (result == null) {
            result = vehicleNears.get(0);
        }
        int indexFromProgress = vehicleNears.indexOf(result);
        // Reselecting the current stop does not animate or reload, but the listener below is still
        // notified.
        if (indexFromProgress != selectedIndex) {
            // Not a touch: the animation starts from where the thumb is now.
            startProgress = getProgress();
            animateToIndex(indexFromProgress, true);
            // Set here too, as an animation that does not move the progress never updates it.
            selectedIndex = indexFromProgress;
            loadThumb(result);
        }
        if(listener != null) {
            listener.onVehicleNearChanged(result.getVehicleType(), false);
        }
    }

    private VehicleNear findVehicle(List<VehicleNear> vehicles, String vehicleType) {
        // Returns the first match; null entries are skipped, and null is returned when nothing
        // matches.
        return Iterables.tryFind(vehicles, vehicleNear -> vehicleNear != null && vehicleNear.getVehicleType().equals(vehicleType)).orNull();
    }

    public void setVehicleNears(List<VehicleNear> vehicles) {
        vehicleNears = vehicles;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // A single vehicle gets max 0 and wraps its content, so the bar shows only the thumb. Two
        // or more stops share a 0–1500 range across the full parent width.
        if (vehicles.size() < 2) {
            setMax(0);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setMax(1500);
        }
        setLayoutParams(layoutParams);

        // Side padding depends on the vehicle count through PaddingUtils; the thumb offset is
        // reapplied to match setThumbIcon.
        int padding = PaddingUtils.paddingRadio(getContext(), vehicles.size());
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        setThumbOffset(thumbLayer.getIntrinsicWidth() / 3);
        requestLayout();
        invalidate();
    }
}
