/*
 * The circle is rebuilt from the current width and height on every draw, so a resize needs no
 * extra handling.
 */
package com.mivitra.taxi.client.core.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that draws its content clipped to the largest circle that fits (avatars).
 */
public class RoundedImageView extends AppCompatImageView {

    /**
     * Reset and refilled on every draw instead of being allocated each frame.
     */
    private final Path clip = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side: a 200x100 view gets radius 50 centred at (100, 50), so the circle
        // touches the top and bottom edges.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Saving and restoring limits the clip to this view's own drawing, so later drawing on the
        // same canvas is not clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
