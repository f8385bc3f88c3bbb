package com.mivitra.taxi.client.feature.trip.request;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.mivitra.taxi.client.core.model.vehicle.VehicleNear;
import com.mivitra.taxi.client.core.util.PaddingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the vehicle types under VehSeekBar, each centred below its stop: the stops are
 * spread between the same side paddings the seek bar takes for that many items.
 */
public class VehicleTextView extends AppCompatTextView {

    private final List<String> names = new ArrayList<>();

    public VehicleTextView(Context context) {
        super(context);
    }

    public VehicleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VehicleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setVehicleNears(List<VehicleNear> vehicleNears) {
        names.clear();
        for (VehicleNear vehicleNear : vehicleNears) {
            names.add(vehicleNear.getDisplayName());
        }
        // The names are drawn by onDraw; the text is what accessibility reads.
        setContentDescription(TextUtils.join(", ", names));
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        if (names.isEmpty()) {
            return;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        float baseline = getPaddingTop() - paint.ascent();
        int size = names.size();
        if (size == 1) {
            canvas.drawText(names.get(0), getWidth() / 2f, baseline, paint);
            return;
        }
        int padding = PaddingUtils.paddingRadio(getContext(), size);
        float interval = (getWidth() - 2f * padding) / (size - 1);
        for (int i = 0; i < size; i++) {
            canvas.drawText(names.get(i), padding + interval * i, baseline, paint);
        }
    }
}
