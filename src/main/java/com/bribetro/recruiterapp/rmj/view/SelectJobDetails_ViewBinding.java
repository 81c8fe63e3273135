/*
 * Wires SelectJobDetails to its layout. It stores the three text views in the fragment and
 * attaches debounced click listeners to the three cards and the add button, each forwarding to
 * selectJobDetails. The four clicked views are kept so unbind can detach their listeners. unbind
 * works once, because target is cleared first and a second call throws.
 */
package com.bribetro.recruiterapp.rmj.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class SelectJobDetails_ViewBinding implements Unbinder
{
	private SelectJobDetails target;

	private View viewExpCard;
	private View viewSalaryCard;
	private View viewAddButton;
	private View viewLocationCard;

	public SelectJobDetails_ViewBinding(final SelectJobDetails target, View source)
	{
		this.target = target;

		View view;
		// ButterKnife throws if the id is missing or the view has the wrong type.
		target.tvRMJExp = Utils.findRequiredViewAsType(source, R.id.tv_rmj_exp, "field 'tvRMJExp'", TextView.class);
		target.tvRMJSalary = Utils.findRequiredViewAsType(source, R.id.tv_rmj_salary, "field 'tvRMJSalary'", TextView.class);
		target.tvRMJLocations = Utils.findRequiredViewAsType(source, R.id.tv_rmj_location, "field 'tvRMJLocations'", TextView.class);
		view = Utils.findRequiredView(source, R.id.card_rmj_details_exp, "method 'selectJobDetails'");
		viewExpCard = view;
		// The debouncing listener ignores rapid repeat clicks, so one tap opens one picker.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.selectJobDetails(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.card_rmj_details_salary, "method 'selectJobDetails'");
		viewSalaryCard = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.selectJobDetails(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.button_add_job_details, "method 'selectJobDetails'");
		viewAddButton = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.selectJobDetails(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.card_rmj_details_location, "method 'selectJobDetails'");
		viewLocationCard = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.selectJobDetails(clicked);
			}
		});
	}

	@Override
	public void unbind()
	{
		SelectJobDetails target = this.target;
		if(target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// The fragment's fields are nulled so it stops referring to destroyed views.
		target.tvRMJExp = null;
		target.tvRMJSalary = null;
		target.tvRMJLocations = null;

		viewExpCard.setOnClickListener(null);
		viewExpCard = null;
		viewSalaryCard.setOnClickListener(null);
		viewSalaryCard = null;
		viewAddButton.setOnClickListener(null);
		viewAddButton = null;
		viewLocationCard.setOnClickListener(null);
		viewLocationCard = null;
	}
}
