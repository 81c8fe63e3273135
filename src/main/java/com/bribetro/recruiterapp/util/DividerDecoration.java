/*
 * Draws a horizontal divider below each visible RecyclerView child, spanning the list width minus
 * its left and right padding. The drawable is either the theme's listDivider, tinted with
 * checkbox_border_color, or a drawable resource passed in. Item offsets are left at their
 * defaults, so the divider is painted into whatever lies just below each child.
 */
package com.bribetro.recruiterapp.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Resolved against the context theme, so index 0 of the returned TypedArray holds listDivider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    /**
     * Default divider will be used
     */
    public DividerDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        // SRC_ATOP keeps the drawable's own alpha and paints the colour over its visible pixels.
        divider.setColorFilter(ContextCompat.getColor(context, R.color.checkbox_border_color), PorterDuff.Mode.SRC_ATOP);
        // Recycled only after the drawable has been read out of it.
        styledAttributes.recycle();
    }

    /**
     * Custom divider will be used
     */
    public DividerDecoration(Context context, int resId) {
        divider = ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // For example, a child bottom of 200, a bottom margin of 8 and an intrinsic height of
            // 2 give vertical bounds of 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
