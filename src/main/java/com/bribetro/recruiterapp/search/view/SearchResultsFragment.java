/*
 * Shows a paged list of candidate search results that is read from a local content provider table
 * and filled from the server when that table has no rows for the current search. onViewCreated
 * reads the fragment arguments into either a SearchPojo or a search or agent id. setupResultsList
 * then builds the RecyclerView, and ensureKeyHash resolves a key hash before loader 117 queries
 * rows whose srp_key_hash matches. onLoadFinished binds the cursor or, when it is empty, calls
 * fetchResults, whose request id follows from which argument set was present; an endless scroll
 * listener then asks for further pages through loadNextPage. Server error 185 leads through
 * fetchSubUsers to a sub-user dialog whose choice comes back via onActivityResult with request
 * code 123 and triggers a fresh fetch.
 */
package com.bribetro.recruiterapp.search.view;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.analytics.UserBehaviourTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.baseView.FabUtil;
import com.bribetro.recruiterapp.dashboard.view.DashboardFragment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.folder.view.CreateFolderDialog;
import com.bribetro.recruiterapp.helper.JsonHelper;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.RequestSender;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.preferencehelper.HintAppPreference;
import com.bribetro.recruiterapp.preferencehelper.UserPreference;
import com.bribetro.recruiterapp.search.adapter.SRPAdapter;
import com.bribetro.recruiterapp.search.service.SaveSearchMenuHelper;
import com.bribetro.recruiterapp.search.service.SearchRepository;
import com.bribetro.recruiterapp.search.vo.SRPTuples;
import com.bribetro.recruiterapp.search.vo.SearchPojo;
import com.bribetro.recruiterapp.search.vo.SubUserPojo;
import com.bribetro.recruiterapp.similarcv.db.SaveSimilarCvTask;
import com.bribetro.recruiterapp.similarcv.db.SimilarCvStore;
import com.bribetro.recruiterapp.timing.TimingLogger;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.widgets.EndlessScrollListener;
import com.bribetro.userbehaviourtracker.pojo.UbaEvent;

import java.text.NumberFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as its own cursor loader callback; only loader id 117 is handled, other ids get a null
 * loader and are ignored in the finish and reset callbacks.
 */
public class SearchResultsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private RecyclerView recyclerView;
	private SRPAdapter searchAdapter;

	/**
	 * Holds the id from either the "searchId" or the "agentId" argument; it stays null when the
	 * fragment was opened with search parameters, and paging and saving then use the adapter's
	 * search id instead.
	 */
	private String searchId;
	private String title;
	/**
	 * Created in setupResultsList; resetLoadMore dereferences it, so it must exist before any load
	 * finishes.
	 */
	public EndlessScrollListener scrollListener;

	private SaveSearchMenuHelper menuHelper;

	/**
	 * Adapter position of the last clicked profile, reapplied in onLoadFinished after the view has
	 * been recreated.
	 */
	private int scrollPosition;
	private SearchPojo searchParams;
	/**
	 * When any of these three flags is set, loader 117 keys rows by searchId instead of the
	 * computed hash; savedSearch or deepLinkSearch also select request 21 in fetchResults.
	 */
	private boolean recentSearch;
	private boolean savedSearch;
	private boolean deepLinkSearch;
	private boolean viewDestroyed = false;
	/**
	 * Set from the "search_srp" argument; turns the FAB into an edit button and makes
	 * onBackPressed return true at once.
	 */
	private boolean refineMode;
	/**
	 * Lets trackScreenEndTime run only for the first non-empty cursor.
	 */
	private boolean firstLoad = true;
	/**
	 * Hash returned by SearchRepository.cacheSearchAsync; once set, retries restart the loader
	 * with it instead of caching the search again.
	 */
	private String keyHash;

	/**
	 * Total hit count taken from the server reply or the cursor's total_entry column; paging stops
	 * once the loaded item count reaches it.
	 */
	private int totalResults = 0;
	private PopupWindow hintPopup;

	private FabUtil fabUtil;
	private RelativeLayout rootLayout;
	private FloatingActionButton fab;
	private Menu optionsMenu;
	private LinearLayout limitExceededLayout;
	/**
	 * Created once; later 185 errors show no second dialog while this reference is set.
	 */
	SubUserDialogFragment subUserDialog;
	private String userName;
	/**
	 * Cleared after a paging error is shown and set again by the next successful page, so a run of
	 * failures produces a single message.
	 */
	private boolean canLoadMore = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setToolbarProperties(getString(R.string.profiles));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 123 is the one given to the sub-user dialog in showSubUserDialog; its
		// result carries the chosen user name, after which the search is fetched again and a
		// snackbar names that user.
		if (requestCode == 123) {
			userName = data.getStringExtra("userName");
			DashboardFragment dashboard = new DashboardFragment().getSelf();
			if (dashboard != null)
				dashboard.setUserVisibility(false);
			fetchResults();
			showSubUserSnack();
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * In refine mode true is returned at once. Otherwise, when a FAB menu has been built and the
	 * FAB is hidden, the menu is closed and false is returned; every other case returns true.
	 */
	@Override
	public boolean onBackPressed() {
		if (refineMode)
			return true;
		if (fabUtil != null && fab.getVisibility() == View.GONE) {
			restoreFab();
			return false;
		} else
			return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TimingLogger.logTiming("Srp List", false);
		trackScreenView(SearchResultsFragment.class.getName());
		setHasOptionsMenu(true);
	}

	/**
	 * Builds a CursorLoader over the SRP table filtered by srp_key_hash. For recent, saved or
	 * deep-link searches the key is searchId; otherwise it is the "key_hash" argument put in by
	 * restartHashLoader.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String where = null;
		String[] selectionArgs = null;
		String key = null;
		Loader<Cursor> loader = null;

		switch (id) {
		case 117:

			if (recentSearch || savedSearch || deepLinkSearch) {
				key = searchId;
			} else
				key = args.getString("key_hash");

			where = "srp_key_hash = ?";
			selectionArgs = new String[] { key };
			loader = new CursorLoader(getActivity(), RecruiterProviderUris.srpTable, null, where, selectionArgs, null);

			break;
		}
		return loader;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(R.menu.srp_cart, menu);
		optionsMenu = menu;
		// Recreated on every menu inflation with white as its colour; showDrawerHint anchors its
		// popup to this helper's cart view, so the hint needs the menu to exist.
		menuHelper = new SaveSearchMenuHelper(this, menu, ContextCompat.getColor(getContext(), R.color.white));
		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_list, container, false);
		// The indicator started here is hidden when a non-empty cursor arrives or when a request
		// finishes or fails.
		showLoadingIndicator(null);
		view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.primary_color));
		return view;
	}

	@Override
	public void onDestroy() {
		if (hintPopup != null)
			hintPopup.dismiss();
		super.onDestroy();
	}

	/**
	 * Marks the view as gone so the next non-empty cursor restores scrollPosition; the SRP loader
	 * and the cart loader are destroyed so they stop delivering to a dead view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewDestroyed = true;
		hideLoadingIndicator();
		hideMessage();
		destroyLoader(117);
		if (menuHelper != null) menuHelper.destroyCartLoader();
	}

	/**
	 * Drops the adapter's reference to the cursor the loader is about to close.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == 117)
			searchAdapter.setCursor(null);

	}

	/**
	 * The save-search item is hidden only for searches opened as saved searches.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if (savedSearch)
			menu.findItem(R.id.save_search_item).setVisible(false);
		else
			menu.findItem(R.id.save_search_item).setVisible(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the similar-CV store asynchronously on every resume.
		new SimilarCvStore(getActivity()).clearAsync();
		// Falls back to the generic title until onLoadFinished has built one that includes the
		// result count.
		if (!TextUtils.isEmpty(title))
			setTitle(title);
		else
			setTitle(getString(R.string.profiles));
		showDrawable(true);
	}

	/**
	 * A retry reruns key-hash resolution, which restarts loader 117 and, if the table is still
	 * empty, leads to a new server fetch.
	 */
	@Override
	protected void onRetryClicked() {
		super.onRetryClicked();
		ensureKeyHash();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		PerfLogger.log("SRP Form Started", true);

		Bundle b = getBundle(bundle);
		rootLayout = view.findViewById(R.id.layout_srp_list);
		fab = view.findViewById(R.id.fab_srp_actions);
		// The FAB stays hidden until a fetch completes, except in refine mode where it is shown at
		// once as an edit button.
		fab.setVisibility(View.GONE);

		Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null);
		drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		fab.setOnClickListener(new FabClickListener());
		limitExceededLayout = view.findViewById(R.id.rl_srp_limi_exceed);

		// The argument sets are checked in order: srp_param gives a parameter search, searchId a
		// recent or deep-link search, agentId a saved search; with none of them a no-results error
		// is shown.
		if (b != null) {
			if (b.containsKey("srp_param")) {
				searchParams = (SearchPojo) b.getSerializable("srp_param");
				refineMode = b.getBoolean("search_srp", false);
			} else if (b.containsKey("searchId")) {
				searchId = b.getString("searchId");
				recentSearch = b.getBoolean("recent_search_srp", false);
				deepLinkSearch = b.getBoolean("deep_link_saved_search_srp", false);

			} else if (b.containsKey("agentId")) {
				searchId = b.getString("agentId");
				if (b.containsKey("saved_search_srp"))
					savedSearch = b.getBoolean("saved_search_srp", false);
			} else
				showError(getString(R.string.srp_no_results));

			if (refineMode) {
				fab.setVisibility(View.VISIBLE);
				Drawable drawable1 = ResourcesCompat.getDrawable(getResources(), R.drawable.edit, null);
				drawable1.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
				fab.setImageDrawable(drawable1);
				fab.setContentDescription("Modify");
				fab.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_background_color, null));
			}
			// The list and loader are set up only when one of the argument sets supplied something
			// to search by.
			if (searchParams != null || searchId != null)
				setupResultsList(view);
		}
	}

	private void fetchResults() {
		showLoadingIndicator(null);
		int requestId;
		// Request 4 sends the parameter object with the screen instance id, 21 sends the saved or
		// deep-link id, and 5 asks for page "1" of searchId.
		if (searchParams != null)
			requestId = 4;
		else if (savedSearch || deepLinkSearch)
			requestId = 21;
		else
			requestId = 5;

		RequestSender requestSender = RequestFactory.createRequest(getActivity(), requestId, new ServiceListener() {

			@Override
			public void onServiceBegin(int requestId) {
				showMessage("");
			}

			@Override
			public void onServiceEnd(Object object, int requestId, Object... params) {
				hideLoadingIndicator();
				fab.setVisibility(View.VISIBLE);
				// Only requests 4 and 21 read SRPTuples here; a null result leaves totalResults
				// unchanged but still logs timing and records the view, while request 5 only hides
				// the indicator and shows the FAB.
				if (requestId == 4 || requestId == 21) {
					SRPTuples srpTuples = null;
					if (object != null) {
						srpTuples = (SRPTuples) object;
						totalResults = srpTuples.totalResults;
						if (requestId == 4)
							trackAdvancedSearch(searchParams, srpTuples.sid);
					}
					TimingLogger.logTiming("Srp List", true);
					recordSrpView();
				}
			}

			@Override
			public void onRequestError(ErrorResult errorResult, int requestId) {
				hideLoadingIndicator();
				fab.setVisibility(View.GONE);
				// Only the first error code picks the branch: 122 swaps the list for the
				// limit-exceeded panel whose link pops the back stack, 185 logs an event and looks
				// up sub-users, anything else is shown as a plain error.
				if (errorResult.errorCodes != null && errorResult.errorCodes.size() > 0) {
					if (errorResult.errorCodes.get(0) == 122) {
						limitExceededLayout.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
						((TextView)limitExceededLayout.findViewById(R.id.loading_text_header)).setText(getContext().getString(R.string.srp_limit_exceed_header));
						((TextView)limitExceededLayout.findViewById(R.id.loading_text)).setText(getContext().getString(R.string.srp_limit_exceed_error));
						ImageView imageView = limitExceededLayout.findViewById(R.id.iv_loading_empty);
						imageView.setImageDrawable(AppUtils.getDrawableById(getContext(), R.drawable.srp_limit_exceed));
						imageView.setVisibility(View.VISIBLE);
						TextView textView = limitExceededLayout.findViewById(R.id.srp_link);
						textView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								popBackstack();
							}
						});
						textView.setVisibility(View.VISIBLE);
					} else if (errorResult.errorCodes.get(0) == 185) {
						AnalyticsTracker.logUserEvent("superUserResdex", "click", "Search");
						fetchSubUsers();
					} else showError(errorResult.message, errorResult.hasErrors);
				} else
					showError(errorResult.message, errorResult.hasErrors);
			}

		});
		if (requestId == 4)
			requestSender.send(searchParams, mScreenInstanceId);
		else if (requestId == 21) {
			requestSender.send(searchId);
		} else
			requestSender.send("1", searchId);
	}

	/**
	 * Runs after a first-page reply; it is skipped once the fragment has no context, since
	 * SearchRepository needs one.
	 */
	private void recordSrpView() {
		if (getContext() == null)
			return;
		SearchRepository searchRepository = new SearchRepository(getContext());
		searchRepository.deleteSavedSearches(0);
	}

	/**
	 * Closes the expanded FAB menu and gives the main FAB its click listener back, which
	 * FabClickListener removed when it opened the menu.
	 */
	private void restoreFab() {
		fabUtil.removeFabItems();
		fab.setOnClickListener(new FabClickListener());
		fab.setVisibility(View.VISIBLE);
	}

	/**
	 * Shown after a profile is added, until the preference records it as seen; dismissing by the
	 * button or by an outside touch runs markDrawerHintSeen through the dismiss listener, so later
	 * additions skip it.
	 */
	private void showDrawerHint() {
		if (!HintAppPreference.getDrawerAddHint(getContext())) {
			AnalyticsTracker.logUserEvent("Resdex SRP", "Set", "SavetoDrawerHelpText");

			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.hint_popup, null);
			TextView msgText = layout.findViewById(R.id.hint_text);
			TextView closeText = layout.findViewById(R.id.text_gotit);

			hintPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			hintPopup.setContentView(layout);
			hintPopup.setFocusable(false);
			hintPopup.setOutsideTouchable(true);

			// for dismiss on touch outside
			hintPopup.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(),
					Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));

			// The popup is shown below the cart view only while the fragment is visible to the
			// user; otherwise it is built but not shown.
			if (getUserVisibleHint()) hintPopup.showAsDropDown(menuHelper.cartBgView);

			hintPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					markDrawerHintSeen();
				}
			});
			closeText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hintPopup.dismiss();
				}
			});
		}

	}

	private void markDrawerHintSeen() {
		HintAppPreference.setDrawerAddHint(getContext());
		AnalyticsTracker.logUserEvent("Resdex SRP", "click", "SavetoDrawerHelpTextClose");
	}

	/**
	 * Request 88 fetches sub-users; the dialog appears only when at least one available or
	 * logged-in user comes back.
	 */
	private void fetchSubUsers() {
		RequestSender requestSender = RequestFactory.createRequest(getActivity(), 88, new ServiceListener() {
			@Override
			public void onServiceBegin(int id) {

			}

			@Override
			public void onServiceEnd(Object object, int id, Object... params) {
				SubUserPojo subUserPojo = (SubUserPojo) object;
				if (subUserPojo.availableUsers.size() > 0 || subUserPojo.loggedInUsers.size() > 0) showSubUserDialog(subUserPojo);
			}

			@Override
			public void onRequestError(ErrorResult errorResult, int id) {
				showError(errorResult.message, errorResult.hasErrors);
			}
		});
		requestSender.send();
	}

	private void showSubUserDialog(SubUserPojo subUserPojo) {
		if (subUserDialog == null) {
			subUserDialog = new SubUserDialogFragment(subUserPojo);
			// Targeting baseFragment with code 123 routes the chosen user back into
			// onActivityResult.
			subUserDialog.setTargetFragment(baseFragment, 123);
			subUserDialog.show(getChildFragmentManager(), "subUserBottomSheet");
			AnalyticsTracker.logAnalyticsEvent("superUserResdex", "View_Android", "SubUser Screen");
		}
	}

	private void showSubUserSnack() {
		Snackbar.make(rootLayout, getString(R.string.sub_user_snack_text) + " " + userName, Snackbar.LENGTH_LONG).show();
	}

	/**
	 * The adapter is attached before ensureKeyHash because the loader's cursor is passed straight
	 * into searchAdapter.
	 */
	private void setupResultsList(View view) {

		recyclerView = view.findViewById(R.id.recycler_list);
		recyclerView.setBackgroundColor(getResources().getColor(R.color.primary_color));
		setLayoutManager(recyclerView);
		setScrollPosition(recyclerView);
		searchAdapter = new SRPAdapter(view.getContext(), this);
		recyclerView.setAdapter(searchAdapter);

		ensureKeyHash();

		searchAdapter.setProfileClickListener(new SRPAdapter.ProfileClickListener() {

			@Override
			public void onProfileClick(int position, String cvId) {
				scrollPosition = position;
			}
		});

		searchAdapter.setSelectionListener(new IndexSelectedListener() {

			@Override
			public void onIndexSelected(int status) {
				switch (status) {
				case 0:
					showError(getString(R.string.d_add_profile_success_msg));
					showDrawerHint();
					break;

				case 1:
					showError(getString(R.string.d_add_profile_already_exists));
					break;

				case 2:
					showError(getString(R.string.d_add_profile_failure_msg));
					break;

				default:
					break;
				}
			}
		});
		searchAdapter.setSimilarListener(new ProfileActionListener());
		// Paging goes on while the adapter reports more pages and fewer items are loaded than
		// totalResults: with totalResults 45 and 40 items a page is requested, with 45 items none
		// is.
		scrollListener = new EndlessScrollListener(recyclerView.getLayoutManager()) {

			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				// ensure there is something left to load
				if (searchAdapter.hasMorePages()) {
					if (totalItemsCount < totalResults)
						loadNextPage();
				} else searchAdapter.setShowEmptyState(false);

			}
		};
		recyclerView.addOnScrollListener(scrollListener);
	}

	/**
	 * Restarting rather than initialising the loader makes a new key hash take effect even when
	 * loader 117 already exists.
	 */
	private void restartHashLoader() {
		Bundle args = new Bundle();
		args.putString("key_hash", keyHash);
		restartLoader(117, args, this);
	}

	/**
	 * A stored hash restarts the loader directly; otherwise the search is cached first and the
	 * returned hash drives the loader from the callback.
	 */
	private void ensureKeyHash() {

		if (!TextUtils.isEmpty(keyHash)) {
			restartHashLoader();
		} else {
			SearchRepository searchRepository = new SearchRepository(getActivity());
			searchRepository.cacheSearchAsync(searchId, searchParams, new SearchRepository.SearchCallback() {

				@Override
				public void onComplete(boolean status, String hash) {
					keyHash = hash;
					restartHashLoader();
				}
			});
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == 117) {
			searchAdapter.setCursor(cursor);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				PerfLogger.log("SRP Form Visible", true);
				// The title is built once: a total_entry of 12345 gives the srp_profiles text
				// followed by "12,345" in a locale that groups thousands with commas, and
				// totalResults takes the same value.
				if (TextUtils.isEmpty(title)) {
					cursor.getInt(cursor.getColumnIndex("total_entry"));
					title = getString(R.string.srp_profiles)  + " " + NumberFormat.getIntegerInstance().format(AppUtils.getIntColumn(cursor, "total_entry"));
					totalResults = AppUtils.getIntColumn(cursor, "total_entry");
					setToolbarProperties(title);
				}
				if (viewDestroyed) {
					// restore the last clicked position after the view was recreated
					LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
					layoutManager.scrollToPositionWithOffset(scrollPosition, 0);
					viewDestroyed = false;
				}
				// Lets the scroll listener request another page now that new rows have arrived.
				resetLoadMore();
				hideLoadingIndicator();
				if (firstLoad) {
					firstLoad = false;
					trackScreenEndTime();
				}
			} else {
				// An empty cursor hides the menu group and starts a server fetch for this search.
				setMenuGroupVisible(false);
				fetchResults();
			}
		}
	}

	/**
	 * Clears the listener's in-progress state and the adapter's empty state; both must have been
	 * created by setupResultsList.
	 */
	private void resetLoadMore() {
		scrollListener.resetLoading();
		searchAdapter.setShowEmptyState(false);
	}

	@Override
	public String getScreenName() {
		return "SRPScreen";
	}

	private class FolderDialogListener implements CreateFolderDialog.FolderCreatedListener {

		@Override
		public void onFolderCreated(String message) {
			showError(message);
		}
	}

	/**
	 * Handles taps on items of the expanded FAB menu; after any item the main FAB is shown again
	 * with its click listener.
	 */
	private class FabMenuListener implements FabUtil.OnFabClickListener {

		@Override
		public void onFabClick(View view) {
			switch (view.getId()) {
			case R.id.tv_save_search:
				// A saved search cannot be saved again; otherwise the dialog gets searchId, or the
				// adapter's search id when the fragment was opened with parameters.
				if (!savedSearch) {
					SaveSearchDialogFragment saveDialog = new SaveSearchDialogFragment();
					Bundle args = new Bundle();
					String sid = TextUtils.isEmpty(searchId) ? searchAdapter.getSearchId() : searchId;
					args.putString("searchId", sid);
					saveDialog.setArguments(args);
					saveDialog.setOnSaveSearchListener(new SaveSearchDialogFragment.OnSaveSearchListener() {

						@Override
						public void onSaved() {
							showError(getString(R.string.save_search_success));
						}
					});
					startDialogfragment(saveDialog);

				} else
					showError("Search has already been saved!");
				break;

			case R.id.tv_create_folder:
				CreateFolderDialog folderDialog = new CreateFolderDialog();
				folderDialog.setFolderCreatedListener(new FolderDialogListener());
				startDialogfragment(folderDialog);
				break;

			default:
				break;
			}
			fab.setOnClickListener(new FabClickListener());
			fab.setVisibility(View.VISIBLE);
		}

		@Override
		public void onFabClosed() {
			restoreFab();
		}

	}

	/**
	 * Hides the FAB and detaches its listener so it can't be tapped twice; in refine mode it
	 * triggers the activity's back press, otherwise it expands the FAB action menu.
	 */
	private class FabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// hide fab temporarily
			fab.setVisibility(View.GONE);
			fab.setOnClickListener(null);

			if (v.getId() == R.id.fab_srp_actions) {
				if (refineMode) {
					AnalyticsTracker.logClickCount("SearchRefineAction");
					getActivity().onBackPressed();
				} else
					fabUtil = new FabUtil(rootLayout, R.layout.fab_srp_actions, new FabMenuListener(), R.id.ll_srp_actions, R.id.fab_srp_actions_close);
			}
		}
	}

	/**
	 * Saves the search outside the FAB menu; unlike the FAB path it opens no dialog when neither
	 * searchId nor the adapter has an id.
	 */
	public void saveSearch() {
		if (!savedSearch) {
			SaveSearchDialogFragment saveDialog = new SaveSearchDialogFragment();
			Bundle args = new Bundle();
			String sid = TextUtils.isEmpty(searchId) ? searchAdapter.getSearchId() : searchId;
			if (!TextUtils.isEmpty(sid)) {
				args.putString("searchId", sid);
				saveDialog.setArguments(args);
				saveDialog.setOnSaveSearchListener(new SaveSearchDialogFragment.OnSaveSearchListener() {

					@Override
					public void onSaved() {
						showError(getString(R.string.save_search_success));
					}
				});
				startDialogfragment(saveDialog);
			}
		} else
			showError("Search has already been saved!");

	}

	/**
	 * Does nothing until onCreateOptionsMenu has stored the menu.
	 */
	public void setMenuGroupVisible(boolean visible) {
		if (optionsMenu != null) optionsMenu.setGroupVisible(R.id.menu_group, visible);
	}

	/**
	 * Starts SaveSimilarCvTask for the tapped profile's CV id and query string.
	 */
	private class ProfileActionListener implements SRPAdapter.SimilarCountListener {

		@Override
		public void onSimilarClick(String cvId, String queryString) {
			new SaveSimilarCvTask(getActivity(), true, cvId, queryString).execute();
		}
	}

	/**
	 * Uses the adapter's search id and current page; a page of -1 means nothing is left, so the
	 * empty state is cleared and no request is sent.
	 */
	private void loadNextPage() {
		searchAdapter.setShowEmptyState(true);
		String searchId = searchAdapter.getSearchId();
		int page = searchAdapter.getCurrentPage();
		if (page == -1) {
			searchAdapter.setShowEmptyState(false);
			return;
		}
		String pageString = ""+page;
		RequestSender subRequestSender = RequestFactory.createRequest(getActivity(), 5, new ServiceListener() {
			@Override
			public void onServiceBegin(int id) {
			}

			@Override
			public void onServiceEnd(Object object, int id, Object... params) {
				canLoadMore = true;
			}

			// An error is shown only when rows are already on screen and none has been shown since
			// the last success; the listener is reset either way so scrolling can try again.
			@Override
			public void onRequestError(ErrorResult errorResult, int id) {
				if (canLoadMore && searchAdapter != null && searchAdapter.getItemCount() > 0) {
					showError(errorResult.message, false);
					canLoadMore = false;
				}
				resetLoadMore();
			}
		});
		subRequestSender.send(pageString, searchId);
	}

	/**
	 * Converts the search object to JSON and reads its filter fields with optString, which yields
	 * an empty string for absent keys.
	 */
	private void trackAdvancedSearch(SearchPojo searchObject, String serverSearchId) {
		JsonHelper jsonHelper = new JsonHelper();
		JSONObject search = jsonHelper.toJsonObject(searchObject);
		HashMap<String, String> queryPropsMap = new HashMap<String, String>();
		// The server search id is used unless it is null or empty, in which case searchId is used.
		String sid = serverSearchId == null || serverSearchId.length() == 0 ? searchId : serverSearchId;
		try {
			queryPropsMap.put("contactedBySMS", search.optString("contactedBySMS"));
			queryPropsMap.put("diversity", search.optString("diversity"));
			queryPropsMap.put("currentLocations", search.optString("currentLocations"));
			queryPropsMap.put("education", search.optString("education"));
			queryPropsMap.put("emailVerified", search.optString("emailVerified"));
			queryPropsMap.put("empKeywordExc", search.optString("empKeywordExc"));
			queryPropsMap.put("empKeywordInc", search.optString("empKeywordInc"));
			queryPropsMap.put("functionalAreaRoles", search.optString("functionalAreaRoles"));
			queryPropsMap.put("faAllId", search.optString("faAllId"));
			queryPropsMap.put("featuredCandidates", search.optString("featuredCandidates"));
			queryPropsMap.put("includeZeroSalary", search.optString("includeZeroSalary"));
			queryPropsMap.put("industry", search.optString("industry"));
			queryPropsMap.put("keywordAll", search.optString("keywordAll"));
			queryPropsMap.put("keywordAny", search.optString("keywordAny"));
			queryPropsMap.put("keywordExclude", search.optString("keywordExclude"));
			queryPropsMap.put("maximumExperience", search.optString("maximumExperience"));
			queryPropsMap.put("maximumSalary", search.optString("maximumSalary"));
			queryPropsMap.put("minimumExperience", search.optString("minimumExperience"));
			queryPropsMap.put("minimumSalary", search.optString("minimumSalary"));
			queryPropsMap.put("mobileVerified", search.optString("mobileVerified"));
			queryPropsMap.put("candidateType", search.optString("candidateType"));
			queryPropsMap.put("noticePeriod", search.optString("noticePeriod"));
			queryPropsMap.put("preferredLocations", search.optString("preferredLocations"));
			queryPropsMap.put("premiumResume", search.optString("premiumResume"));
			queryPropsMap.put("queryTypeLocation", search.optString("queryTypeLocation"));
			queryPropsMap.put("activeIn", search.optString("activeIn"));
			queryPropsMap.put("resumeAttached", search.optString("resumeAttached"));
			queryPropsMap.put("salaryType", search.optString("salaryType"));
			queryPropsMap.put("srchEmpInc", search.optString("srchEmpInc"));
			queryPropsMap.put("srchEmpExc", search.optString("srchEmpExc"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The event sent carries the recruiter, company, search id, the keywordAny value as
		// keyword and the current locations as city.
		UbaEvent ubaEvent = new UbaEvent();
		ubaEvent.setEventName("advSearchClick");
		ubaEvent.setActionType("click");
		ubaEvent.setScreenName("SRPScreen");
		ubaEvent.putStringProperty("recruiterId", UserPreference.getUserId(getContext()));
		ubaEvent.putStringProperty("companyId", UserPreference.getCompanyId(getContext()));
		ubaEvent.putStringProperty("searchId", sid);
		ubaEvent.putStringProperty("keyword", search.optString("keywordAny"));
		ubaEvent.putStringProperty("city", search.optString("currentLocations"));
		UserBehaviourTracker.getInstance(getContext()).trackEvent(ubaEvent);
	}
}
