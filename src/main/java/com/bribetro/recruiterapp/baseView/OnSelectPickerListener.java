/*
 * Callback for a picker's select action, receiving the clicked view.
 */
package com.bribetro.recruiterapp.baseView;

import android.view.View;

public interface OnSelectPickerListener {
    void onSelect(View v);
}
