/*
 * Shows the IT skills of one CV in a list filled by loader 106. onViewCreated builds the adapter
 * and starts the loader with the fragment arguments, or with the saved state when there are no
 * arguments. onCreateLoader chooses the CSM or the plain skills URI from the "is_csm" flag and
 * filters by "cvid". onLoadFinished hands the cursor to the adapter and adds the row count to the
 * title.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.adapter.ItSkillsAdapter;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.helper.PerfLogger;

public class ITSkillsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Created in onViewCreated before initLoader, so it exists when onLoadFinished passes it the
     * cursor.
     */
    private ItSkillsAdapter skillsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.it_skills, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same id 106 that onViewCreated starts and onCreateLoader and onLoadFinished
        // check.
        destroyLoader(106);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.it_skills_title));
        PerfLogger.log("IT Skills Form Visible", true);
        RecyclerView recycler_view_it_skills = (RecyclerView) view.findViewById(R.id.recyclerView_it_skills);
        skillsAdapter  = new ItSkillsAdapter(getActivity());
        setLayoutManager(recycler_view_it_skills);
        recycler_view_it_skills.setAdapter(skillsAdapter);
        Bundle bundle = getArguments();
        // Arguments win over saved state. If both are null there is no "cvid" to query, so the
        // fragment leaves instead of starting the loader.
        if(null == bundle) {
            bundle = savedInstanceState;
        }
        if(null == bundle) {
            popBackstack();
        }else{
            initLoader(106, bundle, this);
        }
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public String getScreenName() {
        return "ITSkillsScreen";
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = null;
        // Only id 106 builds a loader; any other id gets null.
        if(id == 106){
            String where = "cv_id = ? ";
            String[] projection = null;
            String[] selectionArgs;
            String sortOder = null;
            // A missing "is_csm" counts as false and selects the plain itSkills URI. Both branches
            // bind "cvid" to the single placeholder in "cv_id = ? ".
            if (args.getBoolean("is_csm", false)) {
                selectionArgs = new String[]{args.getString("cvid")};
                uri = RecruiterProviderUris.itSkillsCsm;
            } else {
                uri = RecruiterProviderUris.itSkills;
                selectionArgs = new String[]{args.getString("cvid")};
            }
            CursorLoader loader = new CursorLoader(getActivity(),uri , projection, where, selectionArgs, sortOder);
            return loader;
        }
        return null;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if(loader.getId() == 106){
            skillsAdapter.setCursor(data);
            // The title gets the row count appended, e.g. the skills title followed by " 4" for
            // four rows.
            setTitle(getText(R.string.it_skills_title) + " " + data.getCount());
        }
    }
}
