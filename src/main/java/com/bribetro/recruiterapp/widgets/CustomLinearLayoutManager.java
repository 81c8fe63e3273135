/*
 * Lets a RecyclerView wrap its content by binding and measuring every adapter item during
 * onMeasure. Each item goes through measureChild, which writes its size with margins into the
 * shared childSizes array. onMeasure reads that array straight back before the next item
 * overwrites it, then reconciles the totals with the parent's MeasureSpecs.
 */
package com.bribetro.recruiterapp.widgets;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Implementation of LinearLayoutManager, for horizontal/vertical recyclerView which is in wrap_content state .
 * onMeasure measures every item and sums the item sizes, including their left/right or top/bottom margins,
 * along the orientation; the other dimension is taken from the first item.
 */
public class CustomLinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    /**
     * Index 0 holds the width and index 1 the height of the last measured item, so onMeasure must
     * read it before the next measureChild call.
     */
    private int[] childSizes = new int[2];

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int height = 0;
        int width = 0;
        // With zero items both totals stay 0, so only an EXACTLY spec yields a non-zero size.
        for (int i=0; i < getItemCount(); i++) {
            if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                measureChild(recycler, i,
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        heightSpec,
                        childSizes);
                width += childSizes[0];

                if (i == 0) {
                    height = childSizes[1];
                }
            } else {
                measureChild(recycler, i,
                        widthSpec,
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        childSizes);
                height += childSizes[1];

                if (i == 0) {
                    width = childSizes[0];
                }
            }
        }
        // An EXACTLY spec overrides the summed content size, AT_MOST caps it at the spec size,
        // and UNSPECIFIED takes the sum as it is.
        int measuredWidth = widthMode == View.MeasureSpec.EXACTLY ? widthSize
                : widthMode == View.MeasureSpec.AT_MOST ? Math.min(widthSize, width) : width;
        // Example: three vertical items of 116 each sum to 348, so AT_MOST 300 gives 300, EXACTLY
        // 500 gives 500 and UNSPECIFIED gives 348.
        int measuredHeight = heightMode == View.MeasureSpec.EXACTLY ? heightSize
                : heightMode == View.MeasureSpec.AT_MOST ? Math.min(heightSize, height) : height;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private void measureChild(RecyclerView.Recycler
                                      recycler, int position, int widthSpec, int heightSpec, int[] measuredDimensions) {
        View view = recycler.getViewForPosition(position);
        // Binding fills the view with the item's data, so its real content rather than an empty
        // template decides the measured size.
        recycler.bindViewToPosition(view,position);
        // A null view writes nothing, so childSizes keeps the previous item's values.
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

            // The manager's padding is subtracted from the parent spec here, which narrows the
            // child, but it is never added to the totals.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(
                    widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);
            measuredDimensions[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimensions[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

            // Returns the view to the recycler so the normal layout pass can reuse it.
            recycler.recycleView(view);
        }
    }

    protected CustomLinearLayoutManager() {
        super(null);
    }
}
