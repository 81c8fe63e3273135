/*
 * Callbacks a child tab uses to forward search expand and collapse events.
 */
package com.bribetro.recruiterapp.folder.view;

import android.view.MenuItem;

public interface SearchExpandListener {
    boolean onMenuItemActionCollapse(MenuItem item);
    boolean onMenuItemActionExpand(MenuItem item);
}
