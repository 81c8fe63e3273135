/*
 * Base fragment for requirement lists that handles row clicks by view id, reading the ids,
 * statuses and details each row stored in its view tags. Depending on the tapped view it places a
 * call, opens the CV view, rejects an application, opens status or rating popups, opens the
 * interview status dialog, adds a profile to a drawer, opens comments or saves similar CVs.
 * Subclasses supply getSearchMode and getUri, which feed the drawer source, the CV view bundle,
 * call details and the similar-CV task. Popup errors come back through StatusCallback and drawer
 * results through actionResultHandler, and both end in showError.
 */
package com.bribetro.csm.requirements.view;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bribetro.csm.baseView.StarRatingPopUp;
import com.bribetro.csm.baseView.StatusPopUp;
import com.bribetro.csm.baseView.UpdateStatusCallBacks;
import com.bribetro.csm.cvview.view.CVViewContainer;
import com.bribetro.csm.requirements.vo.FilterInput;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.cvview.vo.CVViewDetail;
import com.bribetro.recruiterapp.helper.ToastHelper;
import com.bribetro.recruiterapp.search.service.SearchDrawerManager;
import com.bribetro.recruiterapp.search.view.IndexSelectedListener;
import com.bribetro.recruiterapp.similarcv.db.SaveSimilarCvTask;
import com.bribetro.recruiterapp.similarcv.db.SimilarCvStore;

import app.requirements.RequirementStatusUpdater;
import app.requirements.RequirementsDao;

public abstract class BaseRequirementFragment extends BaseFragment implements
		View.OnClickListener
{

	/**
	 * Set only through setListener, which ignores null, so once set it can only be replaced by
	 * another listener.
	 */
	protected RequirementActionListener listener;

	protected String requirementId;

	/**
	 * setFilterInput clears this and sets hasFilterInput together with storing the new input.
	 */
	protected boolean filterReset = false;
	protected boolean hasFilterInput;
	protected FilterInput filterInput;

	/**
	 * Maps a drawer result code to a message: 0 is success, 1 is already exists, 2 is failure, and
	 * any other code shows nothing. Success is also shown through showError.
	 */
	protected IndexSelectedListener actionResultHandler = new IndexSelectedListener()
	{

		@Override
		public void onIndexSelected(int position)
		{
			switch (position)
			{
				case 0:
					showError(getString(R.string.d_add_profile_success_msg));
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

	};

	public BaseRequirementFragment()
	{
		super();
	}

	/**
	 * The profile id comes from the view's R.string.cv_id tag and is added for the current
	 * requirementId. The drawer's status code goes to actionResultHandler, so a status of 1 shows
	 * the already-exists message.
	 */
	protected void runSearchAction(View v, SearchDrawerManager.DrawerSource mode)
	{
		String profileId = (String) v.getTag(R.string.cv_id);
		SearchDrawerManager manager = new SearchDrawerManager(getContext(),
				true);
		manager.addToDrawer(profileId, mode, new SearchDrawerManager.OnResultListener()
		{

			@Override
			public void onResult(int status)
			{
				actionResultHandler.onIndexSelected(status);
			}
		}, requirementId);
	}

	@Override
	public void onClick(View v)
	{
		String applicationId;
		String statusId;
		String subStatusId;
		switch (v.getId())
		{

			// The default tag must hold a CVViewDetail. It is filled with this screen's URI, the
			// CSM flag and the requirement id before the call starts with code 99.
			case R.id.tv_srp_call:
			{
				v.getTag();
				CVViewDetail detail = (CVViewDetail) v.getTag();
				detail.uri = getUri().toString();
				detail.isCSM = true;
				detail.reqId = requirementId;
				startCall(detail, 99);
				break;

			}

			// The title is copied from this fragment's own arguments, so those arguments must
			// exist when a row is opened.
			case R.id.item_requirement_inbox:
			{
				String cvId = (String) v.getTag(R.string.cv_id);
				Bundle bundle = getCVViewBundle(cvId);
				bundle.putSerializable("req_uri", getSearchMode());
				bundle.putString("requirement_id", requirementId);
				bundle.putString("requirement_title",
						getArguments().getString("requirement_title"));
				startActivityFragment(CVViewContainer.class, bundle);
				break;
			}

			case R.id.iv_cross:
			{
				String id = (String) v.getTag(R.string.id);
				String profileStatusId = (String) v
						.getTag(R.string.status_id);
				// The updater is created with the application id and current profile status, and
				// it is not kept; the constructor does the work.
				new RequirementStatusUpdater(BaseRequirementFragment.this, id, profileStatusId);
				AnalyticsTracker.logUserEvent("ReqInbox",
						"click", "RejectApplication");
				break;

			}
			case R.id.tv_requirement_status:
			{
				// The flag may be missing; null counts as enabled, and only an explicit true shows
				// the toast and stops.
				Boolean disabled = (Boolean) v
						.getTag(R.string.status_disabled_or_not);
				if (disabled != null && disabled)
				{
					ToastHelper.showToast(getContext(), getString(R.string.requirement_status_disabled));
					return;
				}
				
				// This tag is read with toString(), so it must be present, while the status tags
				// may be null and are passed on as they are.
				applicationId = v.getTag(R.string.id).toString();
				statusId = (String) v.getTag(R.string.status_id);
				subStatusId = (String) v
						.getTag(R.string.sub_status_id);
				new StatusPopUp(getActivity(), applicationId, requirementId,
						statusId, subStatusId, new StatusCallback()).showStatusPopup(v);
				break;
			}

			case R.id.tv_sub_status:
			{

				showInterviewStatusDialog(v);

				break;
			}
			case R.id.tv_srp_drawer:
			{
				runSearchAction(v, getSearchMode());
				break;
			}

			case R.id.tv_srp_comments_count:
			{
				applicationId = v.getTag(R.string.id)
						.toString();
				// Cached comments for this application are deleted asynchronously before the
				// comments view opens.
				RequirementsDao dao = new RequirementsDao(getActivity());
				dao.deleteCommentsAsync(applicationId);
				Bundle b = new Bundle();
				b.putString("application_id", applicationId);

				startCommentsView(b);

				break;
			}

			case R.id.tv_requirement_ratings:
			{

				String id = (String) v.getTag(R.string.id);
				String rating = (String) v.getTag(R.string.star_rating);
				new StarRatingPopUp(getActivity(), id, rating,
						new StatusCallback()).showStarWindow(v);
				AnalyticsTracker.logUserEvent("ReqInbox", "click", "ChangeRating");
				break;
			}
			case R.id.tv_similar_cnt:
			{

				// The id sits under the R.id.tv_similar_cnt key and the name in the view's default
				// tag.
				String id = (String) v.getTag(R.id.tv_similar_cnt);
				String name = (String) v.getTag();
				new SaveSimilarCvTask(getActivity(), true, id, "").execute(
						getUri().toString(), name);

				break;
			}

			default:
				break;
		}

	}

	/**
	 * Shared by the status and rating popups, so both report errors through showError.
	 */
	private class StatusCallback implements UpdateStatusCallBacks
	{

		@Override
		public void onError(String errorMsg)
		{
			showError(errorMsg);

		}

	}

	public abstract SearchDrawerManager.DrawerSource getSearchMode();

	@Override
	public void onResume()
	{
		super.onResume();

		// Runs on each resume, so similar-CV data saved earlier is cleared whenever this screen
		// returns to the foreground.
		SimilarCvStore store = new SimilarCvStore(getActivity());
		store.clearAsync();
	}

	private void showInterviewStatusDialog(View v)
	{
		String applicationId;
		String statusId;
		String subStatusId;
		applicationId = v.getTag(R.string.id).toString();
		statusId = (String) v.getTag(R.string.status_id);
		// The sub-status is read from the R.id.tv_sub_status key, not R.string.sub_status_id as in
		// the status popup, and is sent as "header".
		subStatusId = (String) v.getTag(R.id.tv_sub_status);

		InterviewStatusDialog newFragment = new InterviewStatusDialog();
		// These keys match the ones BaseRequirementScreen.readArguments reads, with is_status_edit
		// forced to true.
		Bundle b = new Bundle();
		b.putString("status_id", statusId);
		b.putString("application_id", applicationId);
		b.putString("header", subStatusId);
		b.putString("requirement_id", requirementId);
		b.putBoolean("is_status_edit", true);
		newFragment.setArguments(b);

		startFragment(newFragment, "");
	}

	public abstract Uri getUri();

	public void setFilterInput(FilterInput filterInput)
	{
		this.filterReset = false;
		hasFilterInput = true;
		this.filterInput = filterInput;
	}

	public void setListener(RequirementActionListener listener)
	{
		if (null != listener)
			this.listener = listener;

	}

	@Override
	public String getScreenName()
	{
		return "BaseRequirementInboxFragment";
	}
}
