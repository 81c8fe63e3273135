/*
 * Clips the normal image drawing to a circle through the centre whose radius is half the view's
 * shorter side.
 */
package com.bribetro.recruiterapp.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that shows its image clipped to the largest circle centred in the view, used for
 * profile pictures.
 */
public class CircularImageView extends AppCompatImageView {

    /**
     * One Path is reused and reset on every draw, so no new object is allocated per frame.
     */
    private final Path clipPath = new Path();

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 200×120 view gives radius 60 centred at (100, 60), so the top and bottom
        // edges touch the circle.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Save and restore bracket super.onDraw, so the circular clip applies only to the image
        // and not to later drawing on the canvas.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
