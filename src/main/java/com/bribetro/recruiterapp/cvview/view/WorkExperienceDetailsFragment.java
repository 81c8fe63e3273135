/*
 * Shows one work-experience entry of a CV as a page inside WorkExperienceHostFragment. The bundle
 * supplies cvid, wrk_exp_id and is_tile_view, and the tile flag chooses which of two adapters the
 * list uses. Loader 109 queries the project details of that entry. When it finishes, the entry row
 * itself is read through CvDataWriter: the tile adapter gets that row alone, and the list adapter
 * gets it together with the project cursor. Pull-to-refresh drops the loader and asks the host to
 * switch pager mode.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.adapter.WorkExpTileAdapter;
import com.bribetro.recruiterapp.adapter.WorkExperienceAdapter;
import com.bribetro.recruiterapp.cvstore.CvDataWriter;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;

public class WorkExperienceDetailsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * cvId and wrkExpId are both set from the bundle before initLoader, because onCreateLoader and
     * onLoadFinished read these fields, not loader args.
     */
    private String cvId;
    private String wrkExpId;
    private WorkExperienceAdapter adapter;
    private WorkExpTileAdapter tileAdapter;
    private boolean tileView;
    /**
     * Found through R.id.layout_container. The tile adapter and the refresh handler both call into
     * it.
     */
    private WorkExperienceHostFragment hostFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.work_exp_details, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyLoader(109);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drops the target link that the host's pager adapter set when it created this page.
        setTargetFragment(null, -1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getBundle(savedInstanceState);
        setTitle(getString(R.string.wrk_exp_title));
        // With no bundle nothing is set up: no adapter, loader or refresh listener.
        if(null != bundle) {
            RecyclerView recycler_view_it_skills = (RecyclerView) view.findViewById(R.id.recyclerView_it_skills);
            setLayoutManager(recycler_view_it_skills);

            hostFragment = (WorkExperienceHostFragment) getFragmentManager().findFragmentById(R.id.layout_container);
            cvId = bundle.getString("cvid");
            wrkExpId = bundle.getString("wrk_exp_id");

            adapter  = new WorkExperienceAdapter(getActivity());
            // Missing "is_tile_view" reads as false, which selects the list adapter.
            tileView = bundle.getBoolean("is_tile_view");

            final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);

            if(tileView){
                tileAdapter = new WorkExpTileAdapter(getActivity(), hostFragment);
                recycler_view_it_skills.setAdapter(tileAdapter);
            }else {
                adapter = new WorkExperienceAdapter(getActivity());
                recycler_view_it_skills.setAdapter(adapter);
            }


            // Started only after cvId and wrkExpId are assigned, since onCreateLoader builds its
            // selection from them.
            initLoader(109, null, this);
            swipeRefreshLayout.setRefreshing(false);

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner stops at once and loader 109 is dropped. Five ms later the
                    // host's onMenuItemClicked runs, which switches between its tile and summary
                    // pagers and rebuilds this page.
                    swipeRefreshLayout.setRefreshing(false);
                    destroyLoader(109);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                           hostFragment.onMenuItemClicked();
                        }
                    }, 5);
                }
            });

            swipeRefreshLayout.setProgressViewOffset(true, 0, -200);
        }
    }

    @Override
    public String getScreenName() {
        return "WorkExperienceScreen";
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
        if(loader.getId() == 109){
            // The Thread is used only as a Runnable: Handler.post runs it on the looper of the
            // thread that made the handler, so the query and the adapter swaps run on that thread.
            Handler handler = new Handler();
            handler.post(new Thread(new Runnable() {
                @Override
                public void run() {
                    CvDataWriter writer = new CvDataWriter(getActivity());
                    Cursor cursor = writer.queryWorkExperience(cvId, wrkExpId);
                    // A null cursor from the writer leaves both adapters unchanged.
                    if(null != cursor){
                        if(tileView){
                            tileAdapter.swapCursor(cursor);
                        }else {
                            // The entry row comes first and the project rows second.
                            Cursor[] cursorArray = new Cursor[] {cursor, data
                            };
                            adapter.swapCursors(cursorArray);
                        }
                    }
                }
            }));

        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if(id == 109){
            // Placeholders bind in order: we_id to wrkExpId, then pd_cv_id to cvId.
            String select = "we_id = ? and pd_cv_id = ?";
            String[] selectionArgs = new String[] {wrkExpId, cvId};
            CursorLoader loader = new CursorLoader(getActivity(), RecruiterProviderUris.projectDetails, null,
                    select, selectionArgs, null);
            return loader;
        }
        return null;
    }
}
