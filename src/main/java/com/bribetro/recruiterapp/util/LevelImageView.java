/*
 * An image view whose background is expected to be a level-list drawable. The XML constructor
 * reads a default level from the CustomImageView styleable and applies it, and setLevel switches
 * the shown item later. setBackground is overridden so that a background change keeps the current
 * padding.
 */
package com.bribetro.recruiterapp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.util.AttributeSet;

import com.bribetro.recruiterapp.AppStyleables;

public class LevelImageView extends androidx.appcompat.widget.AppCompatImageView implements LevelMarker {

	public LevelImageView(Context c) {
		super(c);
	}
	@SuppressLint("NewApi")
	@Override
	public void setBackground(Drawable drawable) {
		// Keep the current padding, which a new background would otherwise replace
		int[] currPadding = { getPaddingLeft(), getPaddingTop(),
				getPaddingRight(), getPaddingBottom() };
		// setBackground exists only from API 16, so older devices use setBackgroundDrawable; both
		// branches then restore the saved padding.
		if (Build.VERSION.SDK_INT < 16) {
			setBackgroundDrawable(drawable);
			setPadding(currPadding[0], currPadding[1], currPadding[2],
					currPadding[3]);
		} else {
			super.setBackground(drawable);
			super.setPadding(currPadding[0], currPadding[1], currPadding[2],
					currPadding[3]);
		}

	}
	public LevelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setLevel(int level) {
		// Needs a background to be set already; the level chooses which level-list item is drawn.
		getBackground().setLevel(level);
	}
	@SuppressLint("NewApi")
	public LevelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				AppStyleables.CustomImageView);
		// Index 0 of the styleable is the default level, and it falls back to 0 when the attribute
		// is absent.
		int defaultLevel = a.getInt(0, 0);
		// Only a LevelListDrawable background receives the default level; any other background is
		// left as it is.
		if (getBackground() instanceof LevelListDrawable) {

			LevelListDrawable backgroundDrawable = (LevelListDrawable) getBackground();

			backgroundDrawable.setLevel(defaultLevel);
			setBackground(backgroundDrawable);
		}
		a.recycle();
	}
}
