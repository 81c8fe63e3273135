/*
 * Fills a dashboard card with requirement rows read from the content provider, and falls back to a
 * network request and an empty-state card. onViewCreated prepares the views and runs a cache check
 * whose callback starts the cursor loader. onLoadFinished then either sends request 63 (when the
 * cursor is empty or the user was reset) or inflates the rows. The network callbacks only toggle
 * the progress bar and the empty-state card, so rows are built only from loader cursors. Each row
 * stores its values as view tags, which the shared click listener and openRequirement read back
 * into intent extras.
 */
package com.bribetro.recruiterapp.dashboard.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bribetro.csm.requirements.view.RequirementsContainer;
import com.bribetro.csm.requirements.vo.RequirementsData;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.CacheExpiryManager;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.settings.SettingsPreference;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.Locale;

public class BookmarkedRequirmentsDashboard extends BaseFragment
        implements ServiceListener, LoaderManager.LoaderCallbacks<Cursor> {

    @BindView(R.id.rv_requirement_list)
    protected LinearLayout rvRequirementList;

    @BindView(R.id.progress_requirements_dashboard)
    protected ProgressBar progressBar;

    @BindView(R.id.tv_header)
    protected TextView tvHeader;

    @BindView(R.id.btn_view_all_reqs)
    protected Button btnViewAll;

    @BindView(R.id.cv_no_requirement_found)
    CardView cvNoRequirementFound;

    /**
     * Cursor most recently bound into rows, kept so the next delivery can close it when a
     * different, still-open cursor replaces it.
     */
    private Cursor cursor;
    private Unbinder unbinder;

    /**
     * Single loader id used by initLoader, onCreateLoader and destroyLoader; onCreateLoader
     * returns null for any other id.
     */
    private static final int LOADER_ID_DASHBOARD = 152;

    private Drawable bookmarkDrawable,bookmarkSelectedDrawable;
    /**
     * Upper bound on the rows bound per load; it starts at 5, trimRequirementRows lowers it, and
     * every later bindRequirementRows call receives it.
     */
    private int visibleRowCount = 5;

    /**
     * One listener serves the rows, the source text and the View all button, dispatching on the
     * clicked view's id; the row and source cases rely on tags set in bindRequirementRow.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_requirement:
                    AnalyticsTracker.logUserEvent("Dashboard", "click", "View Requirement");
                    String reqId = v.getTag(R.id.item_requirement).toString();
                    openRequirement(v,reqId);
                    break;
                case R.id.tv_requirement_source:
                    // On the source TextView this tag holds the full comma-separated sources
                    // string. It is set only in the branch that also attaches this listener, so it
                    // is never the row's latest-source tag.
                    showSourcesDialog(AppUtils.splitCommaList(v.getTag(R.id.tv_requirement_source).toString()));
                    break;
                case R.id.btn_view_all_reqs:
                    Intent intent=new Intent(getContext(),RequirementsContainer.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    AnalyticsTracker.logUserEvent("Dashboard", "click", "View All");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Keeps 5 - visibleNewAppliesCount rows and removes the rest from the end. With 2 new applies
     * the limit becomes 3, so the children at index 3 and 4 are removed one by one at index 3. The
     * new limit also applies to every later load.
     */
    public void trimRequirementRows(int visibleNewAppliesCount) {
        visibleRowCount = 5 - visibleNewAppliesCount;
        while (rvRequirementList.getChildCount() > visibleRowCount && rvRequirementList != null) {
            rvRequirementList.removeViewAt(visibleRowCount);
        }
    }

    @Override
    public String getScreenName() {
        return "Dashboard_Screen_Id";
    }

    @Override
    public boolean onBackPressed() {
        destroyLoader(LOADER_ID_DASHBOARD);
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as cursor and visibleRowCount across
        // configuration changes while the view is recreated.
        setRetainInstance(true);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        switch (id) {
            case LOADER_ID_DASHBOARD:
                // Null projection, selection and sort order ask for every column and row of
                // dashboardReqs in the provider's default order; bindRequirementRow reads the
                // columns by name.
                return new CursorLoader(getActivity(), RecruiterProviderUris.dashboardReqs, null, null, null, null);
            default:
                return null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bindings are released only when they were made; unbinder stays null if onViewCreated
        // never ran.
        destroyLoader(LOADER_ID_DASHBOARD);

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onRequestError(ErrorResult errorResult, int requestId) {


        if (isAdded()) {
        	
        	// When isATRunning reports true, the progress bar stays visible and
        	// showNoRequirementState changes nothing, because it ignores a true argument; only the
        	// first statement belongs to the if.
        	boolean isATRunning = LoginPrefernce.isATRunning(getContext());
        	
        	if (!isATRunning)
            progressBar.setVisibility(View.GONE);
            
            showNoRequirementState(isATRunning);

        }
    }

    @Override
    protected void onRetryClicked() {
        super.onRetryClicked();
        // Retry repeats the request made after an empty load: offset 0, limit 4.
        requestRequirements(0, 4);
    }

    @Override
    public void onServiceBegin(int requestId) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onServiceEnd(Object result, int requestId, Object... params) {
        if (isAdded()) {
            progressBar.setVisibility(View.GONE);
            // Only visibility changes here. The empty-state card is hidden when either
            // bookmarkedRequirements or requirements is non-empty, and shown for a null result, a
            // null list or two empty lists; rows are never built from this result.
            RequirementsData requirements = (RequirementsData) result;

            if (requirements != null) {

                if (requirements.requirementList != null) {
                    if (requirements.requirementList.bookmarkedRequirements != null && requirements.requirementList.bookmarkedRequirements.size() > 0) {
                        cvNoRequirementFound.setVisibility(View.GONE);
                    } else if (requirements.requirementList.requirements != null && requirements.requirementList.requirements.size() > 0) {
                        cvNoRequirementFound.setVisibility(View.GONE);
                    } else {
                        showNoRequirementState(false);
                    }

                } else
                    showNoRequirementState(false);
            } else
                showNoRequirementState(false);

            AnalyticsTracker.logUserEvent("Dashboard", "Set", "Bookmarked Requirements");

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(view);
        setupViews();
        CacheExpiryManager cacheExpiryManager = new CacheExpiryManager(getContext());
        // The loader starts only after the cache check reports back and only if the fragment is
        // still attached; the callback's forceSync and hash values do not change that.
        cacheExpiryManager.checkCacheWithResult("dash_bookmarked_reqs_hash", new CacheExpiryManager.CacheResultListener() {
            @Override
            public void onResult(boolean forceSync, String hash) {
                if (isAdded()) {
                    initLoader(LOADER_ID_DASHBOARD, null, BookmarkedRequirmentsDashboard.this);
                }
            }
        }, CacheExpiryManager.CacheType.DASH_BOOKMARKED_REQS);


    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An empty cursor or a user reset triggers a network request instead of binding, and the
        // previous cursor and rows stay as they were.
        if (data.getCount() == 0 || SettingsPreference.isUserReset(getContext())) {
            requestRequirements(0, 4);
        } else {

            // The old cursor is closed only when it differs from the new one and is still open, so
            // a redelivered cursor stays usable.
            if (this.cursor != null && this.cursor != data && !this.cursor.isClosed()) {
                this.cursor.close();
            }
            this.cursor = data;
            bindRequirementRows(data, visibleRowCount);

            ((DashboardFragment) getParentFragment()).markRecentSearchReady();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    protected int getLayout() {
        return R.layout.requirements_dashboard;
    }

    /**
     * Loads and tints the bookmark drawables before any row is bound and shows the progress bar,
     * which stays until rows are bound or a service callback hides it.
     */
    private void setupViews() {
        AppUtils.getDrawableById(getContext(), R.drawable.source);
        bookmarkDrawable = AppUtils.getDrawableById(getContext(),R.drawable.bookmark);
        bookmarkSelectedDrawable = AppUtils.getDrawableById(getContext(),R.drawable.bookmark_sel);
        AppUtils.dpToPx(getContext(), 10.0f);
        bookmarkDrawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.bookmark_dark), PorterDuff.Mode.SRC_ATOP);
        bookmarkSelectedDrawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.bookmark_dark), PorterDuff.Mode.SRC_ATOP);
        btnViewAll.setOnClickListener(clickListener);
        tvHeader.setText(getString(R.string.requirements));
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the list from scratch, binding cursor positions from 0 until the cursor ends or
     * limit rows exist. With 8 rows and limit 3, positions 0 to 2 are bound and View all is shown;
     * with an empty cursor View all keeps its previous visibility.
     */
    private void bindRequirementRows(Cursor data, int limit) {

        LayoutInflater rowInflater = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        int row = 0;
        rvRequirementList.setVisibility(View.VISIBLE);
        rvRequirementList.removeAllViews();

        while (data.moveToPosition(row) && row < limit) {
            // Inflating with a null parent drops the row layout's own layout params, so addView
            // gives the row LinearLayout defaults.
            View requirementRow = rowInflater.inflate(R.layout.requiremen_row_content, null);
            bindRequirementRow(requirementRow, data);
            rvRequirementList.addView(requirementRow,row);
            ++row;
        }
        if (row>0) {
            btnViewAll.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Stores each column as a view tag so that openRequirement can rebuild the intent from the row
     * alone, without the cursor.
     */
    private void bindRequirementRow(View row, Cursor cursor) {

        String reqName = AppUtils.getStringColumn(cursor, "name");
        int totalSources = AppUtils.getIntColumn(cursor,"additional_source");
        String latestSource = AppUtils.getStringColumn(cursor,"latest_source");
        int isBookmarked = AppUtils.getIntColumn(cursor,"is_bookmarked");
        String id = AppUtils.getStringColumn(cursor,"_id");
        String sources = AppUtils.getStringColumn(cursor,"sources");

        row.setOnClickListener(clickListener);

        row.setTag(R.id.item_requirement,id);
        // Full source list of the requirement, read back when the row is opened
        row.setTag(-111,sources);
        // On the row this key holds latest_source, while the same key on the source TextView holds
        // the full sources list.
        row.setTag(R.id.tv_requirement_source, latestSource);
        row.setTag(R.id.add, totalSources);
        row.setTag(R.string.is_bookmarked,isBookmarked);

        ((TextView) row.findViewById(R.id.tv_requirement_title)).setText(reqName);
        row.setTag(R.id.tv_requirement_title, reqName);


        ((ImageView)row.findViewById(R.id.bookmark_image)).setImageDrawable((isBookmarked == 1 ? bookmarkSelectedDrawable : bookmarkDrawable));


        // Source text cases, with latest source X: 0 sources shows X; 3 sources with no latest
        // shows "3 Sources"; 1 source with X shows "X + 1 Source"; 0 sources and no latest hides
        // the view. Only the combined form is clickable.
        String sourceWord = totalSources > 1 ? "Sources" : "Source";
        TextView txRequirementSource = (TextView) row.findViewById(R.id.tv_requirement_source);
        if(totalSources == 0 && TextUtils.isEmpty(latestSource)){
            txRequirementSource.setVisibility(View.GONE);
        }else{
            txRequirementSource.setVisibility(View.VISIBLE);
            if (totalSources == 0 && !TextUtils.isEmpty(latestSource)) {
                txRequirementSource.setText(String.format("%s", latestSource));
            } else if (totalSources > 0 && TextUtils.isEmpty(latestSource)) {
                txRequirementSource.setText(String.format(Locale.ENGLISH, "%d " + sourceWord, totalSources));
            } else {
                txRequirementSource.setText(String.format(Locale.ENGLISH, "%s + %d " + sourceWord, latestSource, totalSources));
                txRequirementSource.setOnClickListener(clickListener);
                txRequirementSource.setTag(R.id.tv_requirement_source, sources);
            }
        }

        bindRequirementCounts(row, cursor);
    }

    /**
     * Fills the by-line and the status text, and stores the creator, the date and both counts as
     * tags that openRequirement reads later.
     */
    private void bindRequirementCounts(View row, Cursor cursor) {

        String createdBy = AppUtils.getStringColumn(cursor, "created_by");
        int totalApplies = AppUtils.getIntColumn(cursor,"total_applications");
        int newApplies = AppUtils.getIntColumn(cursor,"new_applications");
        String updatedOn = AppUtils.getStringColumn(cursor,"updated_on");

        String modifiedBy = String.format("by %s, %s",createdBy,updatedOn);

        row.setTag(R.id.tv_requirement_by,createdBy);
        row.setTag(R.id.tv_modified_date,updatedOn);
        row.setTag(R.id.tv_new_requirement,newApplies);
        row.setTag(R.id.tv_total_requirement,totalApplies);


        TextView byName = (TextView)row.findViewById(R.id.tv_requirement_by);
        TextView statusView = (TextView)row.findViewById(R.id.tv_requirement_status);

        String span ="\n";

        byName.setText(modifiedBy);
        if(newApplies!=0) {
            // The bold span runs from the first newline to the first slash of the formatted
            // req_numbers text.
            SpannableStringBuilder str = new SpannableStringBuilder(getString(R.string.req_numbers, newApplies, totalApplies));
            String string = str.toString();
            int from = string.indexOf("/");
            int to = string.indexOf(span);
            str.setSpan(new StyleSpan(Typeface.BOLD), to, from, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            statusView.setText(str);
        }else{
            // With no new applies the status takes two lines, so a total of 12 gives "Total" and
            // then "12"; unlike the source text, this uses the default locale.
            statusView.setText(String.format("Total\n%d",totalApplies));
        }
    }


    /**
     * Does nothing when the fragment is detached or when a true argument says requirements are
     * still processing. Otherwise it fills and shows the empty card, hides the list and View all,
     * and asks a DashboardFragment parent to hide new applies.
     */
    private void showNoRequirementState(boolean isProcessingRequirement) {

        if (isAdded() && !isProcessingRequirement) {
            AnalyticsTracker.logUserEvent("Dashboard", "click", "No Requirement");
            cvNoRequirementFound.setVisibility(View.VISIBLE);
            ((ImageView) cvNoRequirementFound.findViewById(R.id.iv_no_new_applies)).setImageDrawable(AppUtils.getDrawableById(getContext(),R.drawable.ic_no_requirement));
            TextView tvTitle = (TextView) cvNoRequirementFound.findViewById(R.id.tv_no_new_applies_title);
            TextView tvMessage = (TextView) cvNoRequirementFound.findViewById(R.id.tv_no_new_applies_msg);
            tvTitle.setText(getString(R.string.dashboard_no_requirement_header));
            tvMessage.setText(getString(R.string.dashboard_no_requirement_message));
            tvTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            BaseFragment parentFragment = (BaseFragment)getParentFragment();

            if (parentFragment instanceof DashboardFragment)
                ((DashboardFragment)parentFragment).hideNewApplies();

            rvRequirementList.setVisibility(View.GONE);
            btnViewAll.setVisibility(View.GONE);


        }
    }

    private void requestRequirements(int offset,int limit) {

        // Results arrive through this fragment's ServiceListener callbacks; mScreenInstanceId is
        // inherited.
        RequestFactory.createRequest(getActivity(), 63, this).send(offset,limit,mScreenInstanceId);

    }



    /**
     * Rebuilds the requirement details from the row's tags. The int casts need the Integer tags
     * set in bindRequirementRow and bindRequirementCounts, so only rows bound there can be opened.
     */
    private void openRequirement(View view, String id) {

        Intent intent = new Intent(getActivity(), RequirementsContainer.class);


        String createdInfo = String.format("Created by %s %s", view.getTag(R.id.tv_requirement_by).toString(), view.getTag(R.id.tv_modified_date).toString());
        String sources = view.getTag(R.id.tv_requirement_source).toString();
        int totalSources = (int)view.getTag(R.id.add);

        intent.putExtra("is_new_req_inbox", true);
        intent.putExtra("requirement_source", AppUtils.formatSourceCount(sources, totalSources));
        intent.putExtra("requirement_id", id);
        intent.putExtra("requirement_title", view.getTag(R.id.tv_requirement_title).toString());
        intent.putExtra("requirement_new", (int) view.getTag(R.id.tv_new_requirement));
        intent.putExtra("requirement_total", (int) view.getTag(R.id.tv_total_requirement));
        intent.putExtra("requirement_creator", createdInfo);
        intent.putExtra("is_bookmarked",(int)view.getTag(R.string.is_bookmarked));


        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("sourceList",view.getTag(-111).toString());

        startActivity(intent);
    }
}
