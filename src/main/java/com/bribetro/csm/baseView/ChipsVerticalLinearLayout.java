package com.bribetro.csm.baseView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The vertical layout of ChipsView: it places the chips in rows, one horizontal LinearLayout per
 * row, and starts a new row when the next chip no longer fits the width.
 */
public class ChipsVerticalLinearLayout extends LinearLayout {

	private List<LinearLayout> mLineLayouts = new ArrayList<LinearLayout>();

	private float mDensity;
	private int mRowSpacing;

	public ChipsVerticalLinearLayout(Context context, int rowSpacing) {
		super(context);
		mDensity = getResources().getDisplayMetrics().density;
		mRowSpacing = rowSpacing;
		setOrientation(VERTICAL);
	}

	/**
	 * Lays the chips out again. Returns null while this layout has no width yet; otherwise the row
	 * of the last chip and the width its chips take, where the edit text goes on.
	 */
	public TextLineParams onChipsChanged(List<ChipsView.Chip> chips) {
		clearChipsViews();

		int width = getWidth();
		if (width == 0) {
			return null;
		}
		int widthSum = 0;
		int rowCounter = 0;

		LinearLayout line = createHorizontalView();

		for (ChipsView.Chip chip : chips) {
			View view = chip.getView();
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int chipWidth = view.getMeasuredWidth() + ChipsView.CHIP_RIGHT_MARGIN;

			// A chip that does not fit the rest of the row starts the next row.
			if (widthSum > 0 && widthSum + chipWidth > width) {
				rowCounter++;
				widthSum = 0;
				line = createHorizontalView();
			}

			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					(int) (mDensity * ChipsView.CHIP_HEIGHT));
			params.rightMargin = ChipsView.CHIP_RIGHT_MARGIN;
			line.addView(view, params);
			widthSum += chipWidth;
		}

		// With less than a tenth of the width left, the text goes on a new row.
		if (width - widthSum < width * 0.1f) {
			widthSum = 0;
			rowCounter++;
		}

		return new TextLineParams(rowCounter, widthSum);
	}

	private LinearLayout createHorizontalView() {
		LinearLayout line = new LinearLayout(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Every row after the first is set off by the vertical spacing.
		if (!mLineLayouts.isEmpty()) {
			params.topMargin = mRowSpacing;
		}
		line.setLayoutParams(params);
		line.setOrientation(HORIZONTAL);

		addView(line);
		mLineLayouts.add(line);
		return line;
	}

	private void clearChipsViews() {
		for (LinearLayout line : mLineLayouts) {
			line.removeAllViews();
		}
		mLineLayouts.clear();
		removeAllViews();
	}

	/**
	 * Where the text of ChipsView goes on: the row (0 for the first) and the left margin in pixels.
	 */
	public static class TextLineParams {
		public int row;
		public int lineMargin;

		public TextLineParams(int row, int lineMargin) {
			this.row = row;
			this.lineMargin = lineMargin;
		}
	}
}
