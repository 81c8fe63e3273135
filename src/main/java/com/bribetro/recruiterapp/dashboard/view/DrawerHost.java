/*
 * Gives a host's DrawerLayout to callers through a single getter.
 */
package com.bribetro.recruiterapp.dashboard.view;

import androidx.drawerlayout.widget.DrawerLayout;

public interface DrawerHost {
        DrawerLayout getDrawerLayout();
}
