/*
 * getItemOffsets reserves height pixels under every item, and onDraw paints the line inside that
 * reserved strip. As a result, the line sits in the gap and never overlaps item content.
 */
package com.bribetro.recruiterapp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a plain line of the given color and height (in pixels) under each child, spanning the
 * parent's width inside its left and right padding.
 */
public class RecyclerDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private final int height;

    public RecyclerDividerDecoration(Context context, int color, int height) {
        this.height = height;
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset grows. With height 0, no gap is reserved and each drawn rectangle
        // is empty.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // Right edge of the line: the parent's width minus its right padding.
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts below the child's bottom margin, where the reserved gap begins. For
            // example, bottom 200, margin 8 and height 2 draw from y 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
