/*
 * Extends the requirement inbox list by splitting applications into top-rated and low-rated
 * groups, using counts read from the cursor. The row at index topRatedCount changes role depending
 * on showLowRatedFirst. When it is the last row it can become a "View N More Profiles" row (type
 * 3). Otherwise it can become a low-rated header card that also binds that position's application
 * (type 4). updateCursor sets the cursor, the data count and both rated counts, and
 * setShowLowRatedFirst switches mode and rebinds. getLowRatedCard returns the card of the most
 * recently created type 4 holder.
 */
package com.bribetro.csm.requirements.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.util.AppUtils;

public class LowRatedRequirementAdapter extends RequirementInboxAdapter {

    /**
     * Set to -1 on reset. Both special row types need a count above 0, so a reset turns them off.
     */
    private int lowRatedCount;
    private int topRatedCount;
    private Context context;
    private Drawable starDrawable;
    private View.OnClickListener clickListener;
    private boolean showLowRatedFirst;
    private LowRatedViewHolder lowRatedHolder;

    public LowRatedRequirementAdapter(Context c, View.OnClickListener l, boolean b) {
        super(c, l, b);
        context = c;
        clickListener = l;
        starDrawable = ResourcesCompat.getDrawable(c.getResources(), R.drawable.star_rate, null);
    }

    public void updateCursor(Cursor cursor, boolean resetLowRatedCount) {

        if (cursor == null || !cursor.moveToFirst()) {
            dataCount = 0;
        } else {
            this.cursor = cursor;
            // One slot beyond the cursor rows. With 10 cursor rows, dataCount is 11 and position
            // 10 is the extra last row that type 3 can occupy.
            dataCount = cursor.getCount() + 1;
            if (!resetLowRatedCount) {
                // moveToFirst has just run, so both counts are taken from the first cursor row.
                topRatedCount = AppUtils.getIntColumn(cursor, "top_rated_application_count");
                lowRatedCount = AppUtils.getIntColumn(cursor, "low_rated_application_count");
            } else {
                topRatedCount = -1;
                lowRatedCount = -1;
            }
        }
        notifyDataSetChanged();
    }

    public void setShowLowRatedFirst(boolean flag) {
        showLowRatedFirst = flag;
        // Row types depend on this flag, so every row has to be re-typed and rebound.
        notifyDataSetChanged();

    }

    /**
     * Null until a type 4 row has been created. After that it holds the most recently created one.
     */
    public CardView getLowRatedCard() {
        if (lowRatedHolder != null)
            return lowRatedHolder.card;
        return null;
    }

    @Override
    public int getItemCount() {
        int count = dataCount;
        return (count == 0) ? 1 : count;
    }

    // 3: "view more profiles" row after the top rated ones, 4: first low rated application
    @Override
    public int getItemViewType(int position) {
        // Type 3 needs the row at topRatedCount to be the last one, meaning the cursor holds
        // exactly the top-rated rows. For example, 10 top-rated rows and 4 low-rated give
        // dataCount 11, and position 10 is type 3. Type 4 needs that row to exist before the end.
        // For example, 3 top-rated rows in an 8-row cursor give dataCount 9, and position 3 is
        // type 4.
        if (position == topRatedCount && (position + 1) == dataCount
                && topRatedCount > 0 && lowRatedCount > 0 && !showLowRatedFirst) {
            return 3;
        } else if (position == topRatedCount && topRatedCount > 0
                && lowRatedCount > 0
                && showLowRatedFirst && (position + 1) != dataCount) {
            return 4;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 3 && !showLowRatedFirst) {
            ViewMoreProfilesViewHolder viewMoreProfilesViewHolder = (ViewMoreProfilesViewHolder) holder;
            // Shows the low-rated count from the cursor, for example "View 4 More Profiles".
            viewMoreProfilesViewHolder.viewMoreText.setText("View " + lowRatedCount + " More Profiles");
            viewMoreProfilesViewHolder.lowRatedText.setCompoundDrawablesWithIntrinsicBounds(starDrawable, null, null, null);
            viewMoreProfilesViewHolder.lowRatedText.setCompoundDrawablePadding(AppUtils.dpToPxRounded(context, 5));
        } else if (type == 4 && showLowRatedFirst) {
            LowRatedViewHolder newHolder = (LowRatedViewHolder) holder;
            newHolder.applicationCountView.setText(lowRatedCount + "");
            // The header card also shows the application at this position, but only when the
            // cursor actually has a row there.
            if (cursor != null && cursor.getCount() > position) {
                bindItem((RequirementInboxHolder) holder, position);
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 3 && !showLowRatedFirst) {
            View itemMoreProfilesView = inflater.inflate(R.layout.item_more_profiles, parent, false);
            ViewMoreProfilesViewHolder profilesViewHolder = new ViewMoreProfilesViewHolder(itemMoreProfilesView);
            // The profiles button shares the list's click listener, so the listener tells rows
            // apart by the view it receives.
            profilesViewHolder.viewProfilesButton.setOnClickListener(clickListener);
            return profilesViewHolder;
        }
        if (viewType == 4 && showLowRatedFirst) {
            View inflatedView = inflater.inflate(R.layout.item_low_rated_first_application, parent, false);
            // Kept in a field so getLowRatedCard can reach the card; the cross view shares the
            // list's click listener.
            lowRatedHolder = new LowRatedViewHolder(inflatedView, context);
            lowRatedHolder.ivCross.setOnClickListener(clickListener);
            return lowRatedHolder;
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    private static class LowRatedViewHolder extends RequirementInboxHolder {

        CardView card;
        TextView newApplicationsView;
        TextView applicationCountView;

        public LowRatedViewHolder(View itemView, Context c) {
            super(itemView, c);
            card = (CardView) itemView.findViewById(R.id.card_requirement_inbox);
            newApplicationsView = (TextView) itemView.findViewById(R.id.tv_new_applications);
            applicationCountView = (TextView) itemView.findViewById(R.id.tv_application_count);
            // Puts the star icon before the new-applications label on the low-rated card.
            newApplicationsView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_rate, 0, 0, 0);
        }
    }

    private static class ViewMoreProfilesViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llMoreProfiles;
        TextView viewMoreText;
        TextView lowRatedText;
        Button viewProfilesButton;

        public ViewMoreProfilesViewHolder(View itemView) {
            super(itemView);
            llMoreProfiles = (LinearLayout) itemView.findViewById(R.id.ll_more_profiles);
            viewMoreText = (TextView) itemView.findViewById(R.id.tv_view_more_profiles);
            lowRatedText = (TextView) itemView.findViewById(R.id.tv_low_rated_applications);
            viewProfilesButton = (Button) itemView.findViewById(R.id.button_view_profiles);
        }
    }
}
