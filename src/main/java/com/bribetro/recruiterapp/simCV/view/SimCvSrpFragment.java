/*
 * Lists search results similar to one CV, whose id comes from the "cvid" argument. Loader 130
 * reads cached rows from srpTable keyed by that id. If there are none, the first page is requested
 * from the server as request 11, and later pages are fetched as the EndlessScrollListener reaches
 * the end of the RecyclerView. A failed request sets errorPending, so a retry re-requests the page
 * that failed. A click on a result's similar link runs SaveSimilarCvTask, and the position it
 * reports is passed up to the parent fragment through OnCvSelectedListener.
 */
package com.bribetro.recruiterapp.simCV.view;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.search.adapter.SRPAdapter;
import com.bribetro.recruiterapp.similarcv.db.SaveSimilarCvTask;
import com.bribetro.recruiterapp.widgets.EndlessScrollListener;

public class SimCvSrpFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {


    /**
     * Last page number sent to the server. It is 1 after onViewCreated and is used by
     * fetchFirstPage and by retry.
     */
    int page;
    private EndlessScrollListener scrollListener;
    private SRPAdapter adapter;
    private String cvId;
    private OnCvSelectedListener listener;
    /**
     * True after a failed request; it tells fetchPage to keep the page it was given instead of
     * asking the adapter.
     */
    private boolean errorPending = false;

    /**
     * Unless a failure is pending, the argument is replaced by the adapter's current page, so the
     * caller's number only matters on retry. Example: with no error pending and
     * adapter.getCurrentPage() returning 4, page 4 is requested. After page 3 fails, retry passes
     * 3, page 3 is sent and the flag is cleared. If the adapter's page is -1, paging stops without
     * any request.
     */
    private void fetchPage(int page) {

        adapter.setShowEmptyState(true);
        if (!errorPending) {
            page = adapter.getCurrentPage();
        } else {
            errorPending = false;
        }
        if (page == -1) {
            adapter.setShowEmptyState(false);
            resetPaging();
            return;

        }

        this.page = page;

        // Unlike fetchFirstPage, this callback never touches the loading indicator. Paging is
        // reset on both success and failure, so scrolling can trigger the next load.
        RequestFactory.createRequest(getActivity(), 11, new com.bribetro.recruiterapp.helper.ServiceListener() {
            @Override
            public void onServiceBegin(int requestId) {

            }

            @Override
            public void onServiceEnd(Object response, int requestId, Object... args) {
                resetPaging();
            }

            @Override
            public void onRequestError(ErrorResult error, int requestId) {

                errorPending = true;
                showError(error.message, true);
                resetPaging();

            }
        }).send(page + "", cvId);
    }

    /**
     * resetLoading lets the scroll listener fire onLoadMore again; without it, no further pages
     * would be requested.
     */
    private void resetPaging() {
        scrollListener.resetLoading();
        adapter.setShowEmptyState(false);
    }

    /**
     * Sends the field page rather than the adapter's page, and uses requestCallback, which shows
     * and hides the full loading indicator.
     */
    private void fetchFirstPage() {
        RequestFactory.createRequest(getActivity(), 11, requestCallback).send(page + "", cvId);
    }

    @Override
    protected int getLayout() {
        disableReset = true;
        return R.layout.item_sim_cv_srp;
    }

    @Override
    protected void hideLoadingIndicator() {
        // The lookups throw NullPointerException when the view is gone or the ids are absent from
        // the layout, and that case is ignored.
        try {
            View lay = getView().findViewById(R.id.rl_loading_indicator_sim);
            lay.setVisibility(View.GONE);
            lay.findViewById(R.id.progress_indicator_sim).setVisibility(View.GONE);
            lay.findViewById(R.id.loading_text_sim).setVisibility(View.GONE);
        } catch (NullPointerException e) {

        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        try {
            // The fragment passed in, which onCreate sets to the parent, must implement
            // OnCvSelectedListener or a ClassCastException is thrown.
            this.listener = (OnCvSelectedListener) childFragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(childFragment.toString() + " must implement OnSimCVAddListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs here so that listener is set before any click can reach selectCallback.
        onAttachFragment(getParentFragment());

        Bundle args = getArguments();
        cvId = args.getString("cvid");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 130) {
            // Cached results are looked up with the CV id used as the srp_key_hash value.
            return new CursorLoader(getContext(), RecruiterProviderUris.srpTable,
                    null, "srp_key_hash = ? ", new String[]{cvId}, null);
        }
        return null;
    }

    @Override
    protected void onRetryClicked() {
        super.onRetryClicked();
        adapter.setShowEmptyState(true);
        // After a failure errorPending is true, so fetchPage(page) re-sends exactly that page.
        // Page 1 goes through fetchFirstPage and its loading indicator instead.
        if (page > 1) {
            fetchPage(page);
        } else {
            fetchFirstPage();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // page is set before the loader starts, so a first-page fetch triggered from
        // onLoadFinished sends page 1.
        page = 1;
        setupRecyclerView(view);
        initLoader(130, null, this);
    }

    @Override
    protected void showLoadingIndicator(String message) {
        try {
            View lay = getView().findViewById(R.id.rl_loading_indicator_sim);
            lay.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(message)) {
                ((TextView) lay.findViewById(R.id.loading_text_sim)).setText(message);
            }
            // showMessage(null) then makes the spinner visible, and clears and hides the text
            // view.
            showMessage(null);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void showMessage(String m) {
        try {
            View lay = getView().findViewById(R.id.rl_loading_indicator_sim);
            lay.setVisibility(View.VISIBLE);
            // With no message the spinner is shown; with a message, the spinner is hidden and the
            // text is shown in its place.
            if (TextUtils.isEmpty(m)) {
                lay.findViewById(R.id.progress_indicator_sim).setVisibility(View.VISIBLE);
            } else {
                lay.findViewById(R.id.progress_indicator_sim).setVisibility(View.GONE);
            }
            TextView textView = (TextView) lay.findViewById(R.id.loading_text_sim);
            if (!TextUtils.isEmpty(m)) {
                textView.setText(m);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setText("");
                textView.setVisibility(View.GONE);
            }
        } catch (NullPointerException npe) {

        }
    }

    private ServiceListener requestCallback = new ServiceListener() {
        @Override
        public void onServiceBegin(int requestId) {
            showLoadingIndicator(null);
        }

        @Override
        public void onServiceEnd(Object response, int requestId, Object... args) {
            hideLoadingIndicator();
            resetPaging();

        }

        @Override
        public void onRequestError(ErrorResult error, int requestId) {

            hideLoadingIndicator();
            // Setting errorPending lets onRetryClicked and fetchPage repeat the failed page.
            errorPending = true;
            showMessage(error.message);
            showError(error.message, error.hasErrors);
            resetPaging();


        }
    };


    private void setupRecyclerView(View view) {
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_sim_cv_srp);
        adapter = new SRPAdapter(getActivity(), this);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        adapter.setSimilarListener(new SrpItemClickHandler());
        scrollListener = new EndlessScrollListener(list.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                if (adapter.hasMorePages()) {
                    // Page 0 is treated as 1, so the first load-more asks for page 2; fetchPage
                    // may still replace this number with the adapter's page.
                    page = (page == 0) ? 1 : page;

                    fetchPage(page + 1);
                } else {
                    adapter.setShowEmptyState(false);
                    //No more result abort
                }
            }
        };
        list.addOnScrollListener(scrollListener);
    }

    class SrpItemClickHandler implements SRPAdapter.SimilarCountListener {

        @Override
        public void onSimilarClick(String similarCvId, String csvId) {
            // The task reports a position through selectCallback, which forwards it to the parent
            // fragment.
            SaveSimilarCvTask task = new SaveSimilarCvTask(getActivity(), false, similarCvId, csvId);
            task.setListener(selectCallback);
            task.execute();
        }
    }


    private OnCvSelectedListener selectCallback = new OnCvSelectedListener() {

        @Override
        public void selectPosition(int position) {
            // listener is the parent fragment that onAttachFragment set during onCreate.
            listener.selectPosition(position);
        }
    };

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        if (loader.getId() == 130) {

            // Rows already in the table are shown at once; an empty result triggers a server fetch
            // of the first page instead.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                adapter.setCursor(cursor);
                hideLoadingIndicator();
            } else {
                //First page not available load on server
                fetchFirstPage();
            }

        }
    }

    @Override
    public String getScreenName() {
        return "SimCvSRP";
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
