/*
 * Shows a list of job requirements read from a local content provider through cursor loaders, and
 * asks the server for pages through RequestFactory when the cache is empty or the user scrolls
 * near the end. The loaders, not the request callbacks, hand rows to the adapters, so a fetched
 * page reaches the screen only when the provider's cursor reloads. onCreate reads the arguments
 * that pick the mode: the full listing, an applied listing limited to given ids, or a notification
 * digest for a date. onViewCreated then builds the views and adapters. A search action view swaps
 * in a second list backed by rows flagged is_search = 1. The fields listOffset, hasMoreItems and
 * bookmarkedCount are shared by the loader callbacks and the paging listeners.
 */
package com.bribetro.csm.requirements.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.requirements.RequirementsDao;
import com.bribetro.csm.requirements.adapter.RequirementListAdapter;
import com.bribetro.csm.requirements.vo.RefineRequirements;
import com.bribetro.csm.requirements.vo.RequirementsSearchData;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.CacheExpiryManager;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.RequestSender;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.preferencehelper.HintAppPreference;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.util.DividerDecoration;
import com.bribetro.recruiterapp.widgets.EndlessScrollListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RequirementListing extends BaseFragment implements ServiceListener, LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Loader ids: onCreateLoader builds cursors only for these three ids and returns null for any
	 * other id.
	 */
	private static final int ALL_REQUIREMENTS_LOADER_ID = 136;
	private static final int SEARCH_REQUIREMENTS_LOADER_ID = 137;
	protected static final int PAGE_SIZE = 10;
	private static final int BOOKMARKED_REQUIREMENTS_LOADER_ID = 148;
	/**
	 * Request codes passed to RequestFactory.createRequest; onServiceBegin, onServiceEnd and
	 * onRequestError branch on them.
	 */
	private static final int CS_REQ_GET_REQUIREMENTS_CVTRACKER = 30;
	private static final int CS_REQ_BOOKMARK_LIST = 31;
	private static final int CS_REQ_SEARCH_TRACKER = 32;
	private static final int CS_REQ_BOOKMARK_ADD = 49;
	private static final int CS_REQ_BOOKMARK_REMOVE = 50;
	private static final int CS_REQ_BOOKMARKED_REQUIREMENTS = 58;
	private static final int CS_REQ_NOTIFICATION_REQUIREMENTS = 81;
	/**
	 * Compared with ErrorResult.status in onRequestError to log the no-network event.
	 */
	private static final int NO_INTERNET_CONNECTION_ERROR = 110;
	/**
	 * Set true when cached rows arrive, and set false before each page request and when a cache
	 * load holds fewer than PAGE_SIZE rows; onLoadMore requests a page only while this is true.
	 */
	protected boolean hasMoreItems = false;
	protected RequirementListAdapter requirementAdapter;
	protected EndlessScrollListener listScrollListener;
	@BindView(R.id.rv_requirement_list)
	protected RecyclerView rvRequirementList;
	RecyclerView searchRecyclerView;
	private EditText searchEditText;
	private MenuItem filterMenuItem;
	private RequirementListAdapter searchAdapter;
	private EndlessScrollListener searchScrollListener;
	private String searchText;
	private boolean createdByMe = false;
	/**
	 * An empty or "0" refineId together with createdByMe false counts as the default filter in
	 * isDefaultFilter.
	 */
	private String refineId = "0";
	private MenuItem searchMenuItem;
	private Button viewAllButton;
	private String selectedRequirementId;
	/**
	 * onLoadMore and requestService send nothing while this is true.
	 */
	private boolean requestPaused = false;
	private TextView headerTextView;
	protected ArrayList<String> notifReqIds;
	private String headerText;
	private boolean isApplied;
	/**
	 * Read from the first cached row; it is -1 in digest mode. Adding a bookmark is allowed only
	 * while this is below 3.
	 */
	private int bookmarkedCount;
	private Unbinder unbinder;
	/**
	 * The first cache load copies bookmarkedCount into bookmarkCountSnapshot and the adapter, and
	 * later loads reuse the snapshot. Digest mode starts with this true and the snapshot at -1, so
	 * the adapter receives -1.
	 */
	private boolean digestInitialized = false;
	private int bookmarkCountSnapshot = 0;
	/**
	 * The number of server rows already cached, which is where the next page starts: the cursor
	 * count minus the bookmarked rows, or the whole count when bookmarkedCount is -1.
	 */
	protected int listOffset = 0;
	private boolean isSourceNotifDigest = false;
	private String notifDate = "";
	private Timer timer = new Timer();

	private TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(final Editable editable) {
			// A cancelled Timer cannot schedule again, so it is replaced; only the last edit
			// within 1000 ms fires. For example, typing "ja" and then "jav" inside one second
			// sends a single search for "jav".
			timer.cancel();
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer thread; searchRequirements moves the request onto the UI
					// thread.
					searchText = editable.toString().trim();
					if (searchText.length() > 0) {
						searchRequirements(0, searchText);
					} else {
						// Emptied text clears the results on the UI thread; once the fragment is
						// detached getActivity() returns null, and the resulting
						// NullPointerException is caught here.
						try {
							getActivity().runOnUiThread(new Runnable() {

								public void run() {
									searchAdapter.swapCursor(null);
									clearSearch();
								}
							});
						} catch (NullPointerException e) {
							e.printStackTrace();
						}

					}
				}
			},1000);

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	};

	protected View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.item_requirement:
					// The row's tags carry its id; an is_bookmarked tag of 1 selects the
					// "Bookmarked Listing" analytics label.
					selectedRequirementId = v.getTag(R.id.item_requirement).toString();
					openRequirementInbox(v, selectedRequirementId);
					if ((Integer)v.getTag(R.string.is_bookmarked) == 1)
						AnalyticsTracker.logUserEvent("RequirementListing ", "click", "Bookmarked Listing");
					else
						AnalyticsTracker.logUserEvent("RequirementListing ", "click", "All Listing");
					break;
				case R.id.item_requirement_view:
					selectedRequirementId = v.getTag(R.id.item_requirement_view).toString();
					openRequirementInbox(v, selectedRequirementId);
					if ((Integer)v.getTag(R.string.is_bookmarked) == 1)
						AnalyticsTracker.logUserEvent("RequirementListing ", "click", "Bookmarked Listing");
					else
						AnalyticsTracker.logUserEvent("RequirementListing ", "click", "All Listing");
					break;
				case R.id.tv_requirement_source:
					String source = v.getTag(R.id.tv_requirement_source).toString();
					showSourcesDialog(AppUtils.splitCommaList(source));
					break;
				case R.id.bookmark_image:

					// A tag of 1 means the row is bookmarked, so a tap removes it. Otherwise a
					// bookmark is added only below three: with bookmarkedCount 3 the limit message
					// is shown instead.
					int isBookmarked = (int) v.getTag(R.id.bookmark_image);
					String reqId = (String) v.getTag(R.string.requirement_id);

					if (isBookmarked == 1) {
						RequestFactory.createRequest(getActivity(), CS_REQ_BOOKMARK_REMOVE, RequirementListing.this).send(reqId);
						AnalyticsTracker.logUserEvent("RequirementListing ", "click", "RemoveBookmark");
					}
					else {
						if (bookmarkedCount < 3) {
							RequestFactory.createRequest(getActivity(), CS_REQ_BOOKMARK_ADD, RequirementListing.this).send(reqId);
							AnalyticsTracker.logUserEvent("RequirementListing ", "click", "Bookmark");
						} else
							showError(getString(R.string.bookmark_limit_message));
					}

					break;
				case R.id.btn_view_all_reqs:// Open the full requirement listing
					Intent intent = new Intent(getContext(), RequirementsContainer.class);
					// FLAG_ACTIVITY_SINGLE_TOP reuses the container if it is already on top rather
					// than stacking a second one.
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					break;
				case R.id.item_search_requirement:
					// Clears the search state first; collapsing the action view then runs
					// onMenuItemActionCollapse, which shows the main list again before the inbox
					// opens.
					resetSearch();
					if (searchMenuItem != null) {
						MenuItemCompat.collapseActionView(searchMenuItem);
					}
					String id = v.getTag(R.id.item_requirement).toString();
					openRequirementInbox(v, id);
					AnalyticsTracker.logUserEvent("SearchRequirement", "click", "GoToRequirement");
					break;
				case R.id.ib_clear_search:
					clearSearch();
					break;
				default:
					break;
			}

		}

	};


	private boolean isDefaultFilter() {
		return (TextUtils.isEmpty(refineId) || "0".equals(refineId))
				&& createdByMe == false;
	}

	/**
	 * The sort fields are always 0; only the creator flag and the refine id vary.
	 */
	private RefineRequirements buildRefineRequirements() {
		RefineRequirements refineRequirements = new RefineRequirements();
		refineRequirements.createdByMe = createdByMe;
		refineRequirements.refine = refineId;
		refineRequirements.sortOrder = refineRequirements.sortBy = 0;
		return refineRequirements;
	}

	private void setupScrollListeners() {
		listScrollListener = new EndlessScrollListener(rvRequirementList.getLayoutManager()) {

			@Override
			public void onLoadMore(int currentPage, int totalItemsCount) {
				if (requestPaused) return;

				if (hasMoreItems) {
					// Cleared before sending, so further scroll events send no duplicate page
					// until onLoadFinished sets it again.
					hasMoreItems = false;

					if(isSourceNotifDigest){
						// The second argument is an end index, not a size. For example, listOffset
						// 10 sends 10 and 20; the third is the digest date ApplyRequirementsTask reads.
						requestService(CS_REQ_NOTIFICATION_REQUIREMENTS, listOffset, listOffset+ PAGE_SIZE, notifDate);
					}
					else {
						// The default filter sends the bookmark-list request with the screen
						// instance id; any other filter sends a RefineRequirements. Both use the
						// same start and end index pair.
						if (isDefaultFilter()) {
							requestService(CS_REQ_BOOKMARK_LIST,
									listOffset,
									listOffset + PAGE_SIZE, mScreenInstanceId);
						} else {
							requestService(CS_REQ_GET_REQUIREMENTS_CVTRACKER,
									listOffset,
									listOffset + PAGE_SIZE,
									buildRefineRequirements());
						}
					}
				}
			}
		};
		rvRequirementList.addOnScrollListener(listScrollListener);


		searchScrollListener = new EndlessScrollListener(searchRecyclerView.getLayoutManager()) {

			@Override
			public void onLoadMore(int currentPage, int totalItemsCount) {
				// The search list pages from its adapter's row count. For example, 10 cached
				// results send 10 and 20; nothing is sent once searchText is empty.
				searchRequirements(searchAdapter.getCursorCount(), searchText);
			}
		};

		searchRecyclerView.addOnScrollListener(searchScrollListener);
	}

	private void loadInitialData() {
		Bundle data = getArguments();
		// Without arguments the defaults stay: isApplied and isSourceNotifDigest false and
		// notifReqIds null.
		if (data != null) {
			isApplied = data.getBoolean("IS_APPLIED_REQ_LISTING");
			notifReqIds = data.getStringArrayList("notif_req_ids");
			headerText = data.getString("bundle_header");
			isSourceNotifDigest = data.getBoolean("IS_SRC_NOTIF_DIGEST");
			// Digest mode turns off the applied listing and presets the counts to -1.
			// onLoadFinished therefore uses the whole cursor count as listOffset and keeps -1 as
			// the adapter's snapshot.
			if(isSourceNotifDigest){
				isApplied = false;
				notifDate = data.getString("dateNotif");
				digestInitialized = true;
				bookmarkCountSnapshot=-1;
				bookmarkedCount=-1;

			}
		}

		// The loaders start only from this callback; expired and syncId are not read, and the
		// callback only chooses which loader to start. The applied listing needs notif_req_ids in
		// the arguments because they are turned into the loader's id list.
		new CacheExpiryManager(getContext()).checkCacheWithResult("requirement_hash"
				, new CacheExpiryManager.CacheResultListener() {
					@Override
					public void onResult(boolean expired, String syncId) {
						if (RequirementListing.this.isAdded()) {// the fragment may have been detached in the meantime
							if (isApplied) {
								Bundle args = new Bundle();
								args.putStringArray("notif_req_ids",notifReqIds.toArray(new String[notifReqIds.size()]));
								initLoader(BOOKMARKED_REQUIREMENTS_LOADER_ID, args,
										RequirementListing.this);
							} else{
								initLoader(ALL_REQUIREMENTS_LOADER_ID, null,
										RequirementListing.this);
							}

						}
					}
				}, CacheExpiryManager.CacheType.REQUIREMENTS);

	}

	@Override
	protected int getLayout() {
		// The layout depends on isApplied, which loadInitialData has already set in onCreate. The
		// resize mode set here is switched back to pan in onDestroyView.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if (isApplied) return R.layout.requirements_apply_list ;
		else
			return R.layout.requirement_listing;
	}

	@Override
	public String getScreenName() {
		return getString(R.string.req_listing);
	}

	@Override
	public boolean onBackPressed() {
		// kill all loaders
		destroyLoader(ALL_REQUIREMENTS_LOADER_ID);
		destroyLoader(SEARCH_REQUIREMENTS_LOADER_ID);
		destroyLoader(BOOKMARKED_REQUIREMENTS_LOADER_ID);
		// Leaving with a non-default filter resets it (isDefaultFilter treats a null refineId as
		// default) and clears the stored sources, so the next visit starts unfiltered.
		if (!isDefaultFilter()) {

			// reset refine id to default.
			refineId = null;
			createdByMe = false;

			RequirementsDao requirementsDao = new RequirementsDao(getActivity());
			requirementsDao.clearSources(0);
		}

		return super.onBackPressed();
	}

	private class RequirementFilterListener implements
			FilterRequirements.FilterChangeListener {
		@Override
		public void onFilterChanged(boolean createdByMe, String selectedFilterIds) {
			// Stores the chosen filter and clears the stored sources; it does not send a request
			// itself.
			RequirementListing.this.createdByMe = createdByMe;
			RequirementListing.this.refineId = selectedFilterIds;
			RequirementsDao requirementsDao = new RequirementsDao(getActivity());
			requirementsDao.clearSources(0);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		loadInitialData();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
		showLoadingIndicator(null);

		if (loaderId != ALL_REQUIREMENTS_LOADER_ID && loaderId != SEARCH_REQUIREMENTS_LOADER_ID && loaderId != BOOKMARKED_REQUIREMENTS_LOADER_ID)
			return null;

		if(loaderId == BOOKMARKED_REQUIREMENTS_LOADER_ID){
			String[] notifIds = args.getStringArray("notif_req_ids");
			// One placeholder per id of notifIds.
			return new CursorLoader(getActivity(), RecruiterProviderUris.requirements, null, "_id IN(" + TextUtils.join(",", java.util.Collections.nCopies(notifIds.length, "?")) + ") ", notifIds, null);
		}
		else {
			// The full listing reads rows with is_search "0" and the search list reads rows with
			// "1" from the same table.
			String isSearch = loaderId == ALL_REQUIREMENTS_LOADER_ID ? "0" : "1";
			return new CursorLoader(getActivity(), RecruiterProviderUris.requirements, null, "is_search = ? ", new String[]{isSearch}, null);

		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// No search or filter on the applied and notification digest listings
		if (!isApplied & !isSourceNotifDigest) {
			inflater.inflate(R.menu.requirement_list_menu, menu);
			setupSearchMenu(menu);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with getLayout's resize mode. Cancelling the timer stops a pending debounced
		// search from running after the view is gone.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		timer.cancel();
		if (unbinder != null)
			unbinder.unbind();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// searchAdapter is created only outside the applied listing, hence the null check.
		if (loader.getId() == SEARCH_REQUIREMENTS_LOADER_ID) {
			if (searchAdapter != null) searchAdapter.swapCursor(null);
		} else
			requirementAdapter.swapCursor(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.search_req:
				AnalyticsTracker.logUserEvent("RequirementListing ", "click", "SearchRequirement");
				return true;
			case android.R.id.home:
				getActivity().finish();
				return true;
			case R.id.filter_req:
				openFilter();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onRequestError(ErrorResult errorResult, int reqType) {
		hideLoadingIndicator();
		// Bookmark failures only show a message. Other failures also clear the loading rows,
		// except for the bookmarked-requirements request.
		if (reqType == CS_REQ_BOOKMARK_ADD || reqType == CS_REQ_BOOKMARK_REMOVE ) {
			showError(errorResult.message);
		} else {
			if (reqType != CS_REQ_BOOKMARKED_REQUIREMENTS) hideLoadingStates();

			if (isApplied) {
				headerTextView.setVisibility(View.GONE);
				viewAllButton.setVisibility(View.GONE);
			}

			// Both the list request and the search request log the same no-network event.
			if (errorResult.status == NO_INTERNET_CONNECTION_ERROR) {
				if (CS_REQ_BOOKMARK_LIST == reqType) {
					AnalyticsTracker.logUserEvent("RequirementListing ", "visited", "NoNetworkConnectivity");
				} else if (CS_REQ_SEARCH_TRACKER == reqType) {
					AnalyticsTracker.logUserEvent("RequirementListing ", "visited", "NoNetworkConnectivity");
				}
			}

			if (CS_REQ_BOOKMARK_LIST == reqType) initScreenStartTime();
			showRequestError(errorResult.message, errorResult.hasErrors);
		}
	}


	@Override
	protected void onRetryClicked() {
		super.onRetryClicked();
		// A retry always restarts from offset 0 in the current mode.
		if (isApplied)
			requestRequirements(0, PAGE_SIZE, notifReqIds);
		else
			requestListPage(0, PAGE_SIZE, isDefaultFilter(), isSourceNotifDigest);
	}

	@Override
	public void onServiceBegin(int reqCode) {
		// The full-screen spinner appears only when the relevant list is empty; later pages rely
		// on the adapter's loading row.
		if (reqCode == CS_REQ_SEARCH_TRACKER) {
			if (searchAdapter.getRowCount() == 0)
				showLoadingIndicator(null);
		} else {
			if (requirementAdapter.getRowCount() == 0)
				showLoadingIndicator(null);
		}
	}

	@Override
	public void onServiceEnd(Object obj, int reqCode, Object... objectsList) {
		hideLoadingIndicator();
		if (reqCode == CS_REQ_SEARCH_TRACKER) {
			// The search response object is cast to RequirementsSearchData. "No results" is shown
			// only for a first page that is empty while the search list is visible and a query is
			// set.
			RequirementsSearchData data = (RequirementsSearchData)obj;

			if (searchAdapter.getRowCount() == 0) {
				if (data.requirements.size() == 0 && searchRecyclerView.getVisibility() == View.VISIBLE
						&& !TextUtils.isEmpty(searchText)) {
					showMessage(getText(R.string.cs_req_search_no_results).toString());
				}
			}
		}
		if (reqCode != CS_REQ_BOOKMARKED_REQUIREMENTS)
			hideLoadingStates();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupViews(view);
	}

	/**
	 * Converts each id through AppUtils.parseIntegerOrZero, keeping order and duplicates.
	 */
	private ArrayList<Integer> toRequirementIds(ArrayList<String> reqIdList) {
		ArrayList<Integer> reqIds = new ArrayList<>();
		for (String stringReqId : reqIdList) {
			reqIds.add(AppUtils.parseIntegerOrZero(stringReqId));
		}
		return reqIds;
	}

	private void showRequestError(String errorMessage, boolean isHTMLSupported) {
		// Only a first page under the default filter passes the HTML flag; later pages and
		// filtered lists show a plain message.
		if (listOffset == 0 && isDefaultFilter())
			showError(errorMessage, isHTMLSupported);
		else
			showError(errorMessage);
	}


	protected void setupViews(View view) {
		// Binding must come before rvRequirementList is used below.
		unbinder = ButterKnife.bind(this, view);
		((AppCompatActivity)getActivity()).setSupportActionBar((Toolbar) getActivity().findViewById(R.id.toolbar));

		setHasOptionsMenu(true);
		rvRequirementList.setLayoutManager(new LinearLayoutManager(getActivity()));
		requirementAdapter = new RequirementListAdapter(getActivity().getApplicationContext(), false, isApplied,
				itemClickListener);
		rvRequirementList.setAdapter(requirementAdapter);

		// The search list, its adapter and both scroll listeners are created only outside the
		// applied listing.
		if (!isApplied) {
			setTitle(R.string.req_listing);
			searchRecyclerView = (RecyclerView) view.findViewById(R.id.rv_search_requirement);
			searchRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
			searchRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));
			searchAdapter = new RequirementListAdapter(
					getActivity(), true, false, itemClickListener);
			searchRecyclerView.setAdapter(searchAdapter);
			setupScrollListeners();
			AnalyticsTracker.logUserEvent("RequirementListing ", "visited", "Requirement Listing");
		} else {
			setTitle(R.string.apply_carousel_notif_title);
			headerTextView = (TextView) view.findViewById(R.id.tv_header);
			viewAllButton = (Button) view.findViewById(R.id.btn_view_all_reqs);
			viewAllButton.setOnClickListener(itemClickListener);
			// Without notification ids, the header and the view-all button are hidden.
			if (notifReqIds.size() > 0) {
				headerTextView.setText(headerText);
			} else {
				headerTextView.setVisibility(View.GONE);
				viewAllButton.setVisibility(View.GONE);
			}
		}

		// The digest listing always shows the view-all button, which opens the full requirement
		// container.
		if(isSourceNotifDigest){
			viewAllButton = (Button) view.findViewById(R.id.btn_view_all_reqs);
			viewAllButton.setOnClickListener(itemClickListener);
			viewAllButton.setVisibility(View.VISIBLE);
		}
	}

	private void setupSearchMenu(Menu menu) {
		searchMenuItem = menu.findItem(R.id.search_req);
		filterMenuItem = menu.findItem(R.id.filter_req);
		// Taps on the filter item go through onOptionsItemSelected, which opens the filter screen.
		filterMenuItem.setOnMenuItemClickListener(this::onOptionsItemSelected);
		View searchView = searchMenuItem.getActionView();
		searchEditText = (EditText) searchView.findViewById(R.id.et_search_action);
		ImageButton clearSearch = (ImageButton) searchView.findViewById(R.id.ib_clear_search);
		clearSearch.setOnClickListener(itemClickListener);
		setupSearchExpand(searchMenuItem);
		// The watcher is attached once here; clearSearch detaches it briefly while it empties the
		// field.
		searchEditText.addTextChangedListener(searchWatcher);

	}

	private void setupSearchExpand(MenuItem searchItem) {

		MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				// Expanding hides the filter item, swaps the main list for the search list and
				// restarts the search loader so its cursor is fresh. The soft keyboard is forced
				// open.
				filterMenuItem.setVisible(false);
				setToolbarColor(ContextCompat.getColor(getActivity(), android.R.color.white));
				rvRequirementList.setVisibility(View.GONE);
				searchRecyclerView.setVisibility(View.VISIBLE);
				restartLoader(SEARCH_REQUIREMENTS_LOADER_ID, null, RequirementListing.this);
				searchEditText.setHint(getString(R.string.search));
				searchEditText.requestFocus();
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);

				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				filterMenuItem.setVisible(true);
				// Collapsing undoes the expand: it restores the filter item, tears down the search
				// and shows the main list again.
				resetSearch();
				rvRequirementList.setVisibility(View.VISIBLE);
				searchRecyclerView.setVisibility(View.GONE);
				return true;
			}
		});
	}


	/**
	 * A full teardown of the search, unlike clearSearch: it also restores the toolbar colour,
	 * destroys the search loader, hides the keyboard and deletes the stored search rows
	 * asynchronously.
	 */
	private void resetSearch() {
		// Clear the search field and its results
		clearSearch();
		hideLoadingIndicator();
		setToolbarColor(ContextCompat.getColor(getActivity(), R.color.blue_background_color));
		destroyLoader(SEARCH_REQUIREMENTS_LOADER_ID);
		searchEditText.setText("");
		hideKeyboard();
		RequirementsDao requirementsDao = new RequirementsDao(getActivity());
		requirementsDao.deleteSearchRequirementsAsync();
	}

	private void clearSearch() {
		searchText = null;
		hideLoadingIndicator();
		searchAdapter.swapCursor(null);
		// remove the text changed listener so that clearing the text does not fire a search
		searchEditText.removeTextChangedListener(searchWatcher);
		searchEditText.setText("");
		// Add the listener back for the next search
		searchEditText.addTextChangedListener(searchWatcher);
	}

	/**
	 * Builds the inbox arguments from the tapped view's tags; each tag read here must be set, or
	 * the toString or unboxing fails. The creator line reads "Created by" followed by the added-by
	 * value and the modified date.
	 */
	private void openRequirementInbox(View v, String id) {
		RequirementInbox requirementInbox = new RequirementInbox();
		Bundle b = new Bundle();

		String requirementSource = v.getTag(R.id.tv_requirement_source).toString();
		String requirementAddedBy = v.getTag(R.id.tv_requirement_by).toString();
		String reqModifiedDate = v.getTag(R.id.tv_modified_date).toString();

		String requirementCreator = String.format("Created by %s %s", requirementAddedBy, reqModifiedDate);

		int candSourceCount = (Integer) v.getTag(R.id.add);
		String formattedCount = AppUtils.formatSourceCount(requirementSource, candSourceCount);

		b.putString("requirement_source", formattedCount);
		b.putString("requirement_id", id);
		b.putString("requirement_title",
				v.getTag(R.id.tv_requirement_title).toString());
		b.putInt("requirement_new",
				(Integer) v.getTag(R.id.tv_new_requirement));
		b.putInt("requirement_total",
				(Integer) v.getTag(R.id.tv_total_requirement));
		b.putString("requirement_creator", requirementCreator);
		b.putInt("is_bookmarked",(int) v.getTag(R.string.is_bookmarked));

		// Tag key -111 is optional; sourceList is passed only when it is set.
		Object extra = v.getTag(-111);
		if(extra!=null)
		   b.putString("sourceList", extra.toString());

		requirementInbox.setArguments(b);
		startFragment(requirementInbox, "requirement_inbox");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == ALL_REQUIREMENTS_LOADER_ID) {
			int count = cursor.getCount();
			// An empty cache resets the offset to 0 and fetches the first page in the current
			// mode, and the adapter gets a bookmark count of -1 meanwhile.
			if (count == 0) {
				listOffset = 0;
				showLoadingIndicator(null);
				requirementAdapter.setBookmarkedCount(-1);
				if(isSourceNotifDigest){
					requestListPage(listOffset, PAGE_SIZE, isDefaultFilter(), true);
				}
				else{
					requestListPage(listOffset, PAGE_SIZE, isDefaultFilter(), false);
				}
				requirementAdapter.swapCursor(cursor);
			} else {
				int oldListOffset = listOffset;
				if(cursor.moveToFirst()) {
					// The bookmarked count is read from the first row's
					// bookmarked_requirement_count column.
					bookmarkedCount = AppUtils.getIntColumn(cursor, "bookmarked_requirement_count");
				}
				// For example, 13 cached rows with 3 bookmarked give listOffset 10, so the next
				// page asks for 10 to 20. A count of -1 uses all 13 rows.
				if(bookmarkedCount == -1) {
					bookmarkCountSnapshot = bookmarkedCount;
					listOffset = count;
				}else {
					listOffset = count - bookmarkedCount;
				}

				hasMoreItems = true;

				if (!digestInitialized) {
					requirementAdapter.setBookmarkedCount(bookmarkedCount);
					bookmarkCountSnapshot = bookmarkedCount;
					digestInitialized = true;
				}
				else {
					requirementAdapter.setBookmarkedCount(bookmarkCountSnapshot);
				}


				// A search's stored rows are this table's too, so their save reloads this list as
				// well: the overlay is left to the search while a query is set.
				if (TextUtils.isEmpty(searchText))
					hideLoadingIndicator();
				// Update ui only after cursor is fetched
				hideLoadingStates();
				// Screen end time is tracked only for the first fill, which is when the offset was
				// still 0.
				if (oldListOffset == 0) trackScreenEndTime();
				// Fewer than PAGE_SIZE cached rows means the server has nothing more to page.
				if (count < PAGE_SIZE) {
					hasMoreItems = false;
				}
				// The hint waits 500 ms, so the rows are on screen before showBookmarkHint looks
				// for a row view.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						showBookmarkHint();
					}
				}, 500);
			}
			requirementAdapter.swapCursor(cursor);
		} else if (loader.getId() == SEARCH_REQUIREMENTS_LOADER_ID) {

			// Results are ignored once the query has been cleared. With a query set, onServiceEnd
			// has already hidden the spinner and may be showing that nothing matched.
			if (!TextUtils.isEmpty(searchText)) {
				searchAdapter.setCursorWithQuery(cursor, searchText);
			} else {
				hideLoadingIndicator();
			}
			hideLoadingStates();
		}

		else if (loader.getId() == BOOKMARKED_REQUIREMENTS_LOADER_ID) {
			int count = cursor.getCount();
			// When no requested ids are cached, the first page of them is fetched from the server;
			// otherwise paging continues after the cached rows.
			if (count == 0) {
				// nothing stored yet, fetch from the server
				showLoadingIndicator(null);
				requestRequirements(0, PAGE_SIZE, notifReqIds);
			} else {
				listOffset = count;
				hasMoreItems = true;
				hideLoadingIndicator();
			}
			requirementAdapter.swapCursor(cursor);
		}

	}

	private void showBookmarkHint() {
		// The hint is shown once. A user who already has bookmarks gets it marked as seen without
		// seeing it.
		if (HintAppPreference.getBookmarkHint(getContext()) || requirementAdapter.getCursorCount() <= 0) return;

		if(bookmarkedCount!=0) {
			HintAppPreference.setBookmarkHint(getContext());
			return;
		}

		AnalyticsTracker.logUserEvent("RequirementListing","Set","HelpTextShow");

		LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.hint_popup, null);
		View itemView = null;
		TextView tv = (TextView)popupView.findViewById(R.id.hint_text);
		tv.setText("Bookmark requirement to pin it on top and get new application alerts on priority.");

		TextView gotIt = (TextView)popupView.findViewById(R.id.text_gotit);

		// Finds the first child whose holder is a requirement row, skipping any other kind of
		// child, to anchor the popup on its bookmark icon.
		for (int i=0;i < requirementAdapter.getCursorCount();i++){
			if ((rvRequirementList.getChildViewHolder(rvRequirementList.getChildAt(i)) instanceof RequirementListAdapter.RequirementHolderWithHeader) ||
					(rvRequirementList.getChildViewHolder(rvRequirementList.getChildAt(i)) instanceof RequirementListAdapter.RequirementHolder)){
				itemView = rvRequirementList.getChildAt(i);
				break;
			}
		}
		View cv = itemView.findViewById(R.id.bookmark_image);
		final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popupView);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		BitmapDrawable bd= new BitmapDrawable(getContext().getResources(),
			Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		popupWindow.setBackgroundDrawable(bd);
		// The popup is shown only while the fragment's user-visible hint is set; either way, the
		// dismiss and "got it" handlers are wired below.
		if (this.getUserVisibleHint()) {
			Rect rect = new Rect();
			cv.getDrawingRect(rect);
			// Show the popup below the bookmark icon.
			popupWindow.showAsDropDown(cv);
		}

		// Any dismissal, including an outside touch, records the hint as seen.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				dismissBookmarkHint();
			}
		});

		gotIt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissBookmarkHint();
				popupWindow.dismiss();
			}
		});
	}

	private void dismissBookmarkHint() {
		HintAppPreference.setBookmarkHint(getContext());
		AnalyticsTracker.logUserEvent("RequirementListing","click","HelpTextClose");
	}

	/**
	 * Here the second argument is a page size, while onLoadMore sends an end index. Both send 0
	 * and 10 for the first page, so the two paths agree.
	 */
	private void requestListPage(int offset, int pageSize, boolean isDefaultFilter, boolean isSourceNotifDigest) {
		if (isSourceNotifDigest){
			RequestFactory.createRequest(getActivity(), CS_REQ_NOTIFICATION_REQUIREMENTS, this).send(offset, pageSize,notifDate);
		}
		else if (isDefaultFilter) {
			RequestFactory.createRequest(getActivity(), CS_REQ_BOOKMARK_LIST, this).send(offset, pageSize, mScreenInstanceId);
		} else {
			RequestFactory.createRequest(getActivity(), CS_REQ_GET_REQUIREMENTS_CVTRACKER, this)
					.send(offset, pageSize, buildRefineRequirements());
		}
	}

	private void requestRequirements(int offset, int pageSize, ArrayList<String> reqIdList) {
		// The bookmarked-requirements request takes numeric ids, so the string ids are converted
		// first.
		RequestFactory.createRequest(getActivity(), CS_REQ_BOOKMARKED_REQUIREMENTS, this).send(offset, pageSize, toRequirementIds(reqIdList));
	}

	/**
	 * Clears the loading rows of both adapters and resets both endless listeners so they can fire
	 * again.
	 */
	private void hideLoadingStates() {
		requirementAdapter.setLoadingVisible(false);
		searchAdapter.setLoadingVisible(false);
		listScrollListener.resetLoading();
		searchScrollListener.resetLoading();
	}

	/**
	 * Uses its own listener, so paging results skip this fragment's onServiceEnd. Errors are shown
	 * with the HTML flag set, and the loading row is shown before sending.
	 */
	private void requestService(int reqCode, Object... data) {
		requirementAdapter.setLoadingVisible(true);
		RequestSender requestSender = RequestFactory.createRequest(getActivity(), reqCode, new ServiceListener() {

			@Override
			public void onServiceBegin(int reqCode) {
			}

			@Override
			public void onServiceEnd(Object obj, int reqCode,
									 Object... objectsList) {
				hideLoadingStates();
			}

			@Override
			public void onRequestError(ErrorResult errorResult, int reqCode) {
				showRequestError(errorResult.message, true);
				hideLoadingStates();
			}
		});

		if (!requestPaused) {
			requestSender.send(data);
		}
	}


	/**
	 * Empty queries and a detached fragment send nothing. Only later pages show the adapter's
	 * loading row, and the request is sent with the end index offset + PAGE_SIZE.
	 */
	private void searchRequirements(final int offset, final String query) {
		if (TextUtils.isEmpty(query))
			return;
		final Activity activity = getActivity();
		if (activity == null)
			return;
		if (offset > 0) searchAdapter.setLoadingVisible(true);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked again because the runnable may run after the fragment has been detached.
				if (getActivity() == null)
					return;
				RequestFactory.createRequest(getActivity(),
						CS_REQ_SEARCH_TRACKER, RequirementListing.this)
						.send(offset, offset + PAGE_SIZE, query);

			}
		});

	}

	/**
	 * The filter screen opens with the current creator flag and refine id, and its choice comes
	 * back through RequirementFilterListener.
	 */
	private void openFilter() {
		FilterRequirements filterReq = new FilterRequirements();
		filterReq.setFilterListener(new RequirementFilterListener());
		Bundle args = new Bundle();
		args.putBoolean("show_my_requirements",
				createdByMe);
		args.putString("requirement_filter_id", refineId);
		filterReq.setArguments(args);
		startFragment(filterReq, "filter_requirements");
	}
}
