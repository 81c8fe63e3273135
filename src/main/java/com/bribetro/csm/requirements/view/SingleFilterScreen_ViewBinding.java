/*
 * Binds SingleFilterScreen's list view and Done button after the parent binding runs. Clicks pass
 * through a debouncing listener to the screen's onClick. unbind clears these fields and the
 * listener before calling the parent's unbind, and a second call throws.
 */
package com.bribetro.csm.requirements.view;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class SingleFilterScreen_ViewBinding extends FilterListScreen_ViewBinding
{
	/**
	 * Set to null by unbind, so a repeated unbind can be detected.
	 */
	private SingleFilterScreen target;

	private View filterDoneView;

	public SingleFilterScreen_ViewBinding(final SingleFilterScreen target,
			View source)
	{
		super(target, source);

		this.target = target;

		View view;
		// A required lookup fails if the layout lacks the view.
		target.lvSingleFilter = Utils.findRequiredViewAsType(source,
				R.id.lv_single_filter, "field 'lvSingleFilter'",
				ListView.class);
		view = Utils.findRequiredView(source, R.id.btn_filter_done,
				"method 'onClick'");
		filterDoneView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind()
	{
		// The target is copied locally first because the field is cleared before the bound fields
		// are reset.
		SingleFilterScreen target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.lvSingleFilter = null;

		filterDoneView.setOnClickListener(null);
		filterDoneView = null;

		super.unbind();
	}
}
