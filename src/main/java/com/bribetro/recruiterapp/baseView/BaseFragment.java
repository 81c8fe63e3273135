/*
 * Shared base for the app's screens that wraps common fragment work: toolbar title and colour
 * changes, a loading and message overlay in the host activity, snackbar errors, the keyboard,
 * loaders and navigation to other screens and dialogs. onCreate records a screen start time and
 * gets the AppAlert and AppNavigation instances for the host activity, and every navigation helper
 * goes through that navigation object, so none of them can run before onCreate. onViewCreated
 * binds views with ButterKnife, and onDestroyView undoes what the helpers changed: it resets
 * toolbar colours, hides the overlay, snackbar and keyboard, shows the activity toolbar again and
 * unbinds. Subclasses supply getScreenName and may override getLayout and the empty hooks.
 */
package com.bribetro.recruiterapp.baseView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tracer.AppTracer;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.bribetro.csm.requirements.view.CommentsContainer;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.analytics.UserBehaviourTracker;
import com.bribetro.recruiterapp.chat.ChatListingActivity;
import com.bribetro.recruiterapp.cvview.view.CVViewContainer;
import com.bribetro.recruiterapp.cvview.view.CvCallDialog;
import com.bribetro.recruiterapp.cvview.view.MailMessage;
import com.bribetro.recruiterapp.cvview.vo.CVViewDetail;
import com.bribetro.recruiterapp.dashboard.view.LogoutDialogFragment;
import com.bribetro.recruiterapp.helper.NeedHelpDialog;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.recruiterapp.search.view.DialogErrorListener;
import com.bribetro.recruiterapp.search.view.DrawerContainer;
import com.bribetro.recruiterapp.search.view.SearchResultsFragment;
import com.bribetro.recruiterapp.search.view.container.SearchContainer;
import com.bribetro.recruiterapp.search.vo.KeywordMatchedIndex;
import com.bribetro.recruiterapp.search.vo.SearchPojo;
import com.bribetro.userbehaviourtracker.pojo.UbaEvent;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment {
	/**
	 * Set only by setToolbarProperties; tells onDestroyView that this fragment hid the activity
	 * toolbar and must make it visible again.
	 */
	private boolean isNested;
	/**
	 * Last snackbar built by showError, kept so hideSnackbar and the RETRY action can dismiss it;
	 * each showError call replaces it.
	 */
	private Snackbar snackbar;
	/**
	 * ButterKnife binding from onViewCreated, released in onDestroyView.
	 */
	private Unbinder unbinder;
	private AppAlert appAlert;
	private AppNavigation navigation;
	/**
	 * Set from outside through setParentFragment.
	 */
	protected BaseFragment baseFragment;
    /**
     * Source filter label currently highlighted; setPreviousSelectedTextView uses it to restore
     * the old label's colours.
     */
    protected TextView tvPreviousSelected;
	/**
	 * Start time in milliseconds from initScreenStartTime; trackScreenEndTime measures duration
	 * from it.
	 */
	protected long mStartLoadTime;
    protected String mScreenInstanceId;
	/**
	 * Scroll offsets saved in onPause from the view given to setScrollPosition and restored on
	 * that view's next layout.
	 */
	protected int scrollX, scrollY;
	/**
	 * When true, onDestroyView leaves the toolbar colours as they are instead of resetting them to
	 * white on blue.
	 */
	protected boolean disableReset;
	protected boolean disableCancelAPIHits;
	protected  TextView txTitle;
	/**
	 * Only set by setScrollPosition; while it is null onPause saves no scroll offsets.
	 */
	private View scrolledView;

	private void setActionBarTitleRight(String phrase) {
		// A missing activity or a toolbar without tv_title_right throws NullPointerException,
		// which is caught and logged so the title is simply left unchanged.
		try {
			TextView tvTitleRight = (TextView) ((Toolbar) getActivity().findViewById(R.id.toolbar))
                    .findViewById(R.id.tv_title_right);
			tvTitleRight.setText(phrase);
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void setDefaultColor(Drawable drawable) {
        // Tints with SRC_ATOP, so the icon keeps its shape and takes the plain keyword text
        // colour.
        drawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.keyword_text_color), PorterDuff.Mode.SRC_ATOP);
    }

	private void setHighlightedColor(Drawable drawable) {
        drawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_lt_green), PorterDuff.Mode.SRC_ATOP);
    }

	/**
	 * An empty array shows an error snackbar instead of navigating; a null array would throw on
	 * the length check.
	 */
	public void addToFolder(String[] ids) {
		if(ids.length > 0) {
			navigation.addToFolder(this, ids);
		} else {
			showError("Please select atleast 1 CV");
		}
	}

	protected void destroyLoader(int id) {
		getLoaderManager().destroyLoader(id);
	}

	/**
	 * Gives all five source filter labels their top icon in the default colour, so none starts
	 * highlighted; setPreviousSelectedTextView later recolours the top icon at index 1 of each
	 * label.
	 */
	public void filterWithSource(TextView tvAll, TextView tvJobs, TextView tvEmail, TextView tvUpload, TextView tvMore) {
		final Context context = getContext();
		final Resources resources = context.getResources();
        Drawable drawableAll = ResourcesCompat.getDrawable(resources, R.drawable.all_req, null);
		drawableAll.setColorFilter(ContextCompat.getColor(context, R.color.keyword_text_color), PorterDuff.Mode.SRC_ATOP);
		Drawable drawableJobs = ResourcesCompat.getDrawable(resources, R.drawable.jobs, null);
		drawableJobs.setColorFilter(ContextCompat.getColor(context, R.color.keyword_text_color), PorterDuff.Mode.SRC_ATOP);
		Drawable drawableEmail = ResourcesCompat.getDrawable(resources, R.drawable.email_filter, null);
		drawableEmail.setColorFilter(ContextCompat.getColor(context, R.color.keyword_text_color), PorterDuff.Mode.SRC_ATOP);
		Drawable drawableUpload = ResourcesCompat.getDrawable(resources, R.drawable.upload, null);
		drawableUpload.setColorFilter(ContextCompat.getColor(context, R.color.keyword_text_color), PorterDuff.Mode.SRC_ATOP);
		Drawable drawableMore = ResourcesCompat.getDrawable(resources, R.drawable.more_horizontal, null);
		drawableMore.setColorFilter(ContextCompat.getColor(context, R.color.keyword_text_color), PorterDuff.Mode.SRC_ATOP);


		tvAll.setCompoundDrawablesWithIntrinsicBounds(null, drawableAll, null, null);
		tvJobs.setCompoundDrawablesWithIntrinsicBounds(null, drawableJobs, null, null);
		tvEmail.setCompoundDrawablesWithIntrinsicBounds(null, drawableEmail, null, null);
		tvUpload.setCompoundDrawablesWithIntrinsicBounds(null, drawableUpload, null, null);
		tvMore.setCompoundDrawablesWithIntrinsicBounds(null, drawableMore, null, null);
	}

	/**
	 * Arguments win over saved state: if arguments exist, savedInstanceState is ignored even when
	 * it is non-null, and the result is null only when both are missing.
	 */
	protected Bundle getBundle(Bundle savedInstanceState) {
		
		Bundle bundle = getArguments();
		if(bundle != null) {
			return bundle;
		} else {
			return savedInstanceState;
		}
	}

	/**
	 * The "cvid" key is what the CV view containers and MailMessage are started with; startCVView
	 * and startMailAndMessage add further keys to this bundle.
	 */
	public Bundle getCVViewBundle(String cvid) {
		Bundle bundle = new Bundle();
		bundle.putString("cvid", cvid);
		return bundle;
	}

	public Bundle getCVViewBundleWithReqID(String cvid, String reqid) {
		Bundle bundle = new Bundle();
		bundle.putString("cvid", cvid);
		bundle.putString("requirement_id", reqid);
		return bundle;
	}

	protected void hideKeyboard() {
		// Only a focused view has a window token to pass, so with nothing focused the call does
		// nothing.
		View view = getActivity().getCurrentFocus();
		if(view != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
					Activity.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	protected void hideLoadingIndicator() {
		// Skipped when the fragment is not attached, because getActivity would be null.
		if(isAdded()) {
			try {
				View view = getActivity().findViewById(R.id.rl_loading_indicator);
				view.setVisibility(View.GONE);
			} catch(NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike hideLoadingIndicator, this also hides the spinner and text inside the overlay, so the
	 * next showMessage starts from a blank state; a missing overlay is ignored silently.
	 */
	protected void hideMessage() {
		try {
			View view = getActivity().findViewById(R.id.rl_loading_indicator);
			view.setVisibility(View.GONE);
			view.findViewById(R.id.progress_indicator).setVisibility(View.GONE);
			view.findViewById(R.id.loading_text).setVisibility(View.GONE);
		} catch(NullPointerException e) {

		}
	}

	protected void hideSnackbar() {
		if(snackbar != null && snackbar.isShown()) {
			snackbar.dismiss();
		}
	}

	protected void initBinding(View v) {
		// Must run after the view exists; onViewCreated calls it, and onDestroyView releases the
		// result.
		unbinder = ButterKnife.bind(this, v);
	}

	private void initObject() {
	}

	protected void initLoader(int id, Bundle args, LoaderManager.LoaderCallbacks<Cursor> callbacks) {
		getLoaderManager().initLoader(id, args, callbacks);
	}

	/*
	 * Init screen start time
	 */
	public void initScreenStartTime() {
		mStartLoadTime = System.currentTimeMillis();
		// The key combines the subclass's screen name and the start time, so two visits to the
		// same screen get different keys for the tracer.
		mScreenInstanceId = AppTracer.getInstance().buildKey(getScreenName(), mStartLoadTime);
	}

	/**
	 * Used as the tracer key both when the screen starts and when its end time is reported.
	 */
	public abstract String getScreenName();

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only an OK result with data for request code 105 is handled; the extra "Add folder
	    // success" is shown as a snackbar through showError.
	    if (requestCode == 105 && resultCode==Activity.RESULT_OK && data != null) {
			showError(data.getStringExtra("Add folder success"));
		}
	    
    }

	/*
	 * Opens the chat listing when the view is clicked
	 */
	public void onChatClicked(View view) {
		// Installs the listener instead of acting at once; each click logs an analytics event and
		// a user behaviour event, then opens the chat listing through navigation.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalyticsTracker.logAnalyticsEvent("CHAT_LISTING","Click","DRAWER");
				UserBehaviourTracker tracker = UserBehaviourTracker.getInstance(getContext());
				UbaEvent ubaEvent = new UbaEvent();
				ubaEvent.setEventName("chatButtonClick");
				ubaEvent.setScreenName("chat");
				ubaEvent.setActionType("click");
				ubaEvent.putStringProperty("actionSrc", "MenuItem");
				tracker.trackEvent(ubaEvent);
				navigation.startDrawerActivity(ChatListingActivity.class,null,false);

			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs first so the screen's start time is taken as early as possible in the lifecycle.
		initScreenStartTime();
		appAlert = AppAlert.getInstance(getActivity());
		// Casts the host to AppCompatActivity, so a fragment hosted by any other activity type
		// fails here with ClassCastException.
		navigation = AppNavigation.getInstance((AppCompatActivity) getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getLayout returns -1 unless a subclass overrides it, and then the Fragment default view
		// creation is used instead of inflating.
		int layout = getLayout();

		if(layout != -1) {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			return inflater.inflate(layout, container, false);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onDestroyView() {
    	super.onDestroyView();
		// Restores white title and arrow on the blue toolbar, undoing any colours this screen set
		// through setTitleBgandArrowColor.
		if(!disableReset) {
			setTitleBgandArrowColor(R.color.color_white, R.color.blue_background_color, R.color.color_white);
		}

    	hideLoadingIndicator();
		hideSnackbar();
		hideKeyboard();
		showDrawable(false);

		// The activity toolbar was hidden by setToolbarProperties, so it is shown again for
		// whatever screen comes next.
		if(isNested) {
			getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
		}

		// Null when onViewCreated never ran, for example when no view was created.
		if(unbinder != null) {
			unbinder.unbind();
		}
	}

	/*
	 * Opens the drawer when the view is clicked
	 */
	public void onDrawerClicked(View view) {
		// Each click logs a user event and opens the drawer container through navigation.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                AnalyticsTracker.logUserEvent("Drawer", "Set", "CV");
				navigation.startDrawerActivity(DrawerContainer.class, null, true);
			}
		});
	}

	/**
	 * Default answer for every screen; subclasses override it to change their back behaviour.
	 */
	public boolean onBackPressed() {
		return true;
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// The home (up) arrow acts like the system back key for the host activity.
		if(item.getItemId() == android.R.id.home) {
			getActivity().onBackPressed();
		}
	    // Returns true for every item, so the menu event counts as handled here even when it was
	    // not the home item.
	    return true;
    }

	@Override
	public void onPause() {
		super.onPause();
		// Offsets are only recorded for the view registered through setScrollPosition.
		if(scrolledView != null) {
			scrollX = scrolledView.getScrollX();
			scrollY = scrolledView.getScrollY();
		}
	}

	public void onPermissionGranted(int requestCode) {

	}

	/**
	 * Empty hook called after the RETRY action of an indefinite error snackbar; subclasses
	 * override it to repeat their request.
	 */
	protected void onRetryClicked(){

	}

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
	    initBinding(view);
    }

	protected void popBackstack() {
		// Calls the local helper first, then pops the back stack through navigation.
		initObject();
		navigation.popBackStack();
	}

	protected void restartLoader(int id, Bundle args, LoaderManager.LoaderCallbacks<Cursor> callbacks) {
		getLoaderManager().restartLoader(id, args, callbacks);
	}

	/**
	 * Checks the upper bound first: 161 ids shows the 160-CV limit message, 0 ids shows the
	 * at-least-one message, and 5 ids go to navigation.
	 */
	public void sendRMJTemplate(String[] ids) {
        if(ids.length > 160) {
            showError(getString(R.string.select_max_160_cvs));
        } else if(ids.length > 0) {
            navigation.sendRMJTemplate(this, ids);
        } else {
            showError(getString(R.string.select_at_least_1_cv));
        }
	}

	protected void setActionBarTitle(String phrase) {
		try {
			if(phrase == null) {
				// A null title becomes empty text, so Html.fromHtml is never handed null.
				phrase = "";
			}

			Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);

			if(toolbar != null) {
				android.widget.TextView tvTitle = (android.widget.TextView) toolbar.findViewById(R.id.tv_title);
				// The phrase is parsed as HTML, so markup in it shows as styled text.
				tvTitle.setText(Html.fromHtml(phrase));
			}
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The right-end icon follows the text: any text shows the cross icon, which CrossTouchListener
	 * treats as a clear button, and empty text shows the search icon; both are tinted with the
	 * given colour int.
	 */
	protected void setCrossIcon(EditText editText, int color) {
		if(editText.getText().toString().length() > 0) {
			Drawable searchIcon = ContextCompat.getDrawable(getActivity(), R.drawable.crosswhite);
			searchIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			editText.setCompoundDrawablesWithIntrinsicBounds(null, null, searchIcon, null);

		} else {
			Drawable searchIcon = AppCompatDrawableManager.get().getDrawable(getActivity(), R.drawable.search);
			searchIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			editText.setCompoundDrawablesWithIntrinsicBounds(null, null, searchIcon, null);
		}
	}

	/**
	 * Gives the list a vertical linear layout tied to the host activity.
	 */
	protected void setLayoutManager(RecyclerView rv) {
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rv.setLayoutManager(layoutManager);
	}

	public void setParentFragment(BaseFragment parentFragment) {
		baseFragment = parentFragment;
	}

    /**
     * Records which label counts as selected without recolouring it.
     */
    public void setPrevSelectedSource(TextView tvSelected) {
        tvPreviousSelected = tvSelected;
    }

    /**
     * Highlights the tapped source label and its top icon in light green, restores the default
     * colours on the previous label unless it is the same view, and then remembers the new one.
     * Index 1 of getCompoundDrawables is the top icon, so each label needs a top drawable, as
     * filterWithSource sets.
     */
    public void setPreviousSelectedTextView(TextView current) {
        // Asks the activity to rebuild its options menu, which may depend on the selected source.
        getActivity().invalidateOptionsMenu();
        current.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_lt_green));
        setHighlightedColor(current.getCompoundDrawables()[1]);
        if(tvPreviousSelected != null && tvPreviousSelected != current) {
			tvPreviousSelected.setTextColor(ContextCompat.getColor(getActivity(),
                R.color.keyword_text_color));
			setDefaultColor(tvPreviousSelected.getCompoundDrawables()[1]);

		}
        tvPreviousSelected = current;
	}

	/*
	 * Clears the text when the drawable at the right end is touched
	 */
	public class CrossTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final EditText et = (EditText) v;
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				// Raw X is the touch position on screen; a touch to the right of the view's right
				// edge minus its right compound padding lands on the right-end icon. With right
				// 1000 and padding 80, a touch at 950 passes 920, so the text is cleared and the
				// event is consumed.
				if(event.getRawX() > (et.getRight() - et.getCompoundPaddingRight())) {
					et.setText("");
					return true;
				}
			}
			// Other touches return false so the field still handles normal editing.
			return false;
		}
	}

	/**
	 * Stores the view for onPause and restores the saved offsets once, on the next layout, when
	 * the content is measured and can be scrolled.
	 */
	protected void setScrollPosition(final View v) {
		scrolledView = v;
		final ViewTreeObserver treeObserver = v.getViewTreeObserver();

		treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so later layouts do not keep forcing the view back
                // to the saved position; the older removal method covers API levels below 16.
                if(treeObserver.isAlive()) {
                    if(Build.VERSION.SDK_INT < 16)
                        treeObserver.removeGlobalOnLayoutListener(this);
                    else
                        treeObserver.removeOnGlobalLayoutListener(this);
                }
                v.scrollTo(scrollX, scrollY);
            }
        });
	}

	protected void setTitle(String str) {
		setActionBarTitle(str);
	}

	/**
	 * Looks up the string resource and goes through the same HTML title path as the String
	 * version.
	 */
	protected void setTitle(int stringId) {
		setActionBarTitle(getString(stringId));
	}

	/**
	 * Both arguments are color resource ids; -1 for the toolbar colour reuses the title colour, so
	 * setToolBarAndTitleColor(R.color.color_white, -1) makes both the background and the title
	 * white.
	 */
	protected void setToolBarAndTitleColor(int color, int toolbarColor) {
		try {
			if(toolbarColor == -1) {
				toolbarColor = color;
			}
			Resources res = getResources();
			int mColor = res.getColor(color);
			int mtoolbarColor = res.getColor(toolbarColor);

			Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
			android.widget.TextView tvTitle = (android.widget.TextView) toolbar.findViewById(R.id.tv_title);
			toolbar.setBackgroundColor(mtoolbarColor);
			tvTitle.setTextColor(mColor);
			toolbar.setTitleTextColor(mColor);
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike setToolBarAndTitleColor, this takes a colour value already resolved, not a resource
	 * id.
	 */
	protected void setToolbarColor(int toolbarColor) {
		try {
			View toolbar = getActivity().findViewById(R.id.toolbar);
			toolbar.setBackgroundColor(toolbarColor);
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the activity toolbar and makes this fragment's own toolbar the support action bar,
	 * with the back icon as up indicator; getView must be non-null, so call it from onViewCreated
	 * or later. isNested lets onDestroyView restore the activity toolbar.
	 */
	protected void setToolbarProperties(String title) {
		isNested = true;
		getActivity().findViewById(R.id.toolbar).setVisibility(View.GONE);

		Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		activity.setSupportActionBar(toolbar);
		ActionBar supportActionBar = activity.getSupportActionBar();
		supportActionBar.setTitle(title);
		supportActionBar.setDisplayHomeAsUpEnabled(true);
		supportActionBar.setHomeAsUpIndicator(R.drawable.back);
		// Needed so the fragment receives onOptionsItemSelected for the up arrow.
		setHasOptionsMenu(true);
	}

	protected void setTitleRight(String str) {
		setActionBarTitleRight(str);
    }

	/**
	 * All three are colour resource ids; the arrow is tinted first, then the toolbar background
	 * and title.
	 */
	protected void setTitleBgandArrowColor(int titleColor, int toolbarColor, int arrowColor) {
		updateBackArrowColor(arrowColor);
		setToolBarAndTitleColor(titleColor, toolbarColor);
	}

	protected void showAlert(String title, String message) {
		appAlert.showAlert(title, message);
	}

	protected void showError(String errorMessage) {
		showError(errorMessage, false);
	}

	/**
	 * A retry error stays until dismissed and shows a red RETRY action; any other error disappears
	 * after the long duration. The snackbar is attached to parent_coordinator_layout in the
	 * activity, and a NullPointerException, for example when the fragment is detached, is caught
	 * and logged.
	 */
	public void showError(String errorMessage, boolean isRetryApi) {
		try {
			int duration = Snackbar.LENGTH_LONG;
			if(isRetryApi) {
				duration = Snackbar.LENGTH_INDEFINITE;
			}
			snackbar = Snackbar.make(getActivity().findViewById(R.id.parent_coordinator_layout), errorMessage, duration);

			if(isRetryApi) {
				snackbar.setActionTextColor(Color.RED);
				snackbar.setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                     // Clears the running flag in LoginPrefernce before dismissing and calling the
                     // subclass retry hook.
                     LoginPrefernce.setATRunning(getActivity().getApplicationContext(), false);
                     snackbar.dismiss();
                        onRetryClicked();
                    }
                });
			}
			snackbar.show();
		} catch(NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Empty hook; startFragment, startAddFragment and onDestroyView call it with false, so
	 * subclasses can hide their own drawable when leaving the screen.
	 */
	protected void showDrawable(boolean isRequired) {
	}

	protected void showErrorDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		builder.setTitle("Error");
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		builder.show();
	}

	protected void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Activity.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
		// open can close it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
	}

	protected void showLoadingIndicator(String message) {

		try {
			View view = getActivity().findViewById(R.id.rl_loading_indicator);
			view.setVisibility(View.VISIBLE);
			// Resets the overlay to spinner-only with no text before any message is added, so
			// showLoadingIndicator("Loading") shows both the spinner and the text.
			showMessage(null);
			if(!TextUtils.isEmpty(message)) {
				TextView tvMessage = (TextView) view.findViewById(R.id.loading_text);
				tvMessage.setText(message);
				tvMessage.setVisibility(View.VISIBLE);
			}
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty or null message shows the spinner with no text; a non-empty one hides the spinner
	 * and shows only the text, which is the empty or result-message state.
	 */
	protected void showMessage(String message) {
		try {
			View view = getActivity().findViewById(R.id.rl_loading_indicator);
			view.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(message)) {
				view.findViewById(R.id.progress_indicator).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.progress_indicator).setVisibility(View.GONE);
			}

			TextView tvMessage = (TextView) view.findViewById(R.id.loading_text);
			if(!TextUtils.isEmpty(message)) {
				tvMessage.setText(message);
				tvMessage.setVisibility(View.VISIBLE);
			} else {
				tvMessage.setText("");
				tvMessage.setVisibility(View.GONE);
			}
		} catch(NullPointerException e) {

		}
	}

	/**
	 * Empty-state variant: always shows the given icon and hides the spinner; the text is shown
	 * only when non-empty. A missing overlay or icon view is ignored silently.
	 */
	protected void showMessage(CharSequence message, int drawableId) {
		try {
			View view = getActivity().findViewById(R.id.rl_loading_indicator);
			view.setVisibility(View.VISIBLE);
			ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_loading_empty);
			ivIcon.setVisibility(View.VISIBLE);
			// drawableId must be a drawable resource id; getResources throws IllegalStateException
			// when detached, which the NullPointerException catch does not cover.
			ivIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableId, null));
			view.findViewById(R.id.progress_indicator).setVisibility(View.GONE);

			TextView tvMessage = (TextView) view.findViewById(R.id.loading_text);
			if(!TextUtils.isEmpty(message)) {
				tvMessage.setText(message);
				tvMessage.setVisibility(View.VISIBLE);
			} else {
				tvMessage.setText("");
				tvMessage.setVisibility(View.GONE);
			}
		} catch(NullPointerException e) {

		}
	}

	protected void showNeedHelpDialog() {
		AnalyticsTracker.logUserEvent("Login", "click", "Need Help");
		navigation.startDialogfragment(new NeedHelpDialog());
	}

	protected void showSourcesDialog(ArrayList<String> sources) {
		// Converts the list so each source is one row of a list dialog with a close button.
		CharSequence[] items = sources.toArray(new CharSequence[sources.size()]);
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		builder.setTitle("Sources");
		builder.setPositiveButton("CLOSE", null);
		builder.setItems(items, null);
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * Every start helper in this class ends in the navigation object obtained in onCreate.
	 */
	protected void startActivityFragment(Class<? extends BaseActivity> cls, Bundle bundle) {
		navigation.startActivity(cls, bundle);
	}

	public void startAddFragment(BaseFragment frag, String tag) {
		// Clears the title and hides the drawable before the new fragment arrives, so it starts
		// from a blank toolbar.
		setTitle("");
		showDrawable(false);
		navigation.startAddFragment(frag, tag);
	}

	public void startCall(CVViewDetail detail, int index) {
		CvCallDialog dialog = new CvCallDialog();

		Bundle bundle = new Bundle();
		bundle.putSerializable("CV_VIEW_DETAIL", detail);
		bundle.putInt("index", index);
		dialog.setArguments(bundle);
		// Errors raised by the call dialog come back to this fragment and are shown as snackbars.
		dialog.setOnDialogErrorListener(new DialogErrorListener() {
            @Override
            public void onDialogError(String message) {
                showError(message);
            }
        });
		startDialogfragment(dialog);
	}

	public void startCommentsView(Bundle bundle){
		startActivityFragment(CommentsContainer.class,bundle);
	}

	public void startCvViewCSM(String cvId){
		startActivityFragment(com.bribetro.csm.cvview.view.CVViewContainer.class, getCVViewBundle(cvId));
	}

	protected void startDashboardActivity(Class<? extends BaseActivity> cls, Bundle bundle) {
		navigation.startDashboardActivity(cls, bundle);
	}

	/**
	 * Calls the local helper first, as popBackstack does, then shows the dialog through
	 * navigation.
	 */
	public void startDialogfragment(DialogFragment dialog) {
		initObject();
		navigation.startDialogfragment(dialog);
	}

	public void startCVView(String cvId, boolean cvViewInActivity, String... screenSource) {
		final Bundle bundle = getCVViewBundle(cvId);

		// True opens the recruiter app's CV view container with only the CV id; false opens the
		// CSM container and, when given, adds the first screenSource value as "requirement_id".
		if(cvViewInActivity) {
			startActivityFragment(CVViewContainer.class, bundle);
		} else {
			if(screenSource !=null && screenSource.length>0)
				bundle.putString("requirement_id",screenSource[0]);
			startActivityFragment(com.bribetro.csm.cvview.view.CVViewContainer.class, bundle);
		}

	}

	public void startFragment(BaseFragment frag, String tag) {
		setTitle("");
		showDrawable(false);
		navigation.startFragment(frag, tag);
	}

	public void startFragmentwithAnimation(BaseFragment fragment, String tag) {
		navigation.startFragmentWithAnimation(fragment, tag);
	}

	protected void startLoginActivity(Class<? extends BaseActivity> cls, Bundle bundle) {
		navigation.startLoginActivity(cls, bundle);
	}

	public void startLogout() {
		LogoutDialogFragment logoutDialogFragment = new LogoutDialogFragment();
		startDialogfragment(logoutDialogFragment);
	}

	/**
	 * Bundles the CV id, list index, CSM flag and requirement title for MailMessage and pushes it
	 * with the tag "im_job_seeker".
	 */
	public void startMailAndMessage(String cvid, int position, boolean isCsm, String title) {
		MailMessage fragment = new MailMessage();
		Bundle bundle = getCVViewBundle(cvid);
		bundle.putInt("index", position);
		bundle.putBoolean("is_csm", isCsm);
		bundle.putString("requirement_title", title);
		fragment.setArguments(bundle);
		startFragment(fragment, "im_job_seeker");
	}

	protected void startMenuActivity(Class<? extends BaseActivity> cls, Bundle bundle) {
		navigation.startDrawerActivity(cls, bundle);
	}

	public void startSRPFragmentActivity(Bundle bundle) {
		startActivityFragment(SearchContainer.class, bundle);
	}

	/**
	 * The search parameters travel as a Serializable under "srp_param", with "search_srp" set to
	 * true, and the results screen is pushed with the tag "srp".
	 */
	protected void startSearch(SearchPojo searchPojo) {
		SearchResultsFragment fragment = new SearchResultsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("srp_param", searchPojo);
		bundle.putBoolean("search_srp", true);
		fragment.setArguments(bundle);
		startFragment(fragment, "srp");
	}

	protected void startSearchActivity(Class<? extends BaseActivity> cls, Bundle bundle) {
		navigation.startSearchActivity(cls, bundle);
	}

	public void startSearchInterviewer(Bundle bundle) {
		navigation.startSearchInterviewer(this, bundle);
	}

	/**
	 * With cvViewInActivity false this hands off to the other overload, so the CSM container and
	 * requirement id handling stay the same for both.
	 */
	public void startCVView(String cvId, boolean cvViewInActivity, ArrayList<KeywordMatchedIndex> kmi, String... screenSource) {
		final Bundle bundle = getCVViewBundle(cvId);
		if(cvViewInActivity) {
			startActivityFragment(CVViewContainer.class, bundle);
        } else {
			startCVView(cvId, false, screenSource);
		}
	}

	public void trackScreenEndTime() {
		// Uses the start time and key from initScreenStartTime; without a fresh call to that
		// method the duration counts from the last start time set.
		AppTracer.getInstance().trackDuration(getScreenName(), mStartLoadTime, mScreenInstanceId);
	}

	public void trackScreenView(String screenName) {
		AnalyticsTracker.logScreenView(screenName, getActivity());
	}

	/**
	 * Resolves the colour resource, loads the back icon, wraps it for tinting and mutates it so
	 * the tint does not change other users of the same drawable. The tinted icon becomes the up
	 * indicator; a host without a support action bar throws a NullPointerException that is caught
	 * and logged.
	 */
	protected void updateBackArrowColor(int arrowColor) {
		int mColor = ContextCompat.getColor(getActivity(), arrowColor);
		Drawable backArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.back, null);
		Drawable wrapArrowDrawable = DrawableCompat.wrap(backArrow);

		if(backArrow != null && wrapArrowDrawable != null) {
			backArrow.mutate();
			DrawableCompat.setTint(wrapArrowDrawable, mColor);
		}

		try {
			((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(wrapArrowDrawable);
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Subclasses return a layout resource id to have onCreateView inflate it; -1 means none.
	 */
	protected int getLayout() {
		return -1;
	}


	/**
	 * Empty hook for subclasses to handle a menu item click.
	 */
	public void onMenuItemClicked() {
	}

	/**
	 * Sets the text as given, unlike setTitle(String), which parses it as HTML through
	 * setActionBarTitle.
	 */
	protected void setTitle(CharSequence seq) {
		try {
			Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
			android.widget.TextView tvTitle = (android.widget.TextView) toolbar.findViewById(R.id.tv_title);
             tvTitle.setText(seq);

		} catch(NullPointerException e) {
			e.printStackTrace();
		}
	}


}
