/*
 * Shows the questionnaire of one CV in a list. onViewCreated reads "cvid" from the arguments into
 * a field, builds the adapter and starts loader 151 with no args. onCreateLoader queries the CSM
 * questionnaire URI with that field, and the callbacks swap the cursor into and out of the
 * adapter.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.adapter.QuestionnaireAdapter;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;

public class QuestionnaireFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>{

    private QuestionnaireAdapter questionnaireAdapter;
    /**
     * Set in onViewCreated before initLoader. onCreateLoader reads this field, not the loader
     * args.
     */
    private String cvId;

    @Override
    protected int getLayout() {
        return R.layout.questionnaire_view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyLoader(151);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getArguments() != null)
            cvId = getArguments().getString("cvid");
        setTitle(R.string.questionnaire);
        RecyclerView recycler_view_it_educations = (RecyclerView) view.findViewById(R.id.rv_questionnaire_full);
        questionnaireAdapter  = new QuestionnaireAdapter(getActivity(),true);
        recycler_view_it_educations.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view_it_educations.setAdapter(questionnaireAdapter);
        // Args are null because the cvid comes from the cvId field set just above.
        initLoader(151, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        if(id == 151){
            //cv_id incorrectly labelled as _id in db table
            String selection = "_id = ? ";
            String[] selectionArgs = new String[] {cvId};
            loader = new CursorLoader(getActivity(), RecruiterProviderUris.questionnaireCsm, null, selection, selectionArgs, null);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Results for any other loader id are ignored.
        if (loader.getId() == 151)
            questionnaireAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if(loader.getId() == 151) {
            // The reset loader's cursor can no longer be used, so the adapter is given null in its
            // place.
            questionnaireAdapter.swapCursor(null);
        }
    }

    @Override
    public String getScreenName() {
        return "Questionnaire View";
    }
}
