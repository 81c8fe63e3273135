/*
 * Lists resumes read through a cursor loader, passes the one the user taps to a registered
 * listener, then closes itself. Once the view exists, the list is built with a null cursor and
 * loader 116 is started. The finished cursor is swapped into the adapter, and a loader reset swaps
 * in null so the adapter lets go of the old cursor. A tap reports the id and name with shouldClose
 * true, then pops the back stack.
 */
package com.bribetro.recruiterapp.search.view;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.search.adapter.ActiveResumesAdapter;

public class ResumeActiveInFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>{
	
	private ActiveResumesAdapter adapter;
	private ResumeSelectionListener listener;
	
	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle ) {
		
		// Only loader id 116 is served and any other id gets null, which matches the id checks in
		// onLoadFinished and onLoaderReset.
		if (loaderId == 116) {
			return new CursorLoader( getActivity(), RecruiterProviderUris.resumeActive, null, null, null, null);
		}
		return null ;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View activeResumes = inflater.inflate(R.layout.resume_active_in, container, false);
		return activeResumes;
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if( loader.getId() == 116 ) {
			adapter.swapCursor(null);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		PerfLogger.log("Select Resume Active In Form Visible", true);
		setTitle(getString(R.string.resume_active_in));
		setupRecyclerView( view );
		// Must come after setupRecyclerView, because the loader callbacks swap cursors into the
		// adapter that it creates.
		initLoader(116, null, this);
	}

	private void setupRecyclerView( View view ) {
		RecyclerView recycleResumeActive = (RecyclerView) view.findViewById(R.id.recycle_resume_active);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recycleResumeActive.setLayoutManager(layoutManager);
		recycleResumeActive.setHasFixedSize(true);
		// Starts with no cursor, so the list stays empty until onLoadFinished swaps one in.
		adapter = new ActiveResumesAdapter( getActivity() , null );
		adapter.setCallback( new ActiveResumesAdapter.ResumeClickCallback() {
			@Override
			public void onResumeClick(String resumeId, String resumeName) {
				// A tap with a missing id or name, or made before setSelectionListener was called,
				// does nothing and leaves the screen open.
				if( resumeId != null && resumeName != null && listener != null ) {
					listener.onResumeSelected(resumeId, resumeName, true);
					getActivity().getSupportFragmentManager().popBackStack();
				}
			}
		} );
		recycleResumeActive.setAdapter(adapter);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if( loader.getId() == 116 ) {
			adapter.swapCursor( cursor );
		}
	}
	
	public void setSelectionListener( ResumeSelectionListener listener ) {
		// A null argument is ignored, so any listener set earlier stays in place.
		if( null != listener ) this.listener = listener ;
	}

	@Override
	public String getScreenName() {
		return "ResumeActivityInScreen";
	}
}
