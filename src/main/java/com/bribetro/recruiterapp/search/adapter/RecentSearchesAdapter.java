/*
 * Shows recent searches from a cursor in a RecyclerView, in one of two modes chosen at
 * construction. With showMoreEnabled, every cursor row is listed and one extra last position holds
 * a progress footer that setLoading shows or hides. Without it, at most four positions are shown
 * and the fourth is a MORE row. swapCursor sets the item count, getItemViewType picks the row kind
 * from that count, and the same click listener is set on search rows and on the MORE row.
 */
package com.bribetro.recruiterapp.search.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.util.AppUtils;

public class RecentSearchesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private Cursor cursor;
	/**
	 * Chooses between the full list with a progress footer and the short list ending in MORE.
	 */
	private boolean showMoreEnabled;
	private View.OnClickListener clickListener;
	/**
	 * Computed in swapCursor; getItemViewType compares positions against it.
	 */
	private int itemCount;
	private boolean loading;
	private boolean dashboardStyle;

	/**
	 * Constructs a new RecentSearchesAdapter
	 *
	 * @param context        the context of the adapter
	 * @param clickListener  click listener
	 * @param isMoreEnabled  true if a more button should be displayed at the end
	 * @param isDashBoardView true if adapter is used in isDashBoardView
	 */
	public RecentSearchesAdapter(@NonNull final Context context, @NonNull final View.OnClickListener clickListener,
			final boolean isMoreEnabled,
			final boolean isDashBoardView) {
		this.context = context;
		this.clickListener = clickListener;
		this.showMoreEnabled = isMoreEnabled;
		dashboardStyle = isDashBoardView;
	}

	/**
	 * Swaps the given cursor in the adapter, exposes data for viewing
	 *
	 * @param cursor to be exposed
	 */
	public void swapCursor(@Nullable final Cursor cursor) {
		// A null or empty cursor sets the count to 0 and keeps the earlier cursor reference, so
		// nothing from the earlier cursor is bound.
		if (cursor != null && cursor.moveToFirst()) {
			this.cursor = cursor;
			if (showMoreEnabled) {
				// One more than the row count, for the footer: 10 rows give 11 items, and the last
				// of them is the progress row.
				itemCount = cursor.getCount() + 1;
			} else {
				// Capped at 4. With 10 rows, positions 0 to 2 are searches and position 3 is MORE;
				// with 2 rows there are 2 searches and no MORE row, since position 3 does not
				// exist.
				itemCount = cursor.getCount() >= 4 ? 4 : cursor.getCount();
			}
		} else {
			itemCount = 0;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return itemCount;
	}

	@Override
	public int getItemViewType(final int position) {
		// In full mode the last position is always the progress row; position 3 is MORE only in
		// short mode; every other position is a search row.
		if (showMoreEnabled && position + 1 == itemCount) {
			return 2;  // ProgressViewHolder
		} else if (position == 3 && !showMoreEnabled) {
			return 1; // MoreViewHolder
		}
		return 0; // SearchViewHolder
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
		int itemViewType = getItemViewType(position);
		if (itemViewType == 2) { // ProgressViewHolder
			// The footer stays in the list but is hidden unless loading is set; when it is shown,
			// its spinner is tinted blue on each bind.
			if (loading) {
				View view = holder.itemView;
				view.setVisibility(View.VISIBLE);
				ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
				progressViewHolder.progressBar.getIndeterminateDrawable()
						.setColorFilter(ContextCompat.getColor(context, R.color.blue_background_color),
								PorterDuff.Mode.SRC_ATOP);
			} else {
				View view = holder.itemView;
				view.setVisibility(View.GONE);
			}
		} else if (itemViewType == 0) { // SearchViewHolder
			// Search rows sit at the same index as their cursor rows.
			cursor.moveToPosition(position);
			SearchViewHolder searchHolder = (SearchViewHolder) holder;
			// The search id is stored on the row under the recent_searches key, where the shared
			// click listener can read it.
			holder.itemView.setTag(R.string.recent_searches, AppUtils.getStringColumn(cursor, "search_id"));
			String searchKeyword = AppUtils.getStringColumn(cursor, "search_keyword");
			if (!TextUtils.isEmpty(searchKeyword)) {
				searchHolder.keyText.setText(searchKeyword);
			} else {
				// Rows without a keyword show a fixed placeholder.
				searchHolder.keyText.setText("No Keyword");
			}
			AppUtils.setTextOrGone(searchHolder.dataText, AppUtils
					.getStringColumn(cursor, "search_text_exp_salary_location"));
		} else {  // MoreViewHolder

			MoreViewHolder more = (MoreViewHolder) holder;
			more.moreText.setText("MORE");

		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int itemType) {
		RecyclerView.ViewHolder holder;
		View view;
		LayoutInflater inflater = LayoutInflater.from(context);
		if (itemType == 2) {      // Progress
			view = inflater.inflate(R.layout.load_more, parent, false);
			holder = new ProgressViewHolder(view);

		} else if (itemType == 0) {
			// RecentSearch

			view = inflater.inflate(
					dashboardStyle ? R.layout.recent_search_row_dash : R.layout.recent_search_row, parent, false);
			view.setOnClickListener(clickListener);
			holder = new SearchViewHolder(view);
		} else {
			// More
			view = inflater
					.inflate(dashboardStyle ? R.layout.saved_search_more_dash : R.layout.saved_search_more, parent,
							false);
			holder = new MoreViewHolder(view);
			view.setOnClickListener(clickListener);
		}
		return holder;

	}

	/**
	 * Invoke this method to set the loading progress bar
	 */
	public void setLoading(boolean isLoading) {
		// Rebinds every row so the footer's visibility follows the new flag.
		loading = isLoading;
		notifyDataSetChanged();
	}

	private static class ProgressViewHolder extends RecyclerView.ViewHolder {
		ProgressBar progressBar;

		public ProgressViewHolder(View itemView) {
			super(itemView);
			progressBar = itemView.findViewById(R.id.progressBar);
		}
	}

	private static class MoreViewHolder extends RecyclerView.ViewHolder {
		TextView moreText;

		public MoreViewHolder(View itemView) {
			super(itemView);
			moreText = itemView.findViewById(R.id.tv_more);
		}
	}

	private static class SearchViewHolder extends RecyclerView.ViewHolder {
		TextView keyText;
		TextView dataText;

		public SearchViewHolder(View view) {
			super(view);
			keyText = view.findViewById(R.id.tv_recent_search_key);
			dataText = view.findViewById(R.id.tv_recent_search_data);
		}
	}
}
