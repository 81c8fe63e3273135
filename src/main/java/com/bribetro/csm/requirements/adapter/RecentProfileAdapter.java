/*
 * Feeds a RecyclerView whose first item is a single holder containing the whole menu layout,
 * followed by one item per cursor row. The host fragment starts the query through
 * loadRecentProfiles or reloadRecentProfiles, receives the cursor in its loader callbacks and
 * hands it to swapCursor, which caches the row count and redraws. Item position p above 0 reads
 * cursor row p - 1.
 */
package com.bribetro.csm.requirements.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.ImageLoader;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.widgets.CircularImageView;

/**
 * The navigation drawer's list: the fixed menu rows first, then the recently viewed profiles
 * from loader 147. Every row reports to the one click listener; a profile row carries the tag
 * "cvId:cvIsCSM[:requirement_id]" under R.id.rp_item.
 */
public class RecentProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only position 0 is TYPE_MENU; every later position is TYPE_PROFILE.
     */
    private static final int TYPE_MENU = 0;
    private static final int TYPE_PROFILE = 1;

    /** Loader that NavgiationMenu answers with the viewed profiles. */
    private static final int RECENT_PROFILES_LOADER = 147;

    /** The clickable rows of the menu part. */
    private static final int[] MENU_IDS = {R.id.nav_naukri_home, R.id.nav_new_applies,
            R.id.nav_all_requirements, R.id.nav_saved_search, R.id.nav_search_profiles,
            R.id.nav_drawer, R.id.nav_folders, R.id.parentChatRelativeLayout, R.id.nav_settings,
            R.id.nav_faq, R.id.nav_view_all};

    /**
     * Replaced by each load or reload call and used only to inflate rows in onCreateViewHolder.
     */
    private Context context;
    private final View.OnClickListener clickListener;
    private Cursor cursor;
    /**
     * Cached from getCount at swap time, so getItemCount never touches the cursor.
     */
    private int profileCount;

    public RecentProfileAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Starts loader 147 for the host, which gets the rows back in onLoadFinished. The host's
     * context is used to inflate the rows.
     */
    public <T extends Fragment & LoaderManager.LoaderCallbacks<Cursor>> void loadRecentProfiles(Context context, T host) {
        this.context = context;
        // initLoader hands back an existing loader with this id along with its last data, so
        // calling it again does not query anew; reloadRecentProfiles does.
        LoaderManager.getInstance(host).initLoader(RECENT_PROFILES_LOADER, null, host);
    }

    /**
     * Queries the profiles again, so ones viewed since the drawer was built show up.
     */
    public <T extends Fragment & LoaderManager.LoaderCallbacks<Cursor>> void reloadRecentProfiles(Context context, T host) {
        this.context = context;
        // restartLoader discards the previous loader and runs the query again.
        LoaderManager.getInstance(host).restartLoader(RECENT_PROFILES_LOADER, null, host);
    }

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        // A null cursor leaves only the menu item.
        this.profileCount = cursor != null ? cursor.getCount() : 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The menu item plus the profiles: three profiles give four items, and none gives one.
        return 1 + profileCount;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_MENU : TYPE_PROFILE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_MENU) {
            View view = inflater.inflate(R.layout.nav_menu_items, parent, false);
            // An id missing from the layout is skipped rather than causing a failure.
            for (int id : MENU_IDS) {
                View row = view.findViewById(id);
                if (row != null) {
                    row.setOnClickListener(clickListener);
                }
            }
            return new MenuHolder(view);
        }
        View view = inflater.inflate(R.layout.nav_recent_profile_item, parent, false);
        // The whole profile row takes the shared listener, which can tell it from menu rows by the
        // R.id.rp_item tag set in onBindViewHolder.
        view.setOnClickListener(clickListener);
        return new ProfileHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MenuHolder) {
            // The "view all" row is only offered when there is something to view.
            holder.itemView.findViewById(R.id.nav_view_all)
                    .setVisibility(profileCount > 0 ? View.VISIBLE : View.GONE);
            return;
        }
        ProfileHolder profileHolder = (ProfileHolder) holder;
        // Position 3 reads cursor row 2; with no cursor, a closed one, or a row out of range, the
        // holder keeps whatever it showed before.
        if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position - 1)) {
            return;
        }
        String cvId = AppUtils.getStringColumn(cursor, "cvId");
        int cvIsCsm = AppUtils.getIntColumn(cursor, "cvIsCSM");
        String requirementId = AppUtils.getStringColumn(cursor, "requirement_id");
        // cvId 42 and cvIsCSM 1 give 42:1, and with requirement 7 the tag becomes 42:1:7.
        String tag = cvId + ":" + cvIsCsm;
        if (!TextUtils.isEmpty(requirementId)) {
            tag = tag + ":" + requirementId;
        }
        profileHolder.itemView.setTag(R.id.rp_item, tag);

        profileHolder.name.setText(AppUtils.getStringColumn(cursor, "name"));
        String post = AppUtils.joinWithComma(AppUtils.getStringColumn(cursor, "currentDesignation"),
                AppUtils.getStringColumn(cursor, "currentCompany"));
        AppUtils.setTextOrGone(profileHolder.post, post);

        String imageId = AppUtils.getStringColumn(cursor, "iconId");
        // Setting the default image when there is no icon id also replaces a picture left over in
        // a recycled holder.
        if (!TextUtils.isEmpty(imageId)) {
            ImageLoader.loadProfileImage(profileHolder.picture, imageId);
        } else {
            profileHolder.picture.setImageResource(R.drawable.defaultuser);
        }
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        MenuHolder(View view) {
            super(view);
        }
    }

    static class ProfileHolder extends RecyclerView.ViewHolder {
        final CircularImageView picture;
        final TextView name;
        final TextView post;

        ProfileHolder(View view) {
            super(view);
            // Looked up once per holder, so binding does no view searches.
            picture = view.findViewById(R.id.iv_rp_pic);
            name = view.findViewById(R.id.tv_rp_name);
            post = view.findViewById(R.id.tv_rp_post);
        }
    }
}
