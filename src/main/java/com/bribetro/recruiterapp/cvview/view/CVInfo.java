/*
 * Dialog that shows one CV's basic details: name, id, modified and active dates, and view and
 * download counts. It reads the cv id from its "cvid" argument and queries the provider with a
 * CursorLoader of id 104. The window sits at the top of the screen, offset below the activity
 * toolbar. The report link closes this dialog and opens RResume through the target fragment, and
 * the loader is destroyed on dismiss.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.util.AppUtils;

public class CVInfo extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private String cvId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.logScreenView("CvInfoScreen",getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The y offset equals the activity toolbar's height, so the top-gravity dialog starts just
        // below it. The title feature is requested before the layout is inflated.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.TOP;
        wlp.y = getActivity().findViewById(R.id.toolbar).getHeight();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setAttributes(wlp);
        return inflater.inflate(R.layout.dialog_cv_view_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments win; savedInstanceState is used only when there are none, and with neither the
        // dialog closes straight away.
        Bundle args = getArguments() != null ? getArguments() : savedInstanceState;
        if (args == null) {
            dismiss();
        } else {
            ButterKnife.bind(this, view);
            // The bundle passed here reaches onCreateLoader, where "cvid" is read and saved into
            // cvId.
            getLoaderManager().initLoader(104, args, this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Depends on the target fragment being a BaseFragment, since the cast throws otherwise. This
     * dialog is dismissed before RResume is shown with the same cv id.
     */
    @OnClick(R.id.tv_report_resume)
    public void showReportResume() {
        dismiss();
        RResume fragment = new RResume();
        Bundle bundle = new Bundle();
        bundle.putString("cvid",cvId);
        fragment.setArguments(bundle);
        ((BaseFragment)getTargetFragment()).startDialogfragment(fragment);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Destroying loader 104 means a reopened dialog queries again rather than reusing the old
        // cursor.
        getLoaderManager().destroyLoader(104);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id,
                                         Bundle args) {
        Loader<Cursor> loader = null;

        // Only id 104 builds a loader; any other id gets null.
        if (id == 104) {
            String resumeId = args.getString("cvid");
            cvId = resumeId;
            // Selects the row whose _ID equals the cv id, passed as a bound argument rather than
            // spliced into the SQL.
            loader = new CursorLoader(
                    getActivity(),
                    RecruiterProviderUris.cvBasicDetails,
                    null,
                    BaseColumns._ID + " = ? ",
                    new String[]{resumeId},
                    null
            );
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == 104) {
            // An empty result leaves the dialog's fields as inflated.
            if (cursor.moveToFirst()) {
                bindCursor(cursor);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        //no op
    }

    //bind views
    private void bindCursor(Cursor cursor) {
        // getView is null once the view is gone, and then nothing is bound.
        View view = getView();
        if (view != null) {
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvCvId = (TextView) view.findViewById(R.id.tv_cv_id);
            TextView tvModifiedDate = (TextView) view.findViewById(R.id.tv_modified_date);
            TextView tvActiveDate = (TextView) view.findViewById(R.id.tv_active_date);
            TextView tvViewCount = (TextView) view.findViewById(R.id.tv_view_count);
            TextView tvDwnldCount = (TextView) view.findViewById(R.id.tv_dwnld_count);

            Resources resources = getContext().getResources();
            Drawable dwnldIcon = ResourcesCompat.getDrawable(resources, R.drawable.download__bt, null);
            Drawable viewsIcon = ResourcesCompat.getDrawable(resources, R.drawable.views__bt, null);
            // Icons are placed to the left of the counts.
            tvDwnldCount.setCompoundDrawablesWithIntrinsicBounds(dwnldIcon, null, null, null);
            tvViewCount.setCompoundDrawablesWithIntrinsicBounds(viewsIcon, null, null, null);

            tvName.setText(AppUtils.getStringColumn(cursor,"name"));
            tvCvId.setText(AppUtils.getStringColumn(cursor,"resume_id"));
            tvModifiedDate.setText(AppUtils.getStringColumn(cursor,"mdfied_date"));
            tvActiveDate.setText(AppUtils.getStringColumn(cursor,"activ_date"));
            tvViewCount.setText(AppUtils.getStringColumn(cursor,"viewcnt"));
            tvDwnldCount.setText(AppUtils.getStringColumn(cursor,"downloadcnt"));
        }
    }
}
