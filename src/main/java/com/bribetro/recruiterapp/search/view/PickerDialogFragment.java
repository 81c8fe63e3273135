/*
 * Helpers for dialogs that slide up from the bottom and for restyling NumberPicker widgets.
 * setDialogProperties must run first, because it stores the dialog's window and computes the
 * height that setDialogLayoutParams then applies as full width. The picker helpers reach private
 * NumberPicker fields by reflection. On failure they print the error or return false; they never
 * throw.
 */
package com.bribetro.recruiterapp.search.view;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.bribetro.recruiterapp.R;

import java.lang.reflect.Field;

public class PickerDialogFragment extends DialogFragment{
    /**
     * Set by setDialogProperties; setDialogLayoutParams reads it, so calling that method first
     * finds no window.
     */
    private Window window;

    /**
     * Dialog height in pixels, derived from the display height in setDialogProperties.
     */
    private int height;

    protected void setDialogLayoutParams(){

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so that only width and height change and
        // settings such as the slide-up animation are kept.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = height;
        window.setAttributes(lp);

    }

    protected void setDialogProperties(Dialog dialog){

        window = dialog.getWindow();
        window.getAttributes().windowAnimations = R.anim.slide_up;

        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Dialog takes 9/20 of the screen height
        height = metrics.heightPixels;
        // Integer steps truncate: a 1930-pixel display gives 1930/20 = 96, then 96*9 = 864.
        height = height/20;
        height = height*9;

        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A transparent background lets the dialog layout's own shape show; with no dimming, the
        // screen above stays undimmed.
        window.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), android.R.color.transparent, null));
        window.setGravity(Gravity.BOTTOM);

        // Android accepts requestWindowFeature only before the dialog's content is added, so this
        // must be called early in dialog creation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    // NumberPicker has no public setter for its divider, so the private field is replaced by reflection
    protected void setDividerColor(NumberPicker picker, int color) {

        // Matching by name over all declared fields means a missing field simply leaves the picker
        // unchanged, with no exception.
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the first matching field, since only one divider field is replaced.
                break;
            }
        }
    }

    /**
     * Colours both the private wheel paint that draws the scrolling values and the EditText
     * showing the current value. It returns true at the first EditText child where both succeed.
     */
    protected boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {

        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    // Forces a redraw so the new paint colour appears at once.
                    numberPicker.invalidate();
                    return true;
                } catch (NoSuchFieldException e) {
                } catch (IllegalAccessException e) {
                } catch (IllegalArgumentException e) {
                }
            }
        }
        // Reached when there is no EditText child or when the reflection failed for each one;
        // those exceptions are swallowed above.
        return false;
    }

}
