/*
 * Callback for a tap on a folder row, receiving the tapped view.
 */
package com.bribetro.recruiterapp.folder.view;

import android.view.View;

public interface OnFolderClickListener {
    void onFolderClick(View view);
}
