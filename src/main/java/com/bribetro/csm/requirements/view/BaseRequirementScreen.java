/*
 * Base for requirement screens that replace the activity toolbar with one from their own layout
 * and read a shared set of arguments. setupToolbar hides the activity toolbar and installs the
 * fragment's toolbar. onDestroyView shows the activity toolbar again and restores it as the action
 * bar only when setupToolbar ran. The home button pops the back stack.
 */
package com.bribetro.csm.requirements.view;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;

public abstract class BaseRequirementScreen extends BaseFragment
{

	protected String applicationId;
	protected String statusId;
	protected boolean isStatusEdit;
	protected String header;
	protected String requirementId;
	protected int action;
	/**
	 * Tells onDestroyView whether the action bar must be handed back to the activity toolbar.
	 */
	private boolean usesOwnToolbar;

	public BaseRequirementScreen()
	{
		super();
	}

	/**
	 * The layout must contain R.id.toolbar and the host must be an AppCompatActivity. The title
	 * comes from getToolbarTitle, so a subclass that calls this must override that method.
	 */
	protected void setupToolbar(View view)
	{

		getActivity().findViewById(R.id.toolbar)
				.setVisibility(View.GONE);
		Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		activity.setSupportActionBar(toolbar);
		usesOwnToolbar = true;
		final ActionBar actionBar = activity.getSupportActionBar();
		actionBar.setTitle(getToolbarTitle());
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.crosswhite);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The activity toolbar is made visible even if setupToolbar was never called.
		View activityToolbar = getActivity().findViewById(R.id.toolbar);
		activityToolbar.setVisibility(View.VISIBLE);
		if (usesOwnToolbar)
		{
			usesOwnToolbar = false;
			((AppCompatActivity) getActivity()).setSupportActionBar((Toolbar) activityToolbar);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == android.R.id.home)
		{
			popBackstack();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// Subclasses supply the toolbar title.
	protected String getToolbarTitle()
	{
		// Without an override this throws NullPointerException.
		throw null;
	}

	protected void readArguments()
	{
		Bundle bundle = getArguments();
		applicationId = bundle.getString("application_id");
		statusId = bundle.getString("status_id");
		header = bundle.getString("header");
		requirementId = bundle.getString("requirement_id");
		// Missing keys give null strings, false for is_status_edit and 0 for action.
		isStatusEdit = bundle.getBoolean("is_status_edit", false);
		action = bundle.getInt("action");

	}
}
