/*
 * Lets the user pick interviewer email addresses for a requirement, shown as chips in a ChipsView
 * whose edit text also works as the search box. Each edit is debounced by a one-second Timer and
 * then sends request 43 with the requirement id and the typed text. Rows for the result list come
 * from a CursorLoader with id 146 on RecruiterProviderUris.searchInterviewer. A chip is added by
 * tapping a row or by typing an email that ends in a comma, and the chip listener keeps
 * selectedEmails in step with the chips. Done returns the set with RESULT_OK, and both Done and
 * back then clear stored interviewers in the background and finish the activity.
 */
package com.bribetro.csm.requirements.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.requirements.RequirementsDao;

import com.bribetro.csm.baseView.ChipsView;
import com.bribetro.csm.requirements.adapter.InterviewerSearchAdapter;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Timer;
import java.util.TimerTask;

public class SelectInterviewerFragment extends BaseFragment implements
		ServiceListener, LoaderManager.LoaderCallbacks<Cursor> {

	private InterviewerSearchAdapter interviewerAdapter;

	private EditText searchInput;

	private String requirementId;

	/**
	 * Latest trimmed input. It is written by the watcher on the UI thread and read by the timer
	 * thread when the debounce fires, so a search uses the text current at fire time, not the text
	 * when the task was scheduled.
	 */
	private String searchText;

	/**
	 * Insertion-ordered set of chosen emails. It is seeded from the arguments, updated by the chip
	 * listener, checked for duplicates before a chip is added, and returned on Done.
	 */
	private LinkedHashSet<String> selectedEmails;

	private ChipsView chipsView;

	/**
	 * Resets the search. Swapping in a null cursor empties the list. The watcher is detached
	 * around setText("") so that clearing the text does not run afterTextChanged and schedule
	 * another debounce, and it is reattached afterwards.
	 */
	private void clearSearchInput() {
		searchText = null;

		interviewerAdapter.swapCursor(null);

		searchInput.removeTextChangedListener(searchTextWatcher);
		searchInput.setText("");
		chipsView.onChipsChanged(true);
		searchInput.addTextChangedListener(searchTextWatcher);
	}

	/**
	 * Handles taps on result rows, which carry id, username and email as view tags keyed by string
	 * resource ids. Only the email is used: an empty one is ignored, a duplicate shows an error,
	 * and otherwise the search is cleared before the email becomes a chip, which adds it to
	 * selectedEmails through the chip listener.
	 */
	private View.OnClickListener interviewerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.rl_search_interviewer) {
				String id = null, username = null, email = null;

				if (view.getTag(R.string.id) != null) {
					id = (String) view.getTag(R.string.id);
				}
				if (view.getTag(R.string.username) != null) {
					username = (String) view.getTag(R.string.username);
				}
				if (view.getTag(R.string.emails) != null) {
					email = (String) view.getTag(R.string.emails);
				}

				if (!TextUtils.isEmpty(email)) {
					if (selectedEmails.contains(email)) {
						showError("Invalid Email or Already selected");
					} else {
						clearSearchInput();
						chipsView.addChip(email);
					}
				}

			}
		}
	};

	/**
	 * Shared exit path for back and Done. It resets the input, hides progress and the keyboard,
	 * and destroys loader 146 so no further cursor arrives. It then starts fetchTask, whose
	 * onPostExecute finishes the activity.
	 */
	private void finishSelection() {

		clearSearchInput();
		hideMessage();
		hideKeyboard();
		destroyLoader(146);

		// A second execute() on the same AsyncTask throws, so the call is skipped unless the task
		// has not started yet.
		if (fetchTask.getStatus() == AsyncTask.Status.PENDING) {
			fetchTask.execute();
		}
	}

	/**
	 * Single-use task that clears stored interviewers through RequirementsDao off the UI thread,
	 * then finishes the host activity.
	 */
	private AsyncTask<Void, Void, Void> fetchTask = new AsyncTask<Void, Void, Void>() {
		@Override
		protected Void doInBackground(Void... params) {

			RequirementsDao requirementsDao = new RequirementsDao(
					getActivity());

			requirementsDao.clearInterviewers();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The fragment may be detached by the time the background work ends, so getActivity()
			// can be null here.
			if (getActivity() != null)
				getActivity().finish();
		}
	};

	/**
	 * A cancelled Timer cannot schedule again because schedule throws IllegalStateException, so
	 * the watcher replaces this timer after each cancel.
	 */
	private Timer debounceTimer = new Timer();

	/**
	 * Listener for searching Interviewers Performs search after an interval
	 * whenever the debounce timer is not cancelled
	 */
	private TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i2,
				int i3) {
			// nothing to be done here
		}

		@Override
		public void afterTextChanged(Editable editable) {
			/**
			 * Gets the current text from the edittext. A trailing comma adds
			 * the typed email as a chip. Otherwise cancels any debounce task
			 * scheduled previously and schedules a new one for execution after
			 * 1000ms
			 */
			debounceTimer.cancel();
			searchText = editable.toString().trim();

			final int inputTextLength = searchText.length();

			if (inputTextLength > 0
					&& searchText.charAt(inputTextLength - 1) == ',') {
				String email = searchText.substring(0, inputTextLength - 1);
				if (AppUtils.isValidEmail(email)
						&& !selectedEmails.contains(email)) {
					chipsView.addChip(email);
				} else {
					showError("Invalid Email or Already selected");
				}
				// The earlier timer is already cancelled and none is scheduled, so a comma never
				// triggers a search.
				return;
			}

			// A fresh timer is needed because the old one was cancelled above.
			debounceTimer = new Timer();
			debounceTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// This runs on the Timer thread. Text that became empty, for example after the
					// user deleted everything, clears the list instead of searching.
					if (!TextUtils.isEmpty(searchText)) {
						/*
						 * Send request to server for fetching existing
						 * emailIds and display it here.
						 */
						sendSearchRequest(searchText);
					} else {
						if (getActivity() != null) {

							// clearSearchInput touches views and the adapter, so it is posted to
							// the UI thread.
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									clearSearchInput();
								}
							});
						}
					}
				}
			}, 1000);
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i2,
				int i3) {
			// nothing to be done here
		}
	};

	/**
	 * Called from the timer thread. It skips empty input or a detached fragment, then builds
	 * request 43 on the UI thread with this fragment as ServiceListener. Progress and errors come
	 * back through onServiceBegin, onServiceEnd and onRequestError.
	 */
	private void sendSearchRequest(final String input) {
		final Activity activity = getActivity();
		if (TextUtils.isEmpty(input) || activity == null) {
			return;
		}

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				RequestFactory
						.createRequest(activity,
								43,
								SelectInterviewerFragment.this).send(
								requirementId, input);
			}
		});
	}

	@Override
	public boolean onBackPressed() {
		// Same exit as Done, but no result is set on the activity.
		finishSelection();
		return false;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
		// Only loader 146 is known; any other id gets null.
		if (loaderId == 146)
			return new CursorLoader(getActivity(),
					RecruiterProviderUris.searchInterviewer, null, null, null,
					null);

		return null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Restores ADJUST_PAN, undoing the ADJUST_RESIZE set in onViewCreated.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Stops a pending debounce so it cannot fire after the view is gone.
		debounceTimer.cancel();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor reference when the loader's data is no longer valid.
		if (loader.getId() == 146)
			interviewerAdapter.swapCursor(null);
	}

	@Override
	public void onRequestError(ErrorResult errorResult, int requestId) {
		hideMessage();

		showError(errorResult.message);
	}

	@Override
	public void onServiceBegin(int requestId) {
		// Shown with no text while a request runs, and hidden by onServiceEnd or onRequestError.
		showMessage(null);
	}

	@Override
	public void onServiceEnd(Object response, int requestId, Object... extras) {
		hideMessage();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// ADJUST_RESIZE shrinks the layout above the keyboard so the result list stays visible
		// while typing.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// An empty set exists even when no arguments are supplied, because the chip listener and
		// the Done handler both use it.
		selectedEmails = new LinkedHashSet<String>();

		setupViews(view);
	}

	private void setupViews(View view) {
		// The activity's own toolbar is hidden, and the fragment's white toolbar becomes the
		// support action bar.
		getActivity().findViewById(R.id.toolbar).setVisibility(View.GONE);

		Toolbar toolbar = (Toolbar) view
				.findViewById(R.id.toolbar_select_interviewer);
		toolbar.setBackgroundColor(Color.WHITE);

		AppCompatActivity activity = (AppCompatActivity) getActivity();
		activity.setSupportActionBar(toolbar);

		ActionBar actionBar = activity.getSupportActionBar();

		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.simcv__srp);

		Bundle bundle = getArguments();
		if (bundle != null) {

			// "intent_interviewer" is the same key the Done handler uses for its result, so a
			// caller can pass a previous selection back in.
			requirementId = bundle.getString("requirement_id");
			selectedEmails = new LinkedHashSet<String>(
					bundle.getStringArrayList("intent_interviewer"));
		}

		chipsView = (ChipsView) view.findViewById(R.id.cv_keywords);
		searchInput = chipsView.getEditText();

		searchInput.setCursorVisible(true);
		searchInput.requestFocus();

		searchInput.addTextChangedListener(searchTextWatcher);
		searchInput.setOnEditorActionListener(new EditorActionHandler());

		// This listener is set before the preselected chips are added, so the set and the chips
		// agree from the start.
		chipsView.setChipsListener(new ChipsView.ChipsListener() {

			@Override
			public void onTextChanged(CharSequence text) {
			}

			@Override
			public void onChipAdded(ChipsView.Chip chip) {
				selectedEmails.add(chip.mLabel);
			}

			@Override
			public void onChipDeleted(ChipsView.Chip chip) {
				selectedEmails.remove(chip.mLabel);
			}
		});

		// Rebuilds chips for preselected emails. The listener's add call then finds each email
		// already in the set and leaves it unchanged.
		if (selectedEmails != null && selectedEmails.size() > 0) {
			for (String email : selectedEmails) {
				chipsView.addChip(email);
			}
		}

		RecyclerView recyclerView = (RecyclerView) view
				.findViewById(R.id.rv_select_interviewer);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		interviewerAdapter = new InterviewerSearchAdapter(getActivity(),
				interviewerClickListener);
		recyclerView.setAdapter(interviewerAdapter);

		showKeyboard();

		// Starts the provider query. Its cursor reaches the adapter through onLoadFinished.
		initLoader(146, null, this);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		if (loader.getId() == 146) {
			interviewerAdapter.swapCursor(data);
		}
	}

	/**
	 * On the Done action, copies selectedEmails in insertion order into the result intent, sets
	 * RESULT_OK and exits. Other actions return false so that default handling continues.
	 */
	private class EditorActionHandler implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView textView, int actionId,
				KeyEvent keyEvent) {

			if (actionId == EditorInfo.IME_ACTION_DONE) {
				final Intent intent = new Intent();
				intent.putStringArrayListExtra("intent_interviewer",
						new ArrayList<String>(selectedEmails));
				getActivity().setResult(Activity.RESULT_OK, intent);
				finishSelection();
				return true; // consume.
			}

			return false;
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.select_interviewer;
	}

	@Override
	public String getScreenName() {
		return "Select Interviewer";
	}

}
