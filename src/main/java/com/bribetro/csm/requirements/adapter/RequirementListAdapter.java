/*
 * Shows requirement rows read from a database Cursor in a RecyclerView, in one of three modes
 * fixed at construction: search, applied, or a default list whose first rows are bookmarked
 * requirements framed by header layouts. Callers supply data through swapCursor or
 * setCursorWithQuery and the bookmarked count through setBookmarkedCount. getItemViewType turns
 * that count and the position into a layout type, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder moves the cursor to the position and fills the holder from its columns.
 * Rows keep their data in view tags so the single click listener passed in can act on a click
 * without the cursor. View types not handled here are passed to LoadMoreAdapter.
 */
package com.bribetro.csm.requirements.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.util.AppUtils;

import java.text.Normalizer;
import java.util.Locale;

public class RequirementListAdapter extends LoadMoreAdapter {

    /**
     * Current data source; swapCursor replaces it without closing the previous one, so closing
     * stays with the caller. Null means no rows.
     */
    private Cursor cursor;
    private boolean searchMode;
    private boolean appliedMode;
    private String searchQuery;
    /**
     * Number of leading cursor rows that are bookmarked. Until setBookmarkedCount is called it
     * stays -1, and getItemViewType then uses only the base types.
     */
    private int bookmarkedCount=-1;
    private String newApplicantsLabel;
    private String totalApplicantsLabel;
    /**
     * Shared by every row, so the color filters set in the constructor apply to all of them.
     */
    private Drawable bookmarkDrawable;
    private Drawable bookmarkSelectedDrawable;
    /**
     * Attached to row roots, header cards, bookmark icons and multi-source labels, so it receives
     * clicks from all of them; the tags set during binding are the data it gets.
     */
    private View.OnClickListener clickListener;

    /**
     * The mode flags are set only here, so the view-type rules and the listener wiring stay the
     * same for the adapter's whole life. Labels and drawables are resolved once instead of on
     * every bind.
     */
    public RequirementListAdapter(Context context,boolean searchMode,boolean appliedMode, View.OnClickListener clickListener) {
        super(context);
        this.searchMode = searchMode;
        this.appliedMode = appliedMode;
        this.newApplicantsLabel = context.getText(R.string.cs_new_applicants).toString();
        this.totalApplicantsLabel = context.getText(R.string.cs_total_applicants).toString();
        bookmarkDrawable = AppUtils.getDrawableById(context, R.drawable.bookmark);
        bookmarkSelectedDrawable = AppUtils.getDrawableById(context, R.drawable.bookmark_sel);
        bookmarkSelectedDrawable.setColorFilter(ContextCompat.getColor(context, R.color.bookmark_dark), PorterDuff.Mode.SRC_ATOP);
        bookmarkDrawable.setColorFilter(ContextCompat.getColor(context, R.color.bookmark_dark), PorterDuff.Mode.SRC_ATOP);
        AppUtils.dpToPx(context, 10.0F);
        this.clickListener = clickListener;
    }

    /**
     * Fills the parts shared by plain and header rows: bookmark icon, source label, author line
     * and applicant status. Holders are recycled, so each branch sets the view state fully instead
     * of relying on values left from an earlier row.
     */
    private void bindRequirementRow(ImageView bookmarkImgView, TextView tvRequirementBy, TextView tvRequirementSource, TextView tvRequirementStatus, String name, int additionalSource, String createdBy, String latestSource, int totalCount,int newCount, String updateDateStr, int isBookmark, String requiementId, String sources) {
        bookmarkImgView.setImageDrawable(isBookmark == 1 ? bookmarkSelectedDrawable : bookmarkDrawable);
        // The bookmark state and requirement id ride on the icon as tags so the click listener can
        // toggle the right requirement; the state key reuses the icon's own id.
        bookmarkImgView.setTag(R.id.bookmark_image, isBookmark);
        bookmarkImgView.setTag(R.string.requirement_id,requiementId);
        // In applied mode the icon gets no listener, so bookmarks cannot be toggled there; the
        // mode never changes, so a recycled icon never carries one either.
        if (!appliedMode) {
            bookmarkImgView.setOnClickListener(clickListener);
        }

        // Plural only above one: 1 gives "Source", 2 gives "Sources".
        String customSource = (additionalSource > 1) ? "Sources" : "Source";

        // Four cases: no sources hides the label; only a latest source shows its name; only a
        // count shows e.g. "3 Sources"; both show e.g. "Referral + 2 Sources" and make the label
        // tappable.
        if (additionalSource == 0 && TextUtils.isEmpty(latestSource)) {
            tvRequirementSource.setVisibility(View.GONE);
        } else {
            tvRequirementSource.setVisibility(View.VISIBLE);
            // Clears click state left by a recycled row. setOnClickListener marks the view
            // clickable even for a null listener, so clickable is reset after it.
            tvRequirementSource.setTag(R.id.tv_requirement_source, null);
            tvRequirementSource.setOnClickListener(null);
            tvRequirementSource.setClickable(false);
            if (additionalSource == 0 && !TextUtils.isEmpty(latestSource)) {
                tvRequirementSource.setText(String.format("%s", latestSource));
            } else {
                if (additionalSource > 0 && TextUtils.isEmpty(latestSource))
                    tvRequirementSource.setText(String.format(Locale.ENGLISH, "%d " + customSource, additionalSource));
                else {
                    tvRequirementSource.setText(String.format(Locale.ENGLISH, "%s + %d " + customSource, latestSource, additionalSource));
                    // Only the combined label carries the full sources list and a listener, so
                    // only it responds to taps.
                    tvRequirementSource.setTag(R.id.tv_requirement_source, sources);
                    tvRequirementSource.setOnClickListener(clickListener);
                }

            }
        }

        tvRequirementBy.setText(String.format("by %s, %s", createdBy, updateDateStr));

        // With new applicants the status comes from the req_numbers format, and the part from the
        // newline up to the slash is bolded. If the text read "x\n3/10", end would be 1 and start
        // 3, bolding "\n3". The format must put a newline before the slash, or setSpan throws
        // because the span would be reversed or negative.
        if (newCount != 0) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(context.getString(R.string.req_numbers, newCount, totalCount));
            String string = spannableStringBuilder.toString();
            int start = string.indexOf("/");
            int end = string.indexOf("\n");
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), end, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvRequirementStatus.setText(spannableStringBuilder);

        } else {
            // No new applicants: only the total is shown, e.g. "Total\n12".
            tvRequirementStatus.setText(String.format("Total\n%d", totalCount));
        }
    }

    @Override
    protected int getEmptyIconRes() {

        // Search mode takes precedence; applied mode uses the same icon as the default list.
        if (searchMode) {
            return R.drawable.no_search_found;
        }
        return R.drawable.no_new_application;
    }

    @Override
    protected CharSequence getEmptyMessage() {
        // Checked in the order search, applied, default, so search wins when both flags are set.
        if (searchMode) {
            return context.getText(R.string.cs_req_search_req);
        }
        if (appliedMode)
            return context.getText(R.string.no_applied_req);

        return  context.getText(R.string.no_requirements_available);

    }

    /**
     * Counts only the cursor rows, unlike getRowCount.
     */
    public int getCursorCount() {
        return cursor == null ? 0: cursor.getCount();
    }

    /**
     * After swapCursor with a non-empty cursor this is one more than getCursorCount.
     */
    public int getRowCount() {
        return dataCount;
    }

    // View types: 0 plain row, 3 no-bookmark header, 4 first bookmarked row,
    // 5 last bookmarked row, 6 single bookmarked row
    @Override
    public int getItemViewType(int position) {

        // Search and applied lists use only the base types; the bookmark layouts apply only to the
        // default list once the count is known. Position 0 then gets a header type: 0 bookmarked
        // gives 3, 1 gives 6, more gives 4.
        if (searchMode || appliedMode) {
            return super.getItemViewType(position);
        }
        if (bookmarkedCount == -1) {
            return super.getItemViewType(position);
        }
        if (bookmarkedCount == 0 && position == 0) {
            return 3;
        }
        if (bookmarkedCount == 1 && position == 0) {
            return 6;
        }
        if (bookmarkedCount > 1 && position == 0) {
            return 4;
        }
        // The last bookmarked row gets the closing layout only if more rows follow. Example: 3
        // bookmarked of 5 cursor rows, so position 2 is type 5.
        if (bookmarkedCount > 1 && position == bookmarkedCount-1) {
            if(getCursorCount() > bookmarkedCount ) {
                return 5;
            }
            else {

                // When every cursor row is bookmarked nothing follows, so the last one is a plain
                // row: 3 bookmarked of 3 rows makes position 2 type 0.
                return 0;

            }
        }
        // Rows between the first and last bookmarked rows, and every row after them, take the base
        // type.
        return super.getItemViewType(position);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        boolean isViewBound = false;

        // These are the cursor-backed types. The cursor is moved to the position first because
        // both binders read columns from the current row; if the move fails, the holder is left
        // untouched and the base class is not called either.
        if (viewType == 0 || viewType == 5 || viewType == 3 || viewType == 6 || viewType == 4) {
            isViewBound = true;
            if (cursor != null && cursor.moveToPosition(position)) {
                if (!searchMode) {
                    bindHolder(holder, position);
                }
                else {
                    // The cast relies on onCreateViewHolder building a RequirementSearchHolder for
                    // type 0 in search mode.
                    bindSearchHolder((RequirementSearchHolder) holder, position);
                }

            }

        }

        if (!isViewBound) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Search mode builds only the search row for type 0; no bookmark header layouts are
        // created there.
        if (searchMode) {
            if (viewType == 0) {
                View view = inflater.inflate(R.layout.item_search_requirement, parent, false);
                // The whole row is clickable; bindSearchHolder puts the row's data in tags on this
                // same view.
                view.setOnClickListener(clickListener);
                return new RequirementSearchHolder(view);
            }
            return super.onCreateViewHolder(parent, viewType);
        }

        if (viewType == 0) {
            View view = inflater.inflate(R.layout.requiremen_row_content, parent, false);
            // As in search mode, the listener sits on the root, and bindHolder tags the root for
            // this holder.
            view.setOnClickListener(clickListener);
            TextView TextView = (TextView) view.findViewById(R.id.tv_requirement_source);

            return new RequirementHolder(view);
        }
        View bookmarkView =null;

        // Header types 3, 4, 5 and 6 all use RequirementHolderWithHeader, so each of these layouts
        // must contain every view its binding requires, or construction throws.
        if (viewType == 3) {
            bookmarkView = inflater.inflate(R.layout.no_bookmarked_view, parent, false);
            TextView textView = (TextView) bookmarkView.findViewById(R.id.tv_no_bookmark);
            // The no-bookmark header shows the selected bookmark icon at the end of its message,
            // using the drawable tinted in the constructor.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, bookmarkSelectedDrawable, null);
        }
        else if(viewType==6){
            bookmarkView = inflater.inflate(R.layout.requirement_bookmark_single_view, parent, false);

        }
        else if(viewType==4){
            bookmarkView = inflater.inflate(R.layout.requirement_bookmarked_first_view, parent, false);

        }
        else if(viewType==5){
            bookmarkView = inflater.inflate(R.layout.requirement_bookmarked_last_tuple, parent, false);

        }
        else {
            return super.onCreateViewHolder( parent, viewType);
        }

        TextView TextView = (TextView) bookmarkView.findViewById(R.id.tv_requirement_source);
         // Here the listener goes on the card inside the layout rather than on the root, which is
         // why bindHolder tags the card for these holders.
         bookmarkView.findViewById(R.id.item_requirement_view).setOnClickListener(clickListener);
        return new RequirementHolderWithHeader(bookmarkView);

    }

    /**
     * moveToFirst returns false for an empty cursor, so empty and null both give zero rows;
     * otherwise one extra row is counted, e.g. 5 cursor rows give a dataCount of 6.
     * notifyDataSetChanged rebinds everything, so searchQuery and bookmarkedCount should be set
     * before this call.
     */
    public void swapCursor(Cursor tempCursor) {
        this.cursor = tempCursor;
        if (tempCursor != null && tempCursor.moveToFirst()) {

            dataCount = tempCursor.getCount()+1;
        }
        else {
            dataCount = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Reads the current cursor row, which onBindViewHolder has already positioned, and copies each
     * value into a tag on the row root so the click listener can read the requirement without the
     * cursor. The bookmark shows as a drawable at the end of the title instead of a separate icon.
     */
    private void bindSearchHolder(RequirementSearchHolder holder, int position) {

        String name = AppUtils.getStringColumn(cursor, "name");
        String updateDateStr = AppUtils.getStringColumn(cursor, "updated_on");
        int additionalSource = AppUtils.getIntColumn(cursor, "additional_source");
        String createdBy = AppUtils.getStringColumn(cursor, "created_by");
        int totalCount = AppUtils.getIntColumn(cursor, "total_applications");
        int newCount = AppUtils.getIntColumn(cursor, "new_applications");
        String requiementId = AppUtils.getStringColumn(cursor, "_id");
        String latestSource = AppUtils.getStringColumn(cursor, "latest_source");
        int isBookmark = AppUtils.getIntColumn(cursor, "is_bookmarked");

        holder.itemView.setTag(R.id.item_requirement, requiementId);
        holder.itemView.setTag(R.id.tv_requirement_title, name);
        holder.itemView.setTag(R.id.tv_requirement_source, latestSource);
        holder.itemView.setTag(R.id.tv_new_requirement, newCount);
        holder.itemView.setTag(R.id.tv_total_requirement, totalCount);
        holder.itemView.setTag(R.id.tv_requirement_by, createdBy);
        holder.itemView.setTag(R.id.tv_modified_date, updateDateStr);
        holder.itemView.setTag(R.id.add, additionalSource);
        holder.itemView.setTag(R.string.is_bookmarked,isBookmark);

        holder.tvRequirementTitle.setText(highlightMatches(searchQuery, name));
        holder.tvRequirementTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, isBookmark == 1 ? bookmarkSelectedDrawable : null, null);

        // With new applicants the counts read e.g. "4" and "/10" under the new-applicants label.
        // Otherwise the new count is blanked, which clears recycled rows, and the total shows
        // alone.
        if (newCount > 0) {
            holder.tvRequirementCount.setText(newApplicantsLabel);
            holder.tvNewRequirementCount.setText("" + newCount);
            holder.tvTotalRequirement.setText("/" + totalCount);
        } else {
            holder.tvRequirementCount.setText(totalApplicantsLabel);
            holder.tvNewRequirementCount.setText("");
            holder.tvTotalRequirement.setText("" + totalCount);

        }
        String byText = String.format("by %s, %s", createdBy, updateDateStr);
        holder.tvRequirmentBy.setText(byText);

    }

    /**
     * Reads the same columns as the search binder plus the sources list, then the holder type
     * decides where the tags go: the root for plain rows and the card for header rows, each
     * matching where onCreateViewHolder attached the listener.
     */
    private void bindHolder(RecyclerView.ViewHolder holder, int position) {

        String name = AppUtils.getStringColumn(cursor, "name");
        int additionalSource = AppUtils.getIntColumn(cursor, "additional_source");
        String createdBy = AppUtils.getStringColumn(cursor, "created_by");
        String latestSource = AppUtils.getStringColumn(cursor, "latest_source");
        int totalCount = AppUtils.getIntColumn(cursor, "total_applications");
        int newCount = AppUtils.getIntColumn(cursor, "new_applications");
        String updateDateStr = AppUtils.getStringColumn(cursor, "updated_on");
        int isBookmark = AppUtils.getIntColumn(cursor, "is_bookmarked");
        String requiementId = AppUtils.getStringColumn(cursor, "_id");
        String sources=AppUtils.getStringColumn(cursor,"sources");
        if (holder instanceof RequirementHolder) {
            RequirementHolder requirementHolder=(RequirementHolder)holder;

            requirementHolder.itemView.setTag(R.id.item_requirement, requiementId);
            requirementHolder.itemView.setTag(R.id.tv_requirement_title, name);
            requirementHolder.itemView.setTag(R.id.tv_requirement_source, latestSource);
            requirementHolder.itemView.setTag(R.id.tv_new_requirement, newCount);
            requirementHolder.itemView.setTag(R.id.tv_total_requirement, totalCount);
            requirementHolder.itemView.setTag(R.id.tv_requirement_by, createdBy);
            requirementHolder.itemView.setTag(R.id.tv_modified_date, updateDateStr);
            requirementHolder.itemView.setTag(R.id.add, additionalSource);
            // Tag key -111 carries the full sources list
            requirementHolder.itemView.setTag(-111,sources);

            requirementHolder.tvRequirementTitle.setText(name);
            requirementHolder.itemView.setTag(R.string.is_bookmarked,isBookmark);
            bindRequirementRow(requirementHolder.bookmarkImgView,requirementHolder. tvRequirementBy,requirementHolder. tvRequirementSource,requirementHolder.tvRequirementStatus, name, additionalSource, createdBy, latestSource, totalCount, newCount, updateDateStr, isBookmark, requiementId,sources);
        }
        else if (holder instanceof RequirementHolderWithHeader) {
            RequirementHolderWithHeader requirementHolder1=(RequirementHolderWithHeader)holder;

            // Header cards also carry the id under their own view id key.
            requirementHolder1.tvItemRequirement.setTag(R.id.item_requirement_view, requiementId);
            requirementHolder1.tvItemRequirement.setTag(R.id.item_requirement, requiementId);
            requirementHolder1.tvItemRequirement.setTag(R.id.tv_requirement_title, name);
            requirementHolder1.tvItemRequirement.setTag(R.id.tv_requirement_source, latestSource);
            requirementHolder1.tvItemRequirement.setTag(R.id.tv_new_requirement, newCount);
            requirementHolder1.tvItemRequirement.setTag(R.id.tv_total_requirement, totalCount);
            requirementHolder1.tvItemRequirement.setTag(R.id.tv_requirement_by, createdBy);
            requirementHolder1.tvItemRequirement.setTag(R.id.tv_modified_date, updateDateStr);
            requirementHolder1.tvItemRequirement.setTag(R.id.add, additionalSource);
            requirementHolder1.tvItemRequirement.setTag(-111,sources);

            requirementHolder1.tvRequirementTitle.setText(name);
            requirementHolder1.tvItemRequirement.setTag(R.string.is_bookmarked,isBookmark);
            bindRequirementRow(requirementHolder1.bookmarkImgView,requirementHolder1. tvRequirementBy,requirementHolder1. tvRequirementSource,requirementHolder1.tvRequirementStatus, name, additionalSource, createdBy, latestSource, totalCount, newCount, updateDateStr, isBookmark, requiementId,sources);
        }
    }

    /**
     * The query is stored before swapCursor so that the rebind it triggers highlights with the new
     * query.
     */
    public void setCursorWithQuery(Cursor tempCursor, String searchQuery) {
        this.searchQuery = searchQuery;
        swapCursor(tempCursor);
    }

    /**
     * Does not notify; the new count takes effect only on the next refresh, such as swapCursor.
     */
    public void setBookmarkedCount(int size) {
        bookmarkedCount = size;
    }

    /**
     * Sets the base class's hasMore flag and refreshes every row so the change shows.
     */
    public void setLoadingVisible(boolean visible) {
        hasMore = visible;
        notifyDataSetChanged();
    }

    /**
     * Matches the query against a copy of name with accents removed and lowercased, so "resume"
     * finds "Résumé". The query itself is used as given, so it must already be lowercase and
     * unaccented to match.
     */
    private CharSequence highlightMatches(String query, String name) {
        if (query == null || query.equalsIgnoreCase("")) {
            return name;
        }

        String quoteCopy = Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();
        int index = quoteCopy.indexOf(query);
        if (index < 0) {
            return name;
        }

        Spannable spannable = new SpannableString(name);
        int end;
        // Each pass marks one match bold on yellow and searches on from its end, so overlapping
        // matches are skipped: "aa" in "aaa" marks only the first two letters.
        for (; index >= 0; index = quoteCopy.indexOf(query, end)) {
            // The copy and name can differ in length after normalization, so both ends are clamped
            // to keep spans inside name.
            int begin = Math.min(index, name.length());
            end = Math.min(index + query.length(), name.length());
            spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new BackgroundColorSpan(Color.YELLOW), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Holder for the bookmark header layouts; it also binds the card, since header rows take their
     * clicks on the card.
     */
    public static class RequirementHolderWithHeader extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_requirement_title)
        TextView tvRequirementTitle;
        @BindView(R.id.tv_requirement_source)
        TextView tvRequirementSource;
        @BindView(R.id.tv_requirement_status)
        TextView tvRequirementStatus;
        @BindView(R.id.tv_requirement_by)
        TextView tvRequirementBy;
        @BindView(R.id.bookmark_image)
        ImageView bookmarkImgView;
        @BindView(R.id.item_requirement_view)
        CardView tvItemRequirement;
        public RequirementHolderWithHeader(View itemView) {
            super(itemView);

            // bind fills the fields through the ViewBinding class named after this holder; the
            // default bookmark icon is replaced later in bindRequirementRow.
            ButterKnife.bind(this, itemView);
           if(bookmarkImgView!=null)
            bookmarkImgView.setImageResource(R.drawable.bookmark);

        }
    }

    /**
     * Holder for plain rows, with the same fields as the header holder but no card.
     */
    public static class RequirementHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_requirement_title)
        TextView tvRequirementTitle;
        @BindView(R.id.tv_requirement_source)
        TextView tvRequirementSource;
        @BindView(R.id.tv_requirement_status)
        TextView tvRequirementStatus;
        @BindView(R.id.tv_requirement_by)
        TextView tvRequirementBy;
        @BindView(R.id.bookmark_image)
        ImageView bookmarkImgView;

        public RequirementHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            bookmarkImgView.setImageResource(R.drawable.bookmark);

        }
    }

    /**
     * Holder for search rows; it has no bookmark icon, because the title's end drawable shows the
     * bookmark instead.
     */
    public static class RequirementSearchHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_requirement_title)
        TextView tvRequirementTitle;
        @BindView(R.id.tv_requirement_count)
        TextView tvRequirementCount;
        @BindView(R.id.tv_requirement_by)
        TextView tvRequirmentBy;
        @BindView(R.id.tv_new_requirement)
        TextView tvNewRequirementCount;
        @BindView(R.id.tv_total_requirement)
        TextView tvTotalRequirement;

        public RequirementSearchHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

        }
    }
}
