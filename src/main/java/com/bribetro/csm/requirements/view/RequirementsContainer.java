/*
 * Activity that hosts the requirement listing and inbox fragments and picks one from the intent
 * extras. It decides on creation and again on each new intent. Notification, new-inbox and
 * dashboard flags lead to the inbox, or to the listing for digests. The applied-listing flag, or
 * no extras at all, leads to the listing. Back presses go to the current fragment first and then
 * to the default handling.
 */
package com.bribetro.csm.requirements.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseActivity;
import com.bribetro.recruiterapp.baseView.BaseFragment;

public class RequirementsContainer extends BaseActivity
{
	/**
	 * isNew is true from onCreate and false from onNewIntent. Only when it is false is an inbox
	 * already added under the "requirement_inbox" tag reused through restoreState, instead of
	 * starting another. If extras exist but no flag matches, nothing is shown.
	 */
	private void showInitialFragment(boolean isNew)
	{
		Bundle c = getIntent().getExtras();
		if (c != null)
		{
			if (c.getBoolean("IS_SRC_NOTIF")
					|| c.getBoolean("is_new_req_inbox")
					|| c.getBoolean("is_src_dash_new_applies"))
			{
				// The digest flag is only checked inside the first group of flags.
				if (c.getBoolean("IS_SRC_NOTIF_DIGEST"))
				{
					RequirementListing requirementListing = new RequirementListing();
					requirementListing.setArguments(c); 
					addRootFragment(requirementListing,
							"REQUIREMENT LISTING");
				} else if (!isNew)
				{
					Fragment fragment = getSupportFragmentManager()
							.findFragmentByTag("requirement_inbox");
					if (fragment != null && fragment.isAdded())
					{
						((RequirementInbox) fragment).restoreState(c);
					} else
					{
						RequirementInbox item = new RequirementInbox();
						item.setArguments(c);
						startFragment(item,
								"requirement_inbox");
					}
				} else
				{
					RequirementInbox item = new RequirementInbox();
					item.setArguments(c);
					startFragment(item,
							"requirement_inbox");
				}
			} else if (c.getBoolean("IS_APPLIED_REQ_LISTING"))
			{
				RequirementListing requirementListing = new RequirementListing();
				requirementListing.setArguments(c);
				addRootFragment(requirementListing,
						"REQUIREMENT LISTING");

			}
		} else
		{
			addRootFragment(new RequirementListing(),
					"REQUIREMENT LISTING");
		}
	}

	@Override
	public void onBackPressed()
	{
		// The container's fragment must be a BaseFragment. When there is none, the back press does
		// nothing, and super is not called.
		BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager()
				.findFragmentById(R.id.layout_container);
		if (baseFragment != null)
		{
			baseFragment.onBackPressed();// calling the user define method
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_container_shadow);
		initToolbar(true);
		showInitialFragment(true);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// The new intent is stored so showInitialFragment reads its extras through getIntent().
		setIntent(intent);
		showInitialFragment(false);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The tinted drawables are not kept or mutated, so the color filters take effect through
		// the state they share with other drawables loaded from the same resources. Only the
		// comment drawable is null-checked.
		Drawable comment = ContextCompat.getDrawable(this, R.drawable.comment);
		if(comment!=null) {
			comment.setColorFilter(ContextCompat.getColor(this, R.color.keyword_text_color), PorterDuff.Mode.SRC_ATOP);
		}
		super.onRestart();
		Resources res = getResources();
		Drawable briefcase= ResourcesCompat.getDrawable(res, R.drawable.briefcase, null);
		int wallet_color = ContextCompat.getColor(this,R.color.checkbox_border_color);
		briefcase.setColorFilter(wallet_color, PorterDuff.Mode.SRC_ATOP);
		Drawable wallet = ResourcesCompat.getDrawable(res, R.drawable.wallet, null);
		wallet.setColorFilter(wallet_color, PorterDuff.Mode.SRC_ATOP);
		Drawable location = ResourcesCompat.getDrawable(res, R.drawable.place, null);
		location.setColorFilter(wallet_color, PorterDuff.Mode.SRC_ATOP);

	}
}
