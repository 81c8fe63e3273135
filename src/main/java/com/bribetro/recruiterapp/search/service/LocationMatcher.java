/*
 * Tells whether at least requiredCount items of a list share the parent id given to the
 * constructor, stopping at the item that brings the count to requiredCount.
 */
package com.bribetro.recruiterapp.search.service;

import com.bribetro.recruiterapp.search.vo.LocationObj;

import java.util.List;

public class LocationMatcher {
    public String parentId;

    public LocationMatcher(String parentId) {
        this.parentId = parentId;
    }

    /**
     * An empty list gives false; with requiredCount 0 the result is true only if the first item
     * does not match.
     */
    public boolean reachesMatchCount(List<LocationObj> parentId, int requiredCount) {
        boolean status= false;
        int count = 0;
        for (LocationObj element : parentId) {
            if(this.parentId.equals(element.parentId))
                count++;

            if(count == requiredCount){
                status = true;
                break;
            }
        }
        return status;
    }

}
