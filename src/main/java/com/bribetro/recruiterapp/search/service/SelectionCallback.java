/*
 * Callback pair reporting that an item id was added to or removed from a selection.
 */
package com.bribetro.recruiterapp.search.service;

public interface SelectionCallback {
    void onItemAdded(String id);
    void onItemRemoved(String id);
}
