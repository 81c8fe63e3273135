/*
 * Callback through which a child view asks its host to show the CV at a given pager position.
 */
package com.bribetro.recruiterapp.simCV.view;

public interface OnCvSelectedListener {
    void selectPosition(int position);
}
