/*
 * Loads the work-experience rows of one CV through the fragment's LoaderManager and hands them to
 * a WorkExpListAdapter on demand. initLoader starts the load, onLoadFinished only keeps the
 * cursor, and refreshAdapter later toggles the adapter between that cursor and an empty list.
 */
package com.bribetro.recruiterapp.adapter;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bribetro.recruiterapp.baseView.BaseFragment;

public class CvMoreExpLoader implements LoaderManager.LoaderCallbacks<Cursor>{

    private final Uri uri;
    private WorkExpListAdapter adapter;
    private int loaderId;
    private BaseFragment fragment;
    private Cursor cursor;
    private String cvId;
    public CvMoreExpLoader(BaseFragment fragment, WorkExpListAdapter adapter, int loaderId, String cvId, CvDetailAdapter.WorkExperienceViewHolder holder, Uri uri) {
        this.adapter = adapter;
        this.loaderId = loaderId;
        this.fragment = fragment;
        this.cvId = cvId;
        this.uri = uri;
    }

    public void initLoader(){
        fragment.getLoaderManager().initLoader(loaderId, null, this);
    }

    // Toggles between the loaded rows and an empty list
    public void refreshAdapter(){
        if(cursor != null){
            Log.e("More Exp", "Cursor size"+cursor.getCount());
        }
        // A list that shows any rows is cleared; an empty one gets the stored cursor, which is
        // null until onLoadFinished has run, giving zero rows.
        if(adapter.getItemCount() > 0){
            adapter.setCursor(null);
        }
        else{
            adapter.setCursor(cursor);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        if(loaderId == this.loaderId){
            // Rows are filtered by cv_id and ordered by _id ascending, with limit 2 appended to
            // the order clause.
            return new CursorLoader(fragment.getActivity(), uri, null, "cv_id = ? " , new String[]{cvId}, "_id ASC  limit 2");
        }
        return null;
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        int queryId = loader.getId();
        if(queryId == loaderId){
            // The adapter is not touched here; the rows appear only on the next refreshAdapter
            // call.
            this.cursor = cursor;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
