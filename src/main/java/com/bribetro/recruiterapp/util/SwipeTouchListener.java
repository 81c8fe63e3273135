/*
 * Turns horizontal flings on a view into calls to onSwipeLeft or onSwipeRight, which are empty
 * here so a subclass overrides them. onTouch hands every event to a GestureDetector whose inner
 * listener classifies the flings.
 */
package com.bribetro.recruiterapp.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {

	/*
	 * Horizontal flings are reported through onSwipeLeft and onSwipeRight.
	 */

	private final GestureDetector gestureDetector;

	public SwipeTouchListener(Context context) {
		gestureDetector = new GestureDetector(context, new SwipeGestureListener());

	}

	public boolean onTouch(View v, MotionEvent event) {

		return gestureDetector.onTouchEvent(event);
	}

	private final class SwipeGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		private static final int SWIPE_THRESHOLD = 100;
		private static final int SWIPE_VELOCITY_THRESHOLD = 100;

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true keeps the gesture; otherwise onTouch returns false for the down
			// event, later events are not delivered and onFling never fires.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean iDiff = false;

			// Positive for a swipe to the right
			float xDiff = e2.getX() - e1.getX();

			// Positive for a swipe downwards
			float yDiff = e2.getY() - e1.getY();

			// The fling must move more sideways than vertically, travel over 100 px and exceed 100
			// px/s. For example, dx -150, dy 40 and velocityX -500 give a left swipe.
			if (Math.abs(xDiff) > Math.abs(yDiff)) {
				if (Math.abs(xDiff) > SWIPE_THRESHOLD
						&& Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
					if (xDiff > 0) {
						onSwipeRight();
					} else {
						onSwipeLeft();
					}
					iDiff = true;
				}

			}
			// False leaves vertical or short flings unconsumed.
			return iDiff;
		}
	}

	public void onSwipeLeft() {
		
	}

	public void onSwipeRight() {
	}
}
