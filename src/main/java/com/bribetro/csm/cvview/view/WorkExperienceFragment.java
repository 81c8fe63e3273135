/*
 * Shows one work-experience entry of a CV inside a page built by WorkExperienceHostFragment, which
 * passes cvid, wrk_exp_id and is_tile_view in the arguments. Loader 109 queries project details
 * for that entry. When it finishes, a second cursor from CvViewWriter is fetched and given either
 * to the tile adapter alone or, together with the project cursor, to the detail adapter. A
 * swipe-to-refresh gesture passes 109 to destroyLoader and asks the host to rebuild, which
 * switches the host between its summary and tile pagers.
 */
package com.bribetro.csm.cvview.view;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.cv.adapter.WorkExperienceAdapter;
import app.cvview.CvViewWriter;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;

public class WorkExperienceFragment extends BaseFragment implements
		androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Tile and detail adapters are both named WorkExperienceAdapter but come from different
	 * packages; only the one matching isTileView is attached to the list.
	 */
	private WorkExperienceAdapter tileAdapter;
	private com.bribetro.recruiterapp.adapter.WorkExperienceAdapter detailAdapter;
	private WorkExperienceHostFragment hostFragment;
	private String cvId;
	private String wrkExpId;
	private boolean isTileView;

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		
		if(id == 109){
			return new CursorLoader(getActivity(), RecruiterProviderUris.projectDetailsCsm, null,
					"we_id = ? and pd_cv_id = ?",
					new String[] { wrkExpId, cvId },
					null);
		}
		
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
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
		// Clears the target the host set in getItem, so the saved state carries no reference to
		// the host.
		setTargetFragment(null, -1);
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getBundle(savedInstanceState);
		setTitle(getString(R.string.wrk_exp_title));
		if (bundle != null) {
			RecyclerView recList = (RecyclerView) view.findViewById(R.id.recyclerView_it_skills);
			setLayoutManager(recList);

			// The fragment in layout_container must be a WorkExperienceHostFragment or this cast
			// throws; the refresh listener later calls it.
			hostFragment = (WorkExperienceHostFragment) getFragmentManager().findFragmentById(R.id.layout_container);
			
			cvId = bundle.getString("cvid");
			wrkExpId = bundle.getString("wrk_exp_id");

			detailAdapter = new com.bribetro.recruiterapp.adapter.WorkExperienceAdapter(getActivity());
			isTileView = bundle.getBoolean("is_tile_view");
			
			final SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
			if(isTileView){
				
				tileAdapter = new WorkExperienceAdapter(getActivity(), hostFragment);
				recList.setAdapter(tileAdapter);
			}
			else{
				detailAdapter = new com.bribetro.recruiterapp.adapter.WorkExperienceAdapter(getActivity());
				recList.setAdapter(detailAdapter);
			}
			initLoader(109, null, this);
			swipeRefresh.setRefreshing(false);
			swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					swipeRefresh.setRefreshing(false);
					destroyLoader(109);
					
					// Let the host rebuild its pagers after this loader is gone
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// onMenuItemClicked checks which pager container is visible and builds
							// the other one, so each refresh switches the display mode.
							hostFragment.onMenuItemClicked();
						}
					}, 5);
				}
			});
			// A start offset of 0 and an end offset of -200 place the spinner above the top edge,
			// and every refresh also calls setRefreshing(false) first, so no spinner stays shown.
			swipeRefresh.setProgressViewOffset(true, 0, -200);
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {

		if(loader.getId() == 109){
			Handler h = new Handler();
			// Handler.post uses the Thread only as a Runnable: its run() executes on the looper of
			// the thread that created h, so the query and the cursor swap happen there rather than
			// on a new thread.
			h.post(new Thread(new Runnable() {
				
				@Override
				public void run() {
					// The loader's own cursor is not used in tile mode, and a null result from
					// queryWorkExperience leaves both adapters unchanged.
					Cursor itSkillsCursor = new CvViewWriter(getActivity()).queryWorkExperience(cvId, wrkExpId);
					if(itSkillsCursor != null){
						if(isTileView)
							tileAdapter.swapCursor(itSkillsCursor);
						else
						{
							// The work-experience cursor is placed first and the loader's
							// project-details cursor second.
							Cursor[] cursors = {itSkillsCursor, cursor};
							detailAdapter.swapCursors(cursors);
						}	
					}
						
				}
			}));
			
		}
		
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	public String getScreenName() {
		return "WorkExperienceScreen";
	}

}
