/*
 * Callbacks for reporting a selected requirement, a tab change and a new total.
 */
package com.bribetro.csm.requirements.view;

import com.bribetro.csm.requirements.vo.RequirementInfo;

public interface RequirementActionListener {
    void onRequirementSelected(RequirementInfo item);
    void onTabChanged(int position);
    void onSortChanged(int total);
}
