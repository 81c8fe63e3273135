/*
 * Lists recently viewed or recently called CV profiles, one kind per tab. The tab index from the
 * arguments starts loader 1 (isViewed rows, newest lastViewedTime first) or loader 2 (isCalled
 * rows, newest lastCalledTime first); both query cvViewedDetails. A progress bar shows until
 * onLoadFinished swaps the cursor into the adapter. Row taps open the CV view and call-icon taps
 * start a call, both using data stored in the tapped view's tags.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.cvview.vo.CVViewDetail;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;

public class RecentProfileInboxFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private RecyclerView recyclerView;
    private RecentProfileInboxAdapter inboxAdapter;
    private int tabIndex = 0;
    private ProgressBar progressBar;

    /**
     * Passed to the adapter, which must tag row views under R.id.rl_rp_item with "<cvid>-<flag>"
     * and call icons under R.id.iv_call with a CVViewDetail.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.rl_rp_item:
                    // Example: the tag "123-1" gives cvid "123" and flag 1. The cvid part must
                    // hold no "-" for index 1 to be the flag.
                    String[] viewDetails = view.getTag(R.id.rl_rp_item).toString().split("-");
                    int isCSM = Integer.parseInt(viewDetails[1]);
                    // Flag 1 passes false as the second argument; any other value passes true.
                    if (isCSM == 1) {
                        startCVView(viewDetails[0], false, null);
                    }else{
                        startCVView(viewDetails[0], true, null);
                    }
                    break;
                case R.id.iv_call:
                    CVViewDetail cvViewDetail = (CVViewDetail) view.getTag(R.id.iv_call);
                    // For CSM entries the uri is replaced with the CSM basic-details URI and 99 is
                    // passed; other entries keep their uri and pass 0.
                    if(cvViewDetail.isCSM) {
                        cvViewDetail.uri = RecruiterProviderUris.cvBasicDetailsCsm.toString();
                        startCall(cvViewDetail, 99);
                    }else{
                        startCall(cvViewDetail, 0);
                    }
                    break;
            }
        }
    };
    @Override
    protected int getLayout() {
        return R.layout.all_recent_profile_inbox;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpViews(view);
    }

    private void setUpViews(View view) {
        // The arguments must be present. The key is the rp_tab_idx string resource, and a missing
        // key reads as 0, the viewed tab.
        tabIndex = getArguments().getInt(getString(R.string.rp_tab_idx));

        progressBar = (ProgressBar) view.findViewById(R.id.progress_rp_inbox);
        progressBar.setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_recent_profiles);
        recyclerView.setVisibility(View.INVISIBLE);

        inboxAdapter = new RecentProfileInboxAdapter(getContext(), tabIndex, itemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(inboxAdapter);
        // A tab index other than 0 or 1 starts no loader, so the progress bar stays visible.
        if(tabIndex == 0)
            initLoader(1,null, this);
        else if(tabIndex == 1)
            initLoader(2,null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        if(id == 1){
            //load all recent viewed profiles
            String sortOrder = "lastViewedTime DESC";
            String selection = "isViewed = ? ";
            String[] selectionArgs = new String[]{"1"};
            loader = new CursorLoader(getContext(), RecruiterProviderUris.cvViewedDetails, null, selection, selectionArgs, sortOrder);
        }else if(id == 2){
            String sortOrder = "lastCalledTime DESC";
            String selection = "isCalled = ? ";
            String[] selectionArgs = new String[]{"1"};
            loader = new CursorLoader(getContext(), RecruiterProviderUris.cvViewedDetails, null, selection, selectionArgs, sortOrder);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The spinner is hidden even for a null cursor; the adapter then keeps whatever cursor it
        // had.
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if(data != null){
            inboxAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
