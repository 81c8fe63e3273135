/*
 * Shows a list of mail templates and opens the fill-template screen for the chosen one, passing
 * along the CV ids this fragment received. When the view is created, the RecyclerView and adapter
 * are set up first, then loader 135 is started. The loader queries the template content URI and
 * hands each cursor to the adapter, so the list follows the local data. A network request with
 * action 27 is also sent once per fragment instance; its listener only shows or hides a message
 * and reports errors.
 */
package com.bribetro.recruiterapp.rmj.view;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.rmj.adapter.RmjTemplateAdapter;
import com.bribetro.recruiterapp.util.DividerDecoration;

import java.util.ArrayList;

public class SelectRmjTemplateFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private RmjTemplateAdapter templateAdapter;
    /**
     * Set in onServiceBegin and kept for the life of the fragment instance, so a later
     * onViewCreated on the same instance does not send the request again.
     */
    private boolean requestStarted = false;

    /**
     * Click listener for opening the fill template screen.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Defaults to an empty list, but getStringArrayList returns null when the key is
            // absent, so the size check below also guards against null.
            ArrayList<String> cvIds = new ArrayList<String>();
            if(getArguments() != null) {
                cvIds = getArguments().getStringArrayList("cvIds");
            }

            // The adapter is expected to store the item position as an Integer tag under this id;
            // the cast unboxes it.
            int position = (int) v.getTag(R.id.rv_rmj_template);

            FillRMJTemplate fillRMJTemplate = new FillRMJTemplate();
            Bundle bundle = new Bundle();

            // Only position 1 passes a template id and name; for any other position the bundle
            // carries just the CV ids.
            if(1 == position) {
                String templateId = (String) v.getTag(R.id.tv_template_title);
                String templateName = (String) v.getTag(R.id.ll_select_rmj_template);

                bundle.putString("template_name", templateName);
                bundle.putString("template_id", templateId);
            }
            // With no CV ids nothing happens: arguments are set and the fragment is started only
            // inside this branch.
            if (cvIds != null && cvIds.size() > 0) {
                bundle.putStringArrayList("cvIds", cvIds);
                fillRMJTemplate.setArguments(bundle);

                startFragment(fillRMJTemplate, "fill_rmj_template");
            }
        }
    };
    @Override
    protected int getLayout() {
        return R.layout.select_rmj_template;
    }

    @Override
    public String getScreenName() {
        return "SelectRMJTemplate";
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only id 135 creates a loader, a CursorLoader over the whole template URI with no
        // projection, selection or sort order.
        if (id == 135) {
           return new CursorLoader(getActivity(), RecruiterProviderUris.rmjTemplate, null, null, null, null);
        }
        return null;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if(loader.getId() == 135) {
            // Drops the adapter's reference to the old cursor before the loader closes it.
            templateAdapter.swapCursor(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.select_mail_template));
        setupRecyclerView(view);
        // Must run after setupRecyclerView, because onLoadFinished and onLoaderReset use
        // templateAdapter and would throw if it were still null.
        initLoader(135, null, this);
    }

    private void setupRecyclerView(View view) {
        RecyclerView rvRmjTemplate = (RecyclerView) view.findViewById(R.id.rv_rmj_template);
        rvRmjTemplate.setLayoutManager(new LinearLayoutManager(getActivity()));
        templateAdapter = new RmjTemplateAdapter(getActivity(), itemClickListener);
        rvRmjTemplate.addItemDecoration(new DividerDecoration(getActivity()));
        rvRmjTemplate.setAdapter(templateAdapter);
        if (!requestStarted) {
            RequestFactory.createRequest(getActivity(), 27, new ServiceStatusListener())
                    .send();
        }

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if(loader.getId() == 135) {
            templateAdapter.swapCursor(cursor);
        }
    }

    /**
     * Tracks the template request: a message is shown when it begins and hidden when it ends or
     * fails, and on failure the error text is shown as well.
     */
    private class ServiceStatusListener implements ServiceListener {
        @Override
        public void onServiceBegin(int action) {
            requestStarted = true;
            showMessage(null);
        }

        @Override
        public void onServiceEnd(Object result, int action, Object... params) {
           hideMessage();
        }

        @Override
        public void onRequestError(ErrorResult errorResult, int errorAction) {
           hideMessage();
           showError(errorResult.message);
        }
    }
}
