/*
 * Base class for paged RecyclerView lists that adds two rows of its own. One is an empty-state
 * message with an icon, shown when there is no data. The other is a trailing footer with a
 * progress spinner, shown while hasMore is true and collapsed to zero height otherwise. Subclasses
 * set dataCount and hasMore, and supply the empty icon and message. Subclasses must also create
 * and bind the regular type 0 rows, since this class neither creates nor binds them. dataCount
 * counts the footer too, so the footer always sits at position dataCount - 1.
 */
package com.bribetro.csm.requirements.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;

abstract public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final Drawable emptyIcon;
    /**
     * Total rows including the footer; 0 switches the list to a single empty-message row.
     */
    protected int dataCount;
    /**
     * Decides whether the footer row is shown or collapsed on its next bind.
     */
    protected boolean hasMore;

    @SuppressLint("RestrictedApi")
    public LoadMoreAdapter(Context c) {
        this.context = c;
        this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getEmptyIconRes runs here, before the subclass constructor body. An implementation must
        // therefore not depend on fields that the subclass constructor assigns.
        this.emptyIcon = AppCompatDrawableManager.get().getDrawable(context, getEmptyIconRes());
    }

    abstract protected int getEmptyIconRes();

    protected abstract CharSequence getEmptyMessage();

    /**
     * Holders are reused, so a row collapsed to zero height must have its height set back to wrap
     * content before it is shown again.
     */
    private void setItemCollapsed(RecyclerView.ViewHolder holder, boolean collapsed) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        params.height = collapsed ? 0 : RecyclerView.LayoutParams.WRAP_CONTENT;
        holder.itemView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // With no data the list still has one row, so the empty message can be shown.
        int count = dataCount;
        return (count == 0) ? 1 : count;
    }

    // 2: empty message, 1: load-more footer (last row), 0: regular item
    @Override
    public int getItemViewType(int position) {
        // Switches to a 1-based position so it can be compared with the count. With dataCount 5,
        // positions 0 to 3 are type 0 and position 4 becomes 5, which matches, so it is the
        // footer. With dataCount 0, the only position 0 is type 2.
        position += 1;
        if (dataCount == 0) {
            return 2;
        }
        if (position == dataCount) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Type 0 rows fall through with nothing bound, so subclasses bind them before or instead
        // of calling this.
        int type = getItemViewType(position);
        if (type == 2) {
            EmptyMessageViewHolder messageViewHolder = (EmptyMessageViewHolder) holder;
            messageViewHolder.messageView.setText(getEmptyMessage());
            messageViewHolder.messageView.setTextColor(ContextCompat.getColor(context, R.color.blue_background_color));
            messageViewHolder.iconView.setImageDrawable(emptyIcon);
            messageViewHolder.iconView.setVisibility(View.VISIBLE);
            return;
        }
        if (type == 1) {
            if (hasMore) {
                // The footer holder may have been collapsed and hidden by an earlier bind, so both
                // height and visibility are restored before the spinner is tinted.
                setItemCollapsed(holder, false);
                holder.itemView.setVisibility(View.VISIBLE);
                LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
                loadMoreViewHolder.progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.blue_background_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                setItemCollapsed(holder, true);
                holder.itemView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View itemEmptyMessageView = this.inflater.inflate(R.layout.empty_message, parent, false);
            return new EmptyMessageViewHolder(itemEmptyMessageView);
        }
        if (viewType == 1) {
            View itemLoadMoreView = this.inflater.inflate(R.layout.load_more, parent, false);
            return new LoadMoreViewHolder(itemLoadMoreView);
        }
        // Regular rows get no holder here, so a subclass must create type 0 holders itself before
        // delegating.
        return null;
    }

    private static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Protected and non-static so subclasses can create and bind empty-message rows themselves.
     */
    protected class EmptyMessageViewHolder extends RecyclerView.ViewHolder {
        public TextView messageView;
        public ImageView iconView;

        public EmptyMessageViewHolder(View itemView) {
            super(itemView);
            messageView = (TextView) itemView.findViewById(R.id.loading_text);
            iconView = (ImageView) itemView.findViewById(R.id.iv_loading_empty);
        }
    }
}
