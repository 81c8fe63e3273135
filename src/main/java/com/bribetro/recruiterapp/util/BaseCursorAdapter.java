package com.bribetro.recruiterapp.util;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorTreeAdapter;

/**
 * Base of the expandable cursor adapters of the search filters (courses, functional areas,
 * locations). Groups and children come from loaders; the subclasses hand the loaded cursors
 * over with swapGroupCursor / swapChildCursor (or changeCursor / setChildrenCursor), and filter
 * the groups by overriding runQuery.
 */
public abstract class BaseCursorAdapter extends CursorTreeAdapter {

    public BaseCursorAdapter(Cursor cursor, Context context) {
        super(cursor, context);
    }

    /**
     * Sets the group cursor.
     */
    public void swapGroupCursor(Cursor cursor) {
        changeCursor(cursor);
    }

    /**
     * Sets the children cursor of the group at groupPosition.
     */
    public void swapChildCursor(int groupPosition, Cursor cursor) {
        setChildrenCursor(groupPosition, cursor);
    }

    /**
     * Children of a group the adapter no longer holds (the groups were filtered, or released when
     * the screen closes and its loaders reset) are dropped.
     */
    @Override
    public void setChildrenCursor(int groupPosition, Cursor childrenCursor) {
        if (groupPosition < getGroupCount()) {
            super.setChildrenCursor(groupPosition, childrenCursor);
        }
    }

    /**
     * The group cursor for a filter constraint. By default the adapter's filter query provider
     * answers, or the current cursor is kept.
     */
    public Cursor runQuery(CharSequence constraint) {
        return super.runQueryOnBackgroundThread(constraint);
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        return runQuery(constraint);
    }
}
