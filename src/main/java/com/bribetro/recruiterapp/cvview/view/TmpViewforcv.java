/*
 * Abstract fragment base that takes cursor loader callbacks and receives clicks on the addcvid
 * view in addComment, wired up by its generated binding.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.database.Cursor;
import android.view.View;

import androidx.loader.app.LoaderManager;

import butterknife.OnClick;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;

public abstract class TmpViewforcv extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    @OnClick(R.id.addcvid)
    public void addComment(View view) {
        throw null;
    }
}
