/*
 * Shows the work summary header and text of one CV. onViewCreated starts loader 107 with the
 * bundle, or leaves when there is none. onCreateLoader reads two columns from the CSM or the plain
 * basic-details URI, chosen by "is_csm", and onLoadFinished binds the first row into two text
 * views.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.util.AppUtils;

public class WorkSummaryFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.work_summary, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyLoader(107);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PerfLogger.log("Work Summary Form Visible", true);
        setTitle(R.string.work_summary_title);
        // With no bundle there is no cvid to query, so the fragment pops back instead of loading.
        Bundle bundle = getBundle(savedInstanceState);
        if(null != bundle) {
            initLoader(107, bundle, this);
        }else{
            popBackstack();
        }
    }

    @Override
    public String getScreenName() {
        return "WorkSummaryScreen";
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if(loader.getId() == 107){
            // An empty cursor leaves the text views as they were; only the first row is used.
            if(cursor.moveToFirst()){
                bindSummary(cursor);
            }
        }
    }

    private void bindSummary(Cursor cursor) {
        View view = getView();
        // Binding is skipped when the view is already gone by the time the load finishes.
        if(null != view) {
            TextView wrkSummaryTitle = (TextView) view.findViewById(R.id.wrk_summary_title);
            TextView wrkSummaryDesc = (TextView) view.findViewById(R.id.tv_work_summary_desc);
            wrkSummaryTitle.setText(AppUtils.getStringColumn(cursor, "header"));
            wrkSummaryDesc.setText(AppUtils.getStringColumn(cursor, "wrk_summary"));
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = null;
        String[] projection;
        if(id == 107){
            // The basic-details row is matched on _id, which is bound to the cvid from the args.
            String where = "_id = ?";
            String cvid = args.getString("cvid");
            String[] selectionArgs;
            String sortOder = null;
            projection = new String[] {"wrk_summary", "header"};
            // A missing "is_csm" reads as false and selects the plain cvBasicDetails URI.
            if (args.getBoolean("is_csm")) {
                uri = RecruiterProviderUris.cvBasicDetailsCsm;
                selectionArgs = new String[]{cvid};
            } else {
                uri = RecruiterProviderUris.cvBasicDetails;
                selectionArgs = new String[]{cvid};
            }
            CursorLoader loader = new CursorLoader(getActivity(),uri , projection, where,
                    selectionArgs, sortOder);

            return loader;
        }
        return null;
    }
}
