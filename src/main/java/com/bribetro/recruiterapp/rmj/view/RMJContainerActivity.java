/*
 * Sets the container layout and toolbar, then adds a SelectRmjTemplateFragment as the root
 * fragment. Any "cvIds" string array from the launching intent is passed on to it as an ArrayList
 * argument.
 */
package com.bribetro.recruiterapp.rmj.view;

import android.os.Bundle;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.ResdexBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class RMJContainerActivity extends ResdexBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_container);
		initToolbar(true);
		SelectRmjTemplateFragment fragment = new SelectRmjTemplateFragment();
		Bundle args = new Bundle();
		// Without the extra, the fragment still receives an empty Bundle.
		if (getIntent().getStringArrayExtra("cvIds") != null) {
			args.putStringArrayList("cvIds", new ArrayList<>(Arrays.asList(getIntent().getStringArrayExtra("cvIds"))));
		}
		fragment.setArguments(args);
		addRootFragment(fragment, "select_rmj_template");
	}
}
