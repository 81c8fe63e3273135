/*
 * Builds wrapped rows of keyword chips inside a LinearLayout and links them to the filter and text
 * callbacks that subclasses implement. Each row builder first removes duplicates from a keyword
 * field. It then makes one TextView per entry, styles it from the any/all/exclude lists, measures
 * it, and starts a new horizontal row once the running width reaches the width from
 * getScreenWidth. Touching a chip's cross icon reports its lowercased text through onTextSelected
 * and removes the chip. Tapping a chip reports onFilterChanged with a flag that depends on
 * keywords, and the editable flag decides which of these two behaviours a chip gets.
 */
package com.bribetro.recruiterapp.search.view;

import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.search.vo.SearchPojo;
import com.bribetro.recruiterapp.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public abstract class BaseSearchFragment extends BaseFragment implements SearchFilterCallback, TextCallback {
	/**
	 * KeywordClickListener checks this list against the lowercased chip text to decide whether a
	 * tap selects (text absent) or deselects (text present), so only lowercase entries ever match.
	 */
	protected ArrayList<String> keywords;
	protected SearchPojo searchPojo;
	/**
	 * Together with allSelectedKeywords and excludeKeywords, this list picks chip backgrounds in
	 * applySelectionStyle by exact string match on the chip text.
	 */
	protected ArrayList<String> anyKeywords;
	/**
	 * When false, ordinary chips get a cross icon and touch-to-remove; when true, every chip
	 * reacts to taps through KeywordClickListener instead.
	 */
	protected boolean editable = false;
	protected ArrayList<String> allKeywords = new ArrayList<String>();
	protected ArrayList<String> allSelectedKeywords = new ArrayList<String>();
	protected ArrayList<String> excludeKeywords = new ArrayList<String>();;

	/**
	 * Gives each list used by the chip builders an empty, non-null value, so the contains checks
	 * in applySelectionStyle and KeywordClickListener work before subclasses fill them.
	 */
	public BaseSearchFragment() {
		keywords = new ArrayList<String>();
		anyKeywords = new ArrayList<String>();
		allSelectedKeywords = new ArrayList<String>();
		excludeKeywords = new ArrayList<String>();
		searchPojo = new SearchPojo();
	}

	/**
	 * Removes repeats from the keywords field, not from list, keeping first-seen order; for
	 * example [java, sql, java] becomes [java, sql]. The last row is added after the loop whether
	 * or not it holds chips, so an empty list still adds one empty row to layout.
	 */
	protected void addDedupedKeywords(LinearLayout layout, ArrayList<String> list) {
		if (keywords != null && keywords.size() > 0) {
			LinkedHashSet<String> k = new LinkedHashSet<String>(keywords);
			keywords.clear();
			keywords.addAll(k);
		}
		// A true tag under layout_srp_key_fields marks the last entry of list as a key-fields
		// chip: it gets no box background, no cross icon, a non-null tag and a click listener.
		boolean key_fields = false;
		if (layout.getTag(R.id.layout_srp_key_fields) != null) {
			key_fields = (boolean) layout.getTag(R.id.layout_srp_key_fields);
		}

		FragmentActivity activity = getActivity();
		int screenWidth = getScreenWidth();
		ViewGroup.LayoutParams lp = null;
		LinearLayout horizontalLayout = new LinearLayout(activity);

		int horizontalParams = LinearLayout.LayoutParams.MATCH_PARENT;
		lp = new ViewGroup.LayoutParams(horizontalParams, ViewGroup.LayoutParams.WRAP_CONTENT);
		horizontalLayout.setLayoutParams(lp);

		horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The cast needs layout's params to be LinearLayout.LayoutParams, that is, a LinearLayout
		// parent. Its side margins seed the running row width.
		LinearLayout.LayoutParams parentMLp = (LinearLayout.LayoutParams) layout.getLayoutParams();
		int spaceLeftAdapterSide = parentMLp.leftMargin;
		int spaceRightAdapterSide = parentMLp.rightMargin;
		int spaceLeftScreenSide = spaceLeftAdapterSide + spaceRightAdapterSide;
		TextView view;
		KeywordRemoveListener fadeToLeftListener = new KeywordRemoveListener();
		KeywordClickListener clickListener = new KeywordClickListener();
		// Padding and margins are converted from dp once per call and shared by every chip.
		int paddingH = AppUtils.dpToPxRounded(activity, 7);
		int paddingV = AppUtils.dpToPxRounded(activity, 3);
		int margin = AppUtils.dpToPxRounded(activity, 7);
		int marginV = AppUtils.dpToPxRounded(activity, 3);
		int compoundDrawablePadding = AppUtils.dpToPxRounded(activity, 8);

		for (int i = 0; i < list.size(); i++) {
			LinearLayout.LayoutParams keywordLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			view = new TextView(activity);
			view.setLayoutParams(keywordLp);
			keywordLp.setMargins(0, marginV, margin, marginV);
			view.setPadding(paddingH, paddingV, paddingH, paddingV);
			view.setTextColor(ContextCompat.getColor(getActivity(), R.color.keyword_text_color));

			if (i == list.size() - 1 && key_fields) {
				// KeywordClickListener reads this non-null tag as the signal to always report the
				// chip as selected.
				view.setTag(key_fields);
				view.setOnClickListener(clickListener);
			} else {
				view.setBackgroundResource(R.drawable.box_keyword);

			}
			view.setText(list.get(i));
			String keyword = list.get(i);

			// Only non-editable chips that are not the key-fields chip get the cross drawable and
			// the remove touch listener.
			if (!editable && !(i == (list.size() - 1) && key_fields)) {
				view.setCompoundDrawablePadding(compoundDrawablePadding);
				view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.crossgrey, 0);
				view.setOnTouchListener(fadeToLeftListener);
			}
			if (editable) {
				view.setOnClickListener(clickListener);
			}
			// This runs after the default background is set, so any matching selection background
			// replaces it.
			applySelectionStyle(view, keyword);

			// measure(0, 0) passes UNSPECIFIED specs, which gives the chip's natural width before
			// it is attached.
			view.measure(0, 0);

			// Row width is the parent margins plus the sum of each chip's width and right margin.
			// For example, with a 1080 px screen, 16+16 px margins and 400 px chips with 18 px
			// margins, the totals run 450, 868, then 1286 ≥ 1080. The third chip therefore opens a
			// new row, and the count restarts at 400+32+18 = 450.
			spaceLeftScreenSide = spaceLeftScreenSide + view.getMeasuredWidth() + keywordLp.rightMargin;
			// If the first chip alone reaches screenWidth, the still-empty current row is added
			// before the new one. With a screen width of 0, every chip passes this check and gets
			// a row of its own.
			if (spaceLeftScreenSide >= screenWidth) {
				layout.addView(horizontalLayout);
				horizontalLayout = new LinearLayout(activity);
				lp = new ViewGroup.LayoutParams(horizontalParams, ViewGroup.LayoutParams.WRAP_CONTENT);
				horizontalLayout.setLayoutParams(lp);
				horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
				horizontalLayout.addView(view);
				spaceLeftScreenSide = view.getMeasuredWidth() + spaceLeftAdapterSide + spaceRightAdapterSide + keywordLp.rightMargin;
			} else {
				horizontalLayout.addView(view);
			}
		}
		layout.addView(horizontalLayout);
	}

	/**
	 * Builds chips and rows exactly as addDedupedKeywords does, except that the duplicate-removal
	 * step runs on allKeywords instead of keywords; list itself is used as given.
	 */
	protected void addKeywordRows(LinearLayout layout, ArrayList<String> list) {
		if (allKeywords != null && allKeywords.size() > 0) {
			LinkedHashSet<String> k = new LinkedHashSet<String>(allKeywords);
			allKeywords.clear();
			allKeywords.addAll(k);
		}
		boolean key_fields = false;
		if (layout.getTag(R.id.layout_srp_key_fields) != null) {
			key_fields = (boolean) layout.getTag(R.id.layout_srp_key_fields);
		}

		FragmentActivity activity = getActivity();
		int screenWidth = getScreenWidth();
		ViewGroup.LayoutParams lp = null;
		LinearLayout horizontalLayout = new LinearLayout(activity);

		int horizontalParams = LinearLayout.LayoutParams.MATCH_PARENT;
		lp = new ViewGroup.LayoutParams(horizontalParams, ViewGroup.LayoutParams.WRAP_CONTENT);
		horizontalLayout.setLayoutParams(lp);

		horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams parentMLp = (LinearLayout.LayoutParams) layout.getLayoutParams();
		int spaceLeftAdapterSide = parentMLp.leftMargin;
		int spaceRightAdapterSide = parentMLp.rightMargin;
		int spaceLeftScreenSide = spaceLeftAdapterSide + spaceRightAdapterSide;
		TextView view;
		KeywordRemoveListener fadeToLeftListener = new KeywordRemoveListener();
		KeywordClickListener clickListener = new KeywordClickListener();
		int paddingH = AppUtils.dpToPxRounded(activity, 7);
		int paddingV = AppUtils.dpToPxRounded(activity, 3);
		int margin = AppUtils.dpToPxRounded(activity, 7);
		int marginV = AppUtils.dpToPxRounded(activity, 3);
		int compoundDrawablePadding = AppUtils.dpToPxRounded(activity, 8);

		for (int i = 0; i < list.size(); i++) {
			LinearLayout.LayoutParams keywordLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			view = new TextView(activity);
			view.setLayoutParams(keywordLp);
			keywordLp.setMargins(0, marginV, margin, marginV);
			view.setPadding(paddingH, paddingV, paddingH, paddingV);
			view.setTextColor(ContextCompat.getColor(getActivity(), R.color.keyword_text_color));

			if (i == list.size() - 1 && key_fields) {
				view.setTag(key_fields);
				view.setOnClickListener(clickListener);
			} else {
				view.setBackgroundResource(R.drawable.box_keyword);

			}
			view.setText(list.get(i));
			String keyword = list.get(i);

			if (!editable && !(i == (list.size() - 1) && key_fields)) {
				view.setCompoundDrawablePadding(compoundDrawablePadding);
				view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.crossgrey, 0);
				view.setOnTouchListener(fadeToLeftListener);
			}
			if (editable) {
				view.setOnClickListener(clickListener);
			}
			applySelectionStyle(view, keyword);

			view.measure(0, 0);

			spaceLeftScreenSide = spaceLeftScreenSide + view.getMeasuredWidth() + keywordLp.rightMargin;
			if (spaceLeftScreenSide >= screenWidth) {
				layout.addView(horizontalLayout);
				horizontalLayout = new LinearLayout(activity);
				lp = new ViewGroup.LayoutParams(horizontalParams, ViewGroup.LayoutParams.WRAP_CONTENT);
				horizontalLayout.setLayoutParams(lp);
				horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
				horizontalLayout.addView(view);
				spaceLeftScreenSide = view.getMeasuredWidth() + spaceLeftAdapterSide + spaceRightAdapterSide + keywordLp.rightMargin;
			} else {
				horizontalLayout.addView(view);
			}
		}
		layout.addView(horizontalLayout);
	}

	/**
	 * Returns the pixel width of the activity's default display. The isAdded guard means
	 * getActivity() is only touched while attached; otherwise the method returns 0.
	 */
	protected int getScreenWidth() {
		int width = 0;
		if (isAdded()) {
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			width = size.x;
		}
		return width;
	}

	/**
	 * The checks run any, then all, then exclude, so a keyword in several lists ends up with the
	 * last matching background. For example, a keyword in both anyKeywords and excludeKeywords
	 * shows the exclude style.
	 */
	private void applySelectionStyle(View view, String keyword) {
		if (anyKeywords.contains(keyword)) {
			setKeywordBackground(view, R.drawable.any_selected_keyword);
		}
		if (allSelectedKeywords.contains(keyword)) {
			setKeywordBackground(view, R.drawable.all_selected_keyword);
		}
		if (excludeKeywords.contains(keyword)) {
			setKeywordBackground(view, R.drawable.exclude_selected_keyword);
		}
	}

	private void setKeywordBackground(View view, int res) {
		view.setBackgroundResource(res);
		// Padding is set again after the background, because setting a background drawable can
		// replace the view's padding with the drawable's own.
		int paddingH = AppUtils.dpToPxRounded(getActivity(), 7);
		int paddingV = AppUtils.dpToPxRounded(getActivity(), 3);
		view.setPadding(paddingH, paddingV, paddingH, paddingV);
	}

	@Override
	public String getScreenName() {
		return "BaseSearchScreen";
	}

	private class KeywordRemoveListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the initial press counts; a press within the right padding and cross icon area
			// removes the chip and consumes the event.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// getTotalPaddingRight includes the cross drawable and its padding. For example,
				// with width 300 and total right padding 60, presses at x ≥ 240 remove the chip.
				if (event.getX() >= v.getWidth() - ((TextView) v).getTotalPaddingRight()) {
					String text = ((TextView) v).getText().toString().toLowerCase();
					// The lowercased label is reported before the view is detached from its row;
					// the backing keyword lists are not changed here.
					onTextSelected(text);
					((ViewGroup) v.getParent()).removeView(v);
					return true;
				}

			}
			return false;
		}
	}

	private class KeywordClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			AnalyticsTracker.logClickCount("KeywordTapAction");
			String text = ((TextView) v).getText().toString().toLowerCase();
			// A tagged key-fields chip always reports selection. Other chips report selection when
			// keywords lacks the lowercased text; otherwise they go back to the plain box
			// background and report deselection. For example, label Java with keywords holding
			// java deselects.
			if (v.getTag() != null) {
				onFilterChanged(text, true);
			} else if (!keywords.contains(text)) {
				onFilterChanged(text, true);
			} else {
				v.setBackgroundResource(R.drawable.box_keyword);
				onFilterChanged(text, false);
			}
		}
	}
}
