/*
 * Shows the header card of one similar CV. The CV id arrives in the fragment arguments under
 * "cvid", the views are bound once the view exists, and loader 128 then queries the simCvHeader
 * table for that id. When the cursor arrives, only its first row is used; it fills the name,
 * designation, photo, salary, experience and location views.
 */
package com.bribetro.recruiterapp.simCV.view;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.baseView.ImageLoader;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.widgets.CircularImageView;

/**
 * Header fragment for displaying a similar cv
 */

public class SimCVHeaderFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>{


    @BindView(R.id.tv_sim_name)
    TextView tvName;

    @BindView(R.id.tv_sim_desg)
    TextView tvDesignation;

    @BindView(R.id.iv_sim_circular)
    CircularImageView ivProfIcn;

    @BindView(R.id.tv_experience)
    TextView tvExperience;

    @BindView(R.id.tv_salary)
    TextView tvSalary;

    @BindView(R.id.tv_current_location)
    TextView tvLocation;

    String cvId;


    @Override
    protected int getLayout() {
        disableReset = true;
        return R.layout.sim_cv_header;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null and should hold "cvid"; createHeaderFragment in
        // SimilarCvFragment supplies it.
        Bundle args = getArguments();
        cvId = args.getString("cvid");
    }

    @Override
    public String getScreenName() {
        return "a";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before initLoader, because onLoadFinished writes straight into the
        // bound view fields.
        ButterKnife.bind(this, getView());
        //Load data from cursor
        initLoader(128, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        if (loaderId == 128) {
            // cvId is bound as the single selection parameter, so the cursor holds rows for this
            // CV only.
            return new CursorLoader(getContext(), RecruiterProviderUris.simCvHeader,
                    null, "cv_id = ? ", new String[]{cvId}, null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if(loader.getId() == 128) {

            // An empty cursor leaves every view untouched, and any rows after the first are
            // ignored.
            if( cursor.moveToFirst()) {

                tvName.setText(AppUtils.getStringColumn(cursor , "name"));
                // Only the designation goes through setTextOrHide, so a missing value hides that
                // view instead of leaving it blank.
                AppUtils.setTextOrHide(tvDesignation , AppUtils.getStringColumn(cursor , "designation"));
                ImageLoader.loadProfileImage(ivProfIcn , AppUtils.getStringColumn(cursor , "image_id"));
                tvSalary.setText(AppUtils.getStringColumn(cursor , "salary"));

                tvExperience.setText(AppUtils.getStringColumn(cursor , "experience"));
                tvLocation.setText(AppUtils.getStringColumn(cursor , "location"));
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
