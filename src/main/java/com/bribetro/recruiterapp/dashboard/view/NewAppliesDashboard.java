/*
 * Dashboard card showing up to two requirements that have new applications, each with a
 * horizontal, page-snapping row of applicants. Startup runs onViewCreated, then setupViews, then
 * registerDataObserver. The cache check there starts loader 153, which loads the requirement list,
 * provided the fragment is still added. When loader 153 returns rows, populateRequirements
 * inflates one row per requirement. bindRequirementItem then gives each row loader 154 or 155 for
 * its applies and a matching adapter. When loader 153 returns nothing, or the user-reset flag is
 * set, a service request is sent. The ServiceListener callbacks then toggle the progress bar and
 * the empty card.
 */
package com.bribetro.recruiterapp.dashboard.view;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bribetro.csm.requirements.view.RequirementsContainer;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.dashboard.adapter.NewAppliesAdapter;
import com.bribetro.recruiterapp.dashboard.vo.DashboardNewAppliesData;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.database.CacheExpiryManager;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.timing.TimingLogger;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.settings.SettingsPreference;

public class NewAppliesDashboard extends BaseFragment implements ServiceListener, LoaderManager.LoaderCallbacks<Cursor> {

    @BindView(R.id.btn_view_all_reqs)
    protected Button btnViewAll;
    @BindView(R.id.no_new_applies)
    protected CardView tvEmptyView;
    @BindView(R.id.pb_new_applies_dashboard)
    protected ProgressBar progressBar;
    @BindView(R.id.new_applies_requirement_list)
    protected LinearLayout newAppliesReqList;
    @BindView(R.id.cv_no_new_applies)
    CardView cvEmptyView;
    @BindView(R.id.iv_no_new_applies)
    ImageView ivEmptyView;

    /**
     * Two adapter slots tied to loaders 154 and 155. A null slot is free for the next row bound.
     */
    private NewAppliesAdapter firstReqAdapter;
    private NewAppliesAdapter secondReqAdapter;
    /**
     * One listener shared by the card's buttons and the adapters' items. Each case reads its data
     * from view tags, so the tag keys used here must match the ones those views were given.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i;
            switch (v.getId()) {
                case R.id.ll_new_applies_view_all:
                    i = new Intent(getContext(), RequirementsContainer.class);
                    i.putExtra("is_src_dash_new_applies", true);
                    // The "view all" link carries the requirement id, its title and, under
                    // tv_more_applies, the new-apply count. The count must be an Integer, or the
                    // cast fails.
                    i.putExtra("requirement_id", v.getTag(R.id.ll_new_applies_view_all).toString());
                    i.putExtra("requirement_title", v.getTag(R.id.tv_view_all).toString());
                    i.putExtra("requirement_new", ((Integer) v.getTag(R.id.tv_more_applies)).intValue());
                    startActivity(i);
                    AnalyticsTracker.logUserEvent("Dashboard", "click", "New ApplicationsViewAll");
                    break;
                case R.id.card_view_new_apply:
                    // An applicant card holds its user id list under the cv_id string key and its
                    // requirement id under the view-all id key. The CV view opens with false as
                    // its flag.
                    String userIdList = (String) v.getTag(R.string.cv_id);
                    String reqId = (String) v.getTag(R.id.ll_new_applies_view_all);
                    startCVView(userIdList, false, reqId);
                    AnalyticsTracker.logUserEvent("Dashboard", "click", "New Applications Tuples");
                    break;
                case R.id.btn_view_all_reqs:
                    i = new Intent(getContext(), RequirementsContainer.class);
                    // SINGLE_TOP reuses the requirements screen if it is already on top.
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                    break;
                case R.id.tv_new_apply_count:
                    AnalyticsTracker.logUserEvent("Dashboard", "click", "New Applications");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Cache checker created in registerDataObserver. It decides when loader 153 starts.
     */
    CacheExpiryManager database;

	@Override
	protected int getLayout() {
		return R.layout.new_applies_dashboard;
	}

    @Override
    public String getScreenName() {
        return "Dashboard_Screen_Id";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TimingLogger.logTiming("Dashboard", false);
        // The retained instance keeps the adapter fields across configuration changes while the
        // views are rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(view);
        setupViews();
        registerDataObserver();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Caps the visible rows at two: 5 rows give 2, 1 row gives 1, and 0 rows give 0.
        int count = 2;
        if (cursor.getCount() <= 2) {
            count = cursor.getCount();
        }

        // After a user reset, the requirement list is re-requested from the service even when
        // cached rows exist.
        if(loader.getId() == 153
                && SettingsPreference.isUserReset(getContext())){
            sendAppliesRequest(0, 1);
        }

        if (count > 0) {
            if (loader.getId() == 153) {
                populateRequirements(cursor);
                // The parent must be a DashboardFragment. It receives the shown count and a ready
                // signal whenever requirements load.
                DashboardFragment dashboardFragment = (DashboardFragment) getParentFragment();
                dashboardFragment.refreshBookmarkedRequirements(count);
                dashboardFragment.markSavedSearchReady();
                AnalyticsTracker.logUserEvent("Dashboard", "Set", "New Applications");
            }
            else if (loader.getId() == 154) {
                firstReqAdapter.swapCursor(cursor);
            } else if (loader.getId() == 155) {
                secondReqAdapter.swapCursor(cursor);
            }

            // Only a non-empty cursor hides the progress bar here. Empty loaders 154 and 155 leave
            // the adapters and the spinner as they were.
            progressBar.setVisibility(View.GONE);
            
        }else {
            if (loader.getId() == 153) {
                // No cached requirements, so they are fetched through the service, and the result
                // arrives in onServiceEnd or onRequestError.
                sendAppliesRequest(0, 1);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onRequestError(ErrorResult errorResult, int requestId) {
        // An error hides both the spinner and the empty card, so nothing is shown in their place.
        // The null checks skip this when the views are not bound.
        if(progressBar != null && cvEmptyView != null) {
            progressBar.setVisibility(View.GONE);
            cvEmptyView.setVisibility(View.GONE);
        }
        AnalyticsTracker.logUserEvent("Dashboard", "Set", "No New Applications");
    }

    @Override
    public void onServiceBegin(int requestId) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onServiceEnd(Object response, int requestId, Object... params) {
        if(progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        TimingLogger.logTiming("Dashboard", true);
        DashboardNewAppliesData data = (DashboardNewAppliesData) response;

        // The empty card shows when the response is null, lacks a requirement list, or has an
        // empty list.
        if (data == null || data.requirementList == null || data.requirementList.size() <= 0) {
            cvEmptyView.setVisibility(View.VISIBLE);
        }
        else {
            cvEmptyView.setVisibility(View.GONE);
        }
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loader 153 reads all dashboard requirements. Loaders 154 and 155 read the applies of one
        // requirement, taken from the "_id" string in args, so they must be started with such a
        // bundle.
        if (id == 153) {
            return new CursorLoader(getActivity(), RecruiterProviderUris.dashNewAppliesReqs, null, null, null, null);
        } else if (id == 154 || id == 155) {
            return new CursorLoader(getActivity(), RecruiterProviderUris.dashNewApplies, null, "requirement_id =? ", new String[]{args.getString("_id")}, null);
        }

        return null;
    }

    /**
     * Fills one requirement row: its name, an "N NEW" label and a horizontal snapping list. It
     * then gives the row the first free adapter slot and starts that slot's loader. The first call
     * takes 154, the second takes 155, and a call with both slots taken replaces the first slot.
     */
    private void bindRequirementItem(View item, Cursor cursor) {
        String reqName = AppUtils.getStringColumn(cursor, "name");
        TextView tvReqName = item.findViewById(R.id.tv_new_apply_name);
        tvReqName.setText(reqName);

        TextView newApplyCount = item.findViewById(R.id.tv_new_apply_count);
        int count = AppUtils.getIntColumn(cursor, "new_applications");
        newApplyCount.setText(count + " NEW");
        newApplyCount.setOnClickListener(clickListener);

        RecyclerView requirementRecyclerView = item.findViewById(R.id.rv_new_applies_dashboard);
        attachFlingHelper(requirementRecyclerView);
        requirementRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        requirementRecyclerView.setItemAnimator(new DefaultItemAnimator());

        Bundle loaderBundle = new Bundle();
        String reqId = AppUtils.getStringColumn(cursor, "_id");
        loaderBundle.putString("_id", reqId);

        if (firstReqAdapter == null) {
            firstReqAdapter = new NewAppliesAdapter(getActivity(), clickListener, reqId, reqName, count);
            requirementRecyclerView.setAdapter(firstReqAdapter);
            initLoader(154, loaderBundle, NewAppliesDashboard.this);
        } else if (secondReqAdapter == null) {
            secondReqAdapter = new NewAppliesAdapter(getActivity(), clickListener, reqId, reqName, count);
            requirementRecyclerView.setAdapter(secondReqAdapter);
            initLoader(155, loaderBundle, NewAppliesDashboard.this);
        } else {
            firstReqAdapter = new NewAppliesAdapter(getActivity(), clickListener, reqId, reqName, count);
            requirementRecyclerView.setAdapter(firstReqAdapter);
            initLoader(154, loaderBundle, NewAppliesDashboard.this);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All three loaders are destroyed with the view. A recreated view starts them again
        // through registerDataObserver and bindRequirementItem.
        destroyLoader(153);
        destroyLoader(154);
        destroyLoader(155);
    }

    private void attachFlingHelper(RecyclerView requirementRecyclerView) {
        // PagerSnapHelper settles each fling on a single applicant card.
        SnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
        snapHelper.attachToRecyclerView(requirementRecyclerView);
        requirementRecyclerView.setOnFlingListener(snapHelper);
    }

    private void populateRequirements(Cursor cursor) {
        int index = 0;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Cleared first, so a reload replaces the rows (and their adapters) rather than appending to them.
        newAppliesReqList.removeAllViews();
        // Slots and child loaders are cleared so the rows bound below get new adapters, and
        // loaders 154 and 155 are created with this cursor's requirement ids.
        firstReqAdapter = secondReqAdapter = null;
        destroyLoader(154);
        destroyLoader(155);
        // at most two requirements are shown
        while (cursor.moveToPosition(index)) {
            if (index >= 2) {
                break;
            }

            View item = inflater.inflate(R.layout.new_applies_dash_item, null);
            bindRequirementItem(item, cursor);
            newAppliesReqList.addView(item, index);
            index++;
        }
        
        // The list is made visible only when at least one row was added.
        if (index > 0) {
            newAppliesReqList.setVisibility(View.VISIBLE);
        }

        progressBar.setVisibility(View.GONE);
        cvEmptyView.setVisibility(View.GONE);
    }

    private void sendAppliesRequest(int caller, int callerID) {
        // The request goes out with this fragment as its listener and the screen instance id, so
        // results return to onServiceBegin, onServiceEnd or onRequestError.
        RequestFactory.createRequest(getActivity(), 64, this).send(caller, callerID, mScreenInstanceId);
    }

    private void setupViews() {
        btnViewAll.setOnClickListener(clickListener);
        progressBar.setVisibility(View.VISIBLE);
        // Sets the image shown inside the empty card.
        ivEmptyView.setImageDrawable(AppUtils.getDrawableById(getContext(),R.drawable.no_applications));
    }

    private void registerDataObserver() {
        database = new CacheExpiryManager(getContext());
        database.checkCacheWithResult("new_applies_req_hash", new CacheExpiryManager.CacheResultListener() {
            @Override
            public void onResult(boolean isExpired, String orgHash) {
                // The listener starts loader 153 whether or not the cache expired. The isAdded
                // check skips it when the result arrives after the fragment has left its activity.
                if(isAdded()){
                    initLoader(153, null, NewAppliesDashboard.this);
                }
            }
        }, CacheExpiryManager.CacheType.DASH_NEW_APPLIES_REQS);
    }
}
