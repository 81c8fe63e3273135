/*
 * Fills a RecyclerView of search results from a Cursor. Each row is drawn as a profile card, as
 * the same card under a drawer hint, or as a compact drawer card with multi-select, and the list
 * also has a load-more footer and an empty state. setCursor fixes the row count, and
 * getItemViewType picks each layout from that count, cart mode and the stored drawer-hint flag.
 * The bind methods move the shared cursor and store cv ids and call details as view tags. The
 * adapter is the click listener for those views, and onClick reads the tags back to act.
 */
package com.bribetro.recruiterapp.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bribetro.csm.requirements.adapter.LoadMoreAdapter;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.baseView.ImageLoader;
import com.bribetro.recruiterapp.cvview.view.CommentsContainer;
import com.bribetro.recruiterapp.cvview.view.CommentsFragment;
import com.bribetro.recruiterapp.cvview.vo.CVViewDetail;
import com.bribetro.recruiterapp.preferencehelper.HintAppPreference;
import com.bribetro.recruiterapp.search.service.SearchDrawerManager;
import com.bribetro.recruiterapp.search.service.SearchRepository;
import com.bribetro.recruiterapp.search.view.IndexSelectedListener;
import com.bribetro.recruiterapp.search.vo.KeywordMatchedIndex;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.verification.VerificationStatus;
import com.bribetro.recruiterapp.widgets.HighlightText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * One adapter instance serves as the click listener for every clickable view it binds, and onClick
 * tells the views apart by id.
 */
public class SRPAdapter extends LoadMoreAdapter implements View.OnClickListener {

	/**
	 * Loaded once in each constructor and set on every profile card, so all rows share these
	 * Drawable instances.
	 */
	private final Drawable viewsIcon, downloadIcon, attachIcon;
    /**
     * Shared by every bind and by hasMorePages and getCurrentPage, each of which moves its
     * position. Code reading a row must move to it first.
     */
    private Cursor cursor;
    private Context context;
    /**
     * While true, every click reaching onClick toggles selection, whatever view was clicked.
     */
    private boolean selectionMode;
    /**
     * cv ids of the selected drawer rows. setSelectionMode replaces it with an empty set, and
     * confirmDelete copies it for a bulk delete.
     */
    private HashSet<String> selectedKeys;
    private DrawerAdapter.DrawerCallbacks drawerCallback;
    private SimilarCountListener similarListener;
    /**
     * Decides whether the load-more footer row is visible when it is bound.
     */
    private boolean showEmptyState;
    private BaseFragment fragment;
    private ProfileClickListener profileClickListener;
    private IndexSelectedListener selectionListener;
    private boolean cartMode;
    private Drawable grayBulletDrawable;
    private Drawable greenBulletDrawable;
    private int highlightColor;

    /**
     * Set once any row has shown the online-users hint, so later online rows keep it hidden.
     */
    private boolean onlineHintShown;
    /**
     * Position of the row showing the online hint, or -1 before one is chosen. Rebinding that same
     * position shows the hint again.
     */
    private int onlineHintPosition = -1;

    /**
     * Compares the last row's page with total_entry at 20 results per page. For example, page 2
     * with 45 total gives 40 < 45, so there are more; page 3 gives 60, so there are none. The
     * cursor is left on its last row.
     */
    public boolean hasMorePages() {
        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToLast();

            int totalCount = AppUtils.getIntColumn(cursor, "total_entry");
            int page = AppUtils.getIntColumn(cursor, "page");

            return (page * 20 < totalCount) ;
        }

        // A null or empty cursor reports more pages.
        return true;
    }

    /**
     * selectedKeys is a HashSet, so the ids reach sendRMJTemplate in no fixed order.
     */
    public void sendSelectedTemplates() {
        fragment.sendRMJTemplate(selectedKeys.toArray(new String[selectedKeys.size()]));
    }

    public interface ProfileClickListener {
        void onProfileClick(int position,String cvId);
    }
    public interface SimilarCountListener {
        void onSimilarClick(String cvId,String key);
    }

    /**
     * Reads search_id from whatever row the cursor is on, without moving it. After setCursor that
     * is row 0; after a bind it is the row last bound.
     */
    public String getSearchId() {
        if(cursor != null && cursor.getCount() > 0) {
            return AppUtils.getStringColumn(cursor, "search_id");
        }
        return "";
    }

    @Override
    public int getItemViewType(int position) {
        // Types are 2 for empty state, 5 for the hint row, 1 for the load-more footer, 3 for a
        // drawer row and 0 for a profile row. Cart mode has no hint row: its rows are drawer rows,
        // which selection mode needs (a hint row tapped there had no select view).
        if(dataCount == 0) {
            // dataCount is 0 only after setCursor received a null or empty cursor, so the whole
            // list is a single empty-state row.
            return 2;
        } else if(position == 0 && !cartMode && !HintAppPreference.getDrawerHint(context)){
            // The hint row still stands for cursor row 0 and is bound as a full profile card. Once
            // the drawer hint is stored, position 0 falls through to the checks below.
            return 5;
        } else if(position + 1 == dataCount) {
            // setCursor adds one to the row count, so the last position is the footer. With 20
            // cursor rows, dataCount is 21 and position 20 is the footer. The hint check comes
            // first, yet it cannot hit the footer, because a non-empty cursor gives dataCount of
            // at least 2.
            return 1;
        } else if(cartMode){
            return 3;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // getItemViewType is evaluated again in each branch, rereading the drawer-hint preference,
        // so it must match the type the holder was created for.
        if(getItemViewType(position) == 0) {
            bindProfile((SRPViewHolder) viewHolder, position);
        } else if(getItemViewType(position) == 5) {
            SRPHintViewHolder srpHintViewHolder = (SRPHintViewHolder) viewHolder;
            // SRPHintViewHolder extends SRPViewHolder, so the card is filled as usual. The hint
            // views then route clicks to onClick, which ignores hintLayout and dismisses the hint
            // on text_gotit.
            bindProfile(srpHintViewHolder, position);
            srpHintViewHolder.hintLayout.setOnClickListener(this);
            srpHintViewHolder.textGotit.setOnClickListener(this);
        } else if(getItemViewType(position) == 3) {
            bindDrawerItem((DrawerAdapter.DrawerViewHolder) viewHolder,position);
        }else if(getItemViewType(position) == 2) {
            // Empty-state rows are left entirely to the base adapter.
            super.onBindViewHolder(viewHolder, position);
        } else {
            // The remaining case is the footer, which shows only while showEmptyState is set.
            if(showEmptyState) {
                viewHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemView.setVisibility(View.GONE);
            }
        }
	}

    @Override
    public void onClick(View v) {
        int i = v.getId();

        // Every bind stores the cv id under this key on each view that can reach this method.
        String cvId = (String) v.getTag(R.string.srp_common_message);
        if(selectionMode) {
            // toggleSelection needs the d_m_select tag, which bindDrawerItem sets only on rows
            // bound in selection mode.
            toggleSelection(cvId, v);
        } else if(i == R.id.ll_call || i == R.id.tv_drawer_call) {
            // The CVViewDetail comes from llCall on a profile card or tvCall on a drawer row,
            // whichever was tapped.
            CVViewDetail cvViewDetail = (CVViewDetail) v.getTag(R.string.srp_call_tag);
            fragment.startCall(cvViewDetail, 1);
        } else if (i == R.id.tv_srp_drawer){
            SearchDrawerManager drawerManager = new SearchDrawerManager(context,true);
            // The add is confirmed asynchronously through the listener, which then stores the
            // drawer hint as seen and forwards the index to the selection listener, if one is set.
            drawerManager.addToDrawer(cvId, SearchDrawerManager.DrawerSource.SRP, new SearchDrawerManager.OnResultListener() {
                @Override
                public void onResult(int index) {
                    // Once this is stored, getItemViewType stops returning the hint type for
                    // position 0 the next time that row is rebound.
                    HintAppPreference.setDrawerHint(context);
                    if(selectionListener != null) {
                        selectionListener.onIndexSelected(index);
                    }
                }
            });
        } else if(i == R.id.iv_delete_profile) {
            // Reached from the delete icon on a drawer row, so the confirmation covers this one id
            // rather than the selection.
            confirmDelete(true, cvId);
        } else if(i == R.id.tv_drawer_msg){
            fragment.sendRMJTemplate(new String[]{cvId});
        } else if(i == R.id.tv_similar_cnt){
            // Both values come from tags set in bindProfile under the view ids tv_similar_cnt and
            // tv_srp_call. This branch is reachable only when the similar count is not "0", since
            // the listener is removed otherwise.
            similarListener.onSimilarClick((String)v.getTag(R.id.tv_similar_cnt) ,(String)v.getTag(R.id.tv_srp_call) );
        }else if(i == R.id.tv_srp_comments_count){
            openComments(cvId);
        } else if(i == R.id.text_gotit){
            AnalyticsTracker.logUserEvent("Resdex SRP", "click","DrawerHelpTextClose");
            // The preference changes first, so the rebind of row 0 sees a different view type and
            // the card is redrawn without the hint.
            HintAppPreference.setDrawerHint(context);
            notifyItemChanged(0);
        } else if(i == R.id.hintLayout || i == R.id.rectanleHint || i == R.id.hint_text) {
            // Taps inside the hint are absorbed here so that they do not fall through to opening
            // the profile.
            return;// do nothing here
        } else {
            // Fallback for a tap on the card itself. The position comes from the srp_profiles tag
            // written when the row was bound.
            int pos = (int) v.getTag(R.string.srp_profiles);
            if (profileClickListener!=null)profileClickListener.onProfileClick(pos, cvId);
            // Read under the key the row binding stores them with (item_srp).
            ArrayList<KeywordMatchedIndex> matchIndexes = (ArrayList<KeywordMatchedIndex>) v.getTag(R.layout.item_srp);
            AnalyticsTracker.logClickCount("SRP Click Position" + pos);
            // The match indexes let the profile view keep the keyword highlights the card showed.
            fragment.startCVView(cvId, true, matchIndexes);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type not handled below returns null.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if(viewType == 0) {
            view = inflater.inflate(R.layout.item_srp, parent, false);
            // Until a bind sets the adapter as listener, the no-op listener takes taps on the new
            // row so that nothing happens.
            view.setOnClickListener(new NoOpClickListener());
            viewHolder  = new SRPViewHolder(view,context);
        } else if(viewType == 5) {
            view = inflater.inflate(R.layout.item_srp_hint, parent, false);
            view.setOnClickListener(new NoOpClickListener());
            // Logged each time a hint holder is created, not each time one is bound.
            AnalyticsTracker.logUserEvent("Resdex SRP", "Set","DrawerHelpText");
        
            viewHolder  = new SRPHintViewHolder(view,context);
        } else if(viewType == 3) {
            view = inflater.inflate(R.layout.item_cart, parent, false);
            view.setOnClickListener(new NoOpClickListener());
            viewHolder = new DrawerAdapter.DrawerViewHolder(view,context);
		} else if(viewType == 1) {
            // The footer gets no listener, and binding only toggles its visibility.
            view = inflater.inflate(R.layout.load_more, parent, false);

            viewHolder = new LoadMoreViewHolder(view);
        } else if(viewType == 2) {
            // Logged each time the empty-state holder is created.
            AnalyticsTracker.logClickCount("Zero SRP Profiles");
            viewHolder = super.onCreateViewHolder(parent, viewType);
        }

        return viewHolder;
    }

    /**
     * Fills a profile card from cursor row position, sets the online and hint indicators, and tags
     * the views that onClick reads back (cv id, position, match indexes and call details) before
     * making the adapter their listener.
     */
    private void bindProfile(SRPViewHolder viewHolder, int position) {
        // The cursor is shared and may have been moved by another row's bind or by a page query,
        // so it is positioned here before any column is read.
        cursor.moveToPosition(position);
        
        String keySkills = AppUtils.getStringColumn(cursor, "key_skills");
        bindViewedIcon(viewHolder, AppUtils.getIntColumn(cursor, "is_viewed"));

        String cvId = AppUtils.getStringColumn(cursor, "cv_id");
        
        String avgResponseTimeString = AppUtils.getStringColumn(cursor,"avgResponseTime");

        String formatedResponseTimeString = AppUtils.formatDurationHours(avgResponseTimeString);
        
        boolean isOnline = AppUtils.isWithinRecentWindow(AppUtils.parseLongOrZero(AppUtils.getStringColumn(cursor, "active_date")));
        // A new repository is made for each bind to read the shortlist flag for this cv id.
        SearchRepository repository = new SearchRepository(context);
        int isShortListFlag = repository.getShortlistedFlag(cvId);
		viewHolder.onlineImage.setVisibility(View.VISIBLE);
		
        // Since ONLINE status is active.
        if (isOnline){
            // The online hint appears on one row only: the row already chosen, or else the first
            // online row bound while no hint is shown, the drawer hint has been dismissed and the
            // stored online-hint flag is unset. For example, with the drawer hint dismissed,
            // online rows 1 and 3 give the hint to row 1, and row 3 is hidden because
            // onlineHintShown is set.
            if (onlineHintPosition != position && (onlineHintShown || !HintAppPreference.getDrawerHint(context) || HintAppPreference.getOnlineHintShown(context))) {
                viewHolder.srpEducationForOnlineUsers.setVisibility(View.GONE);
            } else {
    
                // The preference is written only when the first row is chosen, so rebinding the
                // chosen row does not write it again.
                if (onlineHintPosition == -1) {HintAppPreference.setOnlineHint(context);}
                onlineHintPosition = position;
                viewHolder.srpEducationForOnlineUsers.setVisibility(View.VISIBLE);
                onlineHintShown = true;
            }
            viewHolder.onlineImage.setBackground(greenBulletDrawable);
		} else {
            viewHolder.srpEducationForOnlineUsers.setVisibility(View.GONE);
            viewHolder.onlineImage.setBackground(grayBulletDrawable);
        }

        // A flag of 1 shows the selected drawer icon. Any other value restores the plain one,
        // which matters when a recycled holder last showed the selected icon.
        if(isShortListFlag == 1) {
            viewHolder.tvSaveCV.setCompoundDrawablesWithIntrinsicBounds(viewHolder.selectedDrawerIcon, null, null, null);
        } else {
            viewHolder.tvSaveCV.setCompoundDrawablesWithIntrinsicBounds(viewHolder.drawerIcon, null, null, null);
        }

        List<KeywordMatchedIndex> matchIndexes = AppUtils.parseMatchIndexes(cursor);
        // onClick reads this tag and passes the indexes on to startCVView.
        viewHolder.itemView.setTag(R.layout.item_srp, matchIndexes);
        
        if(!TextUtils.isEmpty(keySkills)) {
            viewHolder.tvKeySkills.setVisibility(View.VISIBLE);
            viewHolder.tvKeySkills.setText(keySkills);
            // The same index list marks the matched keywords in the skills text with
            // highlightColor.
            viewHolder.tvKeySkills.highlightKeywords(highlightColor, matchIndexes);
        } else {
        	viewHolder.tvKeySkills.setVisibility(View.GONE);
        }

        String name = AppUtils.getStringColumn(cursor, "name");
        // Names longer than 15 characters are cut to 15 plus an ellipsis, so a 20-character name
        // becomes 18 characters.
        if(name.length() > 15) {
            name = name.substring(0, 15) + "...";
        }

        viewHolder.tvName.setText(name);
        viewHolder.tvName.setTag(R.id.tv_srp_item_name, name);

        String prefLocation = AppUtils.getStringColumn(cursor, "pref_location");
		AppUtils.setTextOrGone(viewHolder.tvPrefredLoc, prefLocation);
        // The title follows its value, so a card never shows the label without a location.
        if(TextUtils.isEmpty(prefLocation)){
            viewHolder.tvPrefredLocTitle.setVisibility(View.GONE);
        } else {
            viewHolder.tvPrefredLocTitle.setVisibility(View.VISIBLE);
        }

        String experience = AppUtils.getStringColumn(cursor, "experience");
        String salary = AppUtils.getStringColumn(cursor, "salary");
        String location = AppUtils.getStringColumn(cursor, "location");



        // The row of experience, salary and location is hidden only when all three are missing,
        // with salary counted missing when it equals "Not Added". If any is present, the missing
        // ones are shown as "Not Added" at 0.4 alpha. For example, experience "5 yrs" with the
        // other two missing shows the row with two dimmed fields.
        if(TextUtils.isEmpty(experience) && "Not Added".equals(salary) && TextUtils.isEmpty(location)){
            viewHolder.llHorizontalKeyFields.setVisibility(View.GONE);
        } else {
            viewHolder.llHorizontalKeyFields.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(experience)) {
                viewHolder.tvExp.setAlpha(1f);
                viewHolder.tvExp.setText(experience);
            } else {
                viewHolder.tvExp.setAlpha(.4f);
                viewHolder.tvExp.setText("Not Added");
            }
            // Salary text is set as given, so "Not Added" here comes from the data and is only
            // dimmed below.
            viewHolder.tvSalary.setText(salary);
            if("Not Added".equals(salary)) {
                viewHolder.tvSalary.setAlpha(.4f);
            } else {
                viewHolder.tvSalary.setAlpha(1f);
            }
            if(!TextUtils.isEmpty(location)) {
                viewHolder.tvCurrentLocation.setAlpha(1f);
                viewHolder.tvCurrentLocation.setText(location);
            } else {
                viewHolder.tvCurrentLocation.setAlpha(.4f);
                viewHolder.tvCurrentLocation.setText("Not Added");
            }
        }

        String currentCompany = AppUtils.getStringColumn(cursor, "current_org");
        String currentDesig = AppUtils.getStringColumn(cursor, "current_desig");

        AppUtils.setTextOrGone(viewHolder.tvCurrentCompany, currentCompany);
        AppUtils.setTextOrGone(viewHolder.tvCurrentDesignation, currentDesig);

        viewHolder.tvCurrentDesignation.setTag(R.id.tv_srp_designation, currentDesig);
        viewHolder.tvCurrentCompany.setTag(R.id.tv_srp_company, currentCompany);

        String prevDesig = AppUtils.getStringColumn(cursor, "prev_desig");

        // The previous-job label is shown only when there is a previous designation, matching
        // setTextOrGone on the value below.
        if(TextUtils.isEmpty(prevDesig) ){
        	viewHolder.tvPreviousTitle.setVisibility(View.GONE);
        } else {
        	viewHolder.tvPreviousTitle.setVisibility(View.VISIBLE);
        }
        AppUtils.setTextOrGone(viewHolder.tvPrevious, prevDesig);

        AppUtils.setTextOrGone(viewHolder.tvPPGTitle, AppUtils.getStringColumn(cursor, "ppg_course"));
        AppUtils.setTextOrGone(viewHolder.tvPPGText, AppUtils.getStringColumn(cursor, "ppg_insit"));

        AppUtils.setTextOrGone(viewHolder.tvPgHeader, AppUtils.getStringColumn(cursor, "pg_course"));
        AppUtils.setTextOrGone(viewHolder.tvPgText, AppUtils.getStringColumn(cursor, "pg_instit"));
        
        AppUtils.setTextOrGone(viewHolder.tvUgHeader, AppUtils.getStringColumn(cursor, "ug_course"));
        AppUtils.setTextOrGone(viewHolder.tvUgText, AppUtils.getStringColumn(cursor, "ug_insti"));

        viewHolder.tvViewCnt.setText(AppUtils.getStringColumn(cursor,"no_views"));
        viewHolder.tvViewCnt.setCompoundDrawablesWithIntrinsicBounds(viewsIcon, null, null, null);

        viewHolder.tvDownladcnt.setText(AppUtils.getStringColumn(cursor,"no_downloads"));
        viewHolder.tvDownladcnt.setCompoundDrawablesWithIntrinsicBounds(downloadIcon,null,null,null);

        // comments_count must be an integer string, or Integer.parseInt throws. The first comment
        // is cut to 40 characters plus an ellipsis, and the remaining count follows as "+N". A
        // count of 3 shows the quoted comment then "+2"; a count of 1 shows it with no suffix.
        int commentsCount = Integer.parseInt(AppUtils.getStringColumn(cursor,"comments_count"));
        if (commentsCount > 0){
            String comment = AppUtils.getStringColumn(cursor,"first_comment");
            if (comment.length()>40 )comment = comment.substring(0, 40) + "...";
            String moreThanOne = "";
            commentsCount--;
            if (commentsCount > 0) moreThanOne = "+" + commentsCount;
            viewHolder.tvCommentsCount.setText("\"" + comment + "\"  " + moreThanOne);
            viewHolder.tvCommentsCount.setVisibility(View.VISIBLE);
            viewHolder.tvCommentsCount.setTag(R.string.srp_common_message, cvId);
            // Only cards with comments make this view clickable. The click opens the comments
            // screen for the tagged cv id.
            viewHolder.tvCommentsCount.setOnClickListener(this);
        } else{
            viewHolder.tvCommentsCount.setVisibility(View.GONE);
        }

        boolean isAttached = AppUtils.getBooleanColumn(cursor, "is_cv_attached");
        if(isAttached){
            viewHolder.tvAttachCv.setVisibility(View.VISIBLE);
            viewHolder.tvAttachCv.setCompoundDrawablesWithIntrinsicBounds(attachIcon, null, null, null);
        } else {
            viewHolder.tvAttachCv.setVisibility(View.GONE);
        }

        viewHolder.tvLastModifedDate.setText(AppUtils.getStringColumn(cursor,"display_modi"));

        viewHolder.tvActiveDate.setText(AppUtils.getStringColumn(cursor, "display_active"));

        int verifyStatus = AppUtils.getIntColumn(cursor,"is_mobile_verified");
        // A non-zero status indexes VerificationStatus.statusNames directly, so every value in the
        // column must be a valid index into that array.
        if(verifyStatus!= 0)
        {
            viewHolder.tvMobVerified.setText(VerificationStatus.statusNames[verifyStatus]);
            viewHolder.tvMobVerified.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.tvMobVerified.setVisibility(View.GONE);
        }

        String imageId = AppUtils.getStringColumn(cursor,"image_id");
        // An empty image id shows the bundled default picture instead of loading one.
        if(!TextUtils.isEmpty(imageId)) {
            ImageLoader.loadProfileImage(viewHolder.ivProfIcn, imageId);
            
        } else {
            viewHolder.ivProfIcn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.defaultuser));
        }

        viewHolder.itemView.setTag(R.id.iv_srp_circular, imageId);
        // onClick passes this stored position to the profile-click listener and the analytics
        // event.
        viewHolder.itemView.setTag(R.string.srp_profiles, viewHolder.getLayoutPosition());
        viewHolder.itemView.setTag(R.string.srp_common_message, cvId);
        // Built from the truncated name, so the call flow receives what the card shows.
        CVViewDetail cvViewDetail = new CVViewDetail(cvId, name, currentCompany, currentDesig, imageId,false);
        viewHolder.llCall.setTag(R.string.srp_call_tag, cvViewDetail);

        // These listeners replace the no-op listener set at creation.
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.llCall.setOnClickListener(this);
        viewHolder.itemView.setTag(R.string.srp_common_message, cvId);
        viewHolder.tvSaveCV.setTag(R.string.srp_common_message, cvId);
        viewHolder.tvSaveCV.setOnClickListener(this);

        // Rows that are not featured or not premium are set to GONE, so a recycled holder does not
        // keep the badge of an earlier row.
        if(AppUtils.getBooleanColumn(cursor, "is_featuered")){
            viewHolder.ivFeatured.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivFeatured.setVisibility(View.GONE);
        }

        if(AppUtils.getBooleanColumn(cursor,"is_premium")){
            viewHolder.ivPremium.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivPremium.setVisibility(View.GONE);
        }


		String similarCnt = AppUtils.getStringColumn(cursor,"similar_cv_count");
        // A count of "0" dims the view, clears its text and removes its listener, so a recycled
        // card cannot open similar profiles for the wrong row.
        if (!similarCnt.equals("0")){
            viewHolder.tvSimilarCnt.setAlpha(1f);
            viewHolder.tvSimilarCnt.setText(""+similarCnt);
            viewHolder.tvSimilarCnt.setTag(R.id.tv_similar_cnt, AppUtils.getStringColumn(cursor,"cv_id"));
            viewHolder.tvSimilarCnt.setTag(R.id.tv_srp_call, AppUtils.getStringColumn(cursor,"srp_key_hash"));
            viewHolder.tvSimilarCnt.setOnClickListener(this);
        } else {
            viewHolder.tvSimilarCnt.setAlpha(.2f);
            viewHolder.tvSimilarCnt.setText("");
            viewHolder.tvSimilarCnt.setOnClickListener(null);
        }
    }

    /**
     * Each call starts a new empty selection, on entering or leaving the mode. It does not refresh
     * the list, so rows show the new mode only after they are rebound.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        selectedKeys = new HashSet<String>();
    }

    public void setShowEmptyState(boolean showEmptyState) {
        this.showEmptyState = showEmptyState;
        
        // The refresh is posted 10 ms later on the Handler's thread, so it runs after this call
        // returns rather than inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 10);
    }

    /**
     * Returns the page after the last row's page, or -1 when the cursor is null, closed or empty.
     * A last row on page 2 gives 3.
     */
    public int getCurrentPage() {
        if(cursor != null && !cursor.isClosed() && cursor.moveToLast()){
            int currentPage = AppUtils.getIntColumn(cursor, "page");
            return currentPage + 1;
        }
        return -1;
    }

    /**
     * Replaces the cursor and refreshes the whole list. A non-empty cursor gives its count plus
     * one for the footer, so 20 rows give 21. A null or empty cursor gives 0, which makes
     * getItemViewType report the empty-state type.
     */
    public void setCursor(Cursor cursor) {
    	this.cursor = cursor;
        // moveToFirst both tests for rows and leaves the cursor on row 0, the row getSearchId
        // reads.
        if(cursor != null && cursor.moveToFirst()) {
            dataCount = this.cursor.getCount() + 1;
        } else {
            dataCount = 0;
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.no_search_found;
    }

    @Override
    protected CharSequence getEmptyMessage() {
        return context.getText(R.string.empty_search);
    }

    /**
     * Plain holder for the footer; onBindViewHolder only toggles its visibility.
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Fills a compact drawer row in cart mode. In selection mode the row becomes a toggle with a
     * check mark and overlay; otherwise it carries call, message, delete and open-profile actions,
     * each tagged for onClick.
     */
    private void bindDrawerItem(DrawerAdapter.DrawerViewHolder drawerViewHolder, int position) {
        cursor.moveToPosition(position);
        // Uses the same comment summary format as the profile card, so the same integer rule for
        // comments_count applies.
        int commentsCount = Integer.parseInt(AppUtils.getStringColumn(cursor,"comments_count"));
        if (commentsCount > 0){
            String comment = AppUtils.getStringColumn(cursor,"first_comment");
            if (comment.length()>40 )comment = comment.substring(0, 40) + "...";
            String moreThanOne = "";
            commentsCount--;
            if (commentsCount > 0) moreThanOne = "+" + commentsCount;
            String commentString = String.format("\"%s\"  %s", comment, moreThanOne);
            drawerViewHolder.tvCommentsCount.setText(commentString);
            drawerViewHolder.tvCommentsCount.setVisibility(View.VISIBLE);
        } else{
            drawerViewHolder.tvCommentsCount.setVisibility(View.GONE);
        }
        
        String name = AppUtils.getStringColumn(cursor,"name");
        if(name.length() > 15) {
            // Drawer names are cut to 15 characters plus two dots, not the three used on profile
            // cards.
            name = name.substring(0, 15) + "..";
        }
        drawerViewHolder.tvName.setText(name);
        String org = AppUtils.getStringColumn(cursor,"org");
        // The previous-employer label follows the org value, so it is hidden exactly when that
        // text is.
        drawerViewHolder.tvPrev.setVisibility(TextUtils.isEmpty(org) ? View.GONE : View.VISIBLE);

        AppUtils.setTextOrGone(drawerViewHolder.tvPrevious, org);
        String company = AppUtils.getStringColumn(cursor,"current_org");

        AppUtils.setTextOrGone(drawerViewHolder.tvCurrentCompany, company);
        String cd = AppUtils.getStringColumn(cursor,"current_desig");
        AppUtils.setTextOrGone(drawerViewHolder.tvCurrentDesignation, cd);
        
        drawerViewHolder.tvCurrentLocation.setText(AppUtils.getStringColumn(cursor,"location"));
        String salary = AppUtils.getStringColumn(cursor, "salary");

        String cvId = AppUtils.getStringColumn(cursor,"cv_id");

        drawerViewHolder.ivDelete.setTag(R.string.srp_common_message, cvId);

        // INVISIBLE rather than GONE keeps the badge space, so drawer rows line up whether or not
        // they are featured or premium.
        if(AppUtils.getBooleanColumn(cursor, "is_featuered")){
            drawerViewHolder.ivFeatured.setVisibility(View.VISIBLE);
        } else {
            drawerViewHolder.ivFeatured.setVisibility(View.INVISIBLE);
        }

        if(AppUtils.getBooleanColumn(cursor, "is_premium")){
            drawerViewHolder.ivPremium.setVisibility(View.VISIBLE);
        } else {
            drawerViewHolder.ivPremium.setVisibility(View.INVISIBLE);
        }
        
        drawerViewHolder.tvSalary.setText(salary);
        drawerViewHolder.tvExp.setText(AppUtils.getStringColumn(cursor,"experience"));
        String imageId = AppUtils.getStringColumn(cursor,"image_id");
        // Unlike the profile card, the image is loaded even when the id is empty.
        ImageLoader.loadProfileImage(drawerViewHolder.ivProfIcn, imageId);

        // Recycled holders may carry the other mode's state, so the overlay, delete and check
        // views are reset before the mode decides which to show.
        drawerViewHolder.viewWrapper.setVisibility(View.GONE);
        drawerViewHolder.ivDelete.setVisibility(View.GONE);
        drawerViewHolder.ivSelect.setVisibility(View.GONE);

		if (selectionMode){
            // view profile and other options disabled in selection mode
            drawerViewHolder.tvMessage.setOnClickListener(null);
            // With selectionMode on, onClick sends this tap to toggleSelection.
            drawerViewHolder.itemView.setOnClickListener(this);// just to be notified of click to toggle selection
            drawerViewHolder.tvCall.setOnClickListener(null);

            drawerViewHolder.tvMessage.setVisibility(View.INVISIBLE);
            drawerViewHolder.tvCall.setVisibility(View.INVISIBLE);
            drawerViewHolder.tvPhoneVerified.setVisibility(View.INVISIBLE);

            drawerViewHolder.ivDelete.setVisibility(View.GONE);


            // Rows already selected are redrawn with the overlay and checked icon, so selection
            // survives scrolling and rebinding.
            if(isSelected(cvId)) {
                drawerViewHolder.viewWrapper.setVisibility(View.VISIBLE);// made visible for the trans view
                drawerViewHolder.ivSelect.setBackgroundResource(R.drawable.drawer_profile_checked);
                drawerViewHolder.ivSelect.setImageResource(R.drawable.verified);
            } else {
                drawerViewHolder.ivSelect.setBackgroundResource(R.drawable.drawer_profile_check);
                drawerViewHolder.ivSelect.setImageResource(android.R.color.transparent);
            }
            drawerViewHolder.itemView.setTag(R.string.srp_common_message, cvId);
            // toggleSelection reads this view to find its parent, which holds the overlay and
            // whose height sizes it.
            drawerViewHolder.itemView.setTag(R.string.d_m_select, drawerViewHolder.ivSelect);// trans view's parent, used for height calc

            drawerViewHolder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            // The position and cv id tags give a tap on the row the same path as a tap on a
            // profile card.
            drawerViewHolder.itemView.setTag(R.string.srp_profiles, drawerViewHolder.getLayoutPosition());
            drawerViewHolder.itemView.setTag(R.string.srp_common_message, cvId);

            drawerViewHolder.itemView.setOnClickListener(this);

            drawerViewHolder.tvCall.setOnClickListener(this);
            CVViewDetail cvViewDetail = new CVViewDetail(cvId, name, company, cd, imageId, false);
            drawerViewHolder.tvCall.setTag(R.string.srp_call_tag, cvViewDetail);

            drawerViewHolder.tvMessage.setOnClickListener(this);
            drawerViewHolder.tvMessage.setTag(R.string.srp_common_message, cvId);

            // The delete icon leads to confirmDelete for this single cv id.
            drawerViewHolder.ivDelete.setOnClickListener(this);
            drawerViewHolder.ivDelete.setVisibility(View.VISIBLE);
            drawerViewHolder.ivSelect.setVisibility(View.GONE);
    
            int statusForBdge = AppUtils.getIntColumn(cursor,"is_mobile_verified");
            // The badge uses the same statusNames lookup as the profile card. INVISIBLE keeps its
            // space for an unverified status.
            if(statusForBdge!= 0)
            {
                //show badge
                drawerViewHolder.tvPhoneVerified.setVisibility(View.VISIBLE);
                drawerViewHolder.tvPhoneVerified.setText(VerificationStatus.statusNames[statusForBdge]);
            }
            else
            {
                drawerViewHolder.tvPhoneVerified.setVisibility(View.INVISIBLE);
            }
            drawerViewHolder.tvMessage.setVisibility(View.VISIBLE);
            drawerViewHolder.tvCall.setVisibility(View.VISIBLE);
        }
	}

    /**
     * Full constructor for screens using drawer selection. It stores the callback that
     * toggleSelection and confirmDelete report to, and starts with an empty selection.
     */
    public SRPAdapter(Context context, BaseFragment fragment, DrawerAdapter.DrawerCallbacks cb) {
        super(context);
        this.context = context;
		this.fragment = fragment;
        drawerCallback = cb;
        selectedKeys = new HashSet<>();
        // The color and icons are resolved once and shared by every row this adapter binds.
        highlightColor = context.getResources().getColor(R.color.key_word_highlight);

        viewsIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.views__bt, null);
        downloadIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.download__bt, null);
        attachIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.attatch__bt, null);
        greenBulletDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_circular_green_bullet_with_white_shadow, null);
        grayBulletDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_circular_gray_bullet_with_white_shaodw, null);
    }

    /**
     * Unlike the other constructor, this one leaves drawerCallback null.
     * Here selectedKeys stays null until setSelectionMode is called.
     */
    public SRPAdapter(Context context, BaseFragment fragment) {
        super(context);
        this.context = context;
        this.fragment = fragment;
        greenBulletDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_circular_green_bullet_with_white_shadow, null);
        grayBulletDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_circular_gray_bullet_with_white_shaodw, null);
        highlightColor = context.getResources().getColor(R.color.key_word_highlight);
        viewsIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.views__bt, null);
        downloadIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.download__bt, null);
        attachIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.attatch__bt, null);
    }

    /**
     * Holds the views of one profile card. The constructor binds them, sets the colors, and builds
     * the tinted icons once per holder.
     */
    public static class SRPViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_viewed) ImageView ivViewed;
		@BindView(R.id.tv_srp_item_name) TextView tvName;
		@BindView(R.id.iv_srp_circular) ImageView ivProfIcn;
        @BindView(R.id.tv_srp_skills) HighlightText tvKeySkills;

        @BindView(R.id.tv_srp_preferred_locations_title) TextView tvPrefredLocTitle;
		@BindView(R.id.tv_srp_preferred_locations) TextView tvPrefredLoc;
		@BindView(R.id.tv_srp_designation) TextView tvCurrentDesignation;
		@BindView(R.id.tv_srp_company) TextView tvCurrentCompany;

        @BindView(R.id.ll_srp_horizontal_key_fields) LinearLayout llHorizontalKeyFields;
		@BindView(R.id.tv_current_location) TextView tvCurrentLocation;
		@BindView(R.id.tv_salary) TextView tvSalary;
		@BindView(R.id.tv_experience) TextView tvExp;

		@BindView(R.id.tv_srp_previous_job_title) TextView tvPreviousTitle;
        @BindView(R.id.tv_srp_previous_job) TextView tvPrevious;
        @BindView(R.id.tv_srp_highest_degree) TextView tvPPGTitle;
		@BindView(R.id.tv_srp_phone_verified) TextView tvMobVerified;

		@BindView(R.id.tv_view_cv_cnt) TextView tvViewCnt;
        @BindView(R.id.tv_cv_dwnld_cnt) TextView tvDownladcnt;
        @BindView(R.id.tv_attach_cv) TextView tvAttachCv;
		@BindView(R.id.tv_modified_date) TextView tvLastModifedDate;
        @BindView(R.id.tv_active_date) TextView tvActiveDate;

		@BindView(R.id.iv_srp_featured) ImageView ivFeatured;
		@BindView(R.id.iv_srp_premium) ImageView ivPremium;
		@BindView(R.id.tv_similar_cnt) TextView tvSimilarCnt;
        @BindView(R.id.tv_srp_call) TextView tvCall;
        @BindView(R.id.tv_srp_drawer) TextView tvSaveCV;

        @BindView(R.id.tv_srp_highest_degree_text) TextView tvPPGText;
        @BindView(R.id.tv_srp_pg_degree) TextView tvPgHeader;
        @BindView(R.id.tv_srp_pg_degree_text) TextView tvPgText;
        @BindView(R.id.tv_srp_ug_degree) TextView tvUgHeader;
        @BindView(R.id.tv_srp_ug_degree_text) TextView tvUgText;
        @BindView(R.id.tv_srp_comments_count) TextView tvCommentsCount;
        @BindView(R.id.ll_call) LinearLayout llCall;
        @BindView(R.id.onlineImage) View onlineImage;
        @BindView(R.id.srpEducationForOnlineUsers)RelativeLayout srpEducationForOnlineUsers;

        /**
         * Kept per holder so that bindProfile can swap between the plain and selected drawer icons
         * by shortlist flag without loading them again.
         */
        final Drawable drawerIcon, selectedDrawerIcon;

		public SRPViewHolder(View view, Context context) {
			super(view);
			// Must run before any field is used below. It fills every @BindView field or throws
			// when the layout lacks one.
			ButterKnife.bind(this,view);
            int darkYellowColor = view.getResources().getColor(R.color.srp_sal_exp_loc_color);
			
            tvExp.setTextColor(darkYellowColor);
            tvSalary.setTextColor(darkYellowColor);
            tvCurrentLocation.setTextColor(darkYellowColor);
            
            Resources res = context.getResources();
            
            // COMMENTS
            Drawable comment = ResourcesCompat.getDrawable(res, R.drawable.comment, null);
            // Each icon is tinted with SRC_ATOP, so the chosen color replaces the icon's own
            // colors while keeping its shape.
            comment.setColorFilter(ContextCompat.getColor(context, R.color.button_color), PorterDuff.Mode.SRC_ATOP);
            
            // EXPERIENCE
            Drawable briefcaseGrey = ResourcesCompat.getDrawable(res, R.drawable.briefcase, null);
            briefcaseGrey.setColorFilter(ContextCompat.getColor(context, R.color.checkbox_border_color), PorterDuff.Mode.SRC_ATOP);
            
            // SALARY
            Drawable wallet = ResourcesCompat.getDrawable(res, R.drawable.wallet, null);
            wallet.setColorFilter(ContextCompat.getColor(context, R.color.checkbox_border_color), PorterDuff.Mode.SRC_ATOP);
            
            // LOCATION
            Drawable place = ResourcesCompat.getDrawable(res, R.drawable.place, null);
            place.setColorFilter(ContextCompat.getColor(context, R.color.checkbox_border_color), PorterDuff.Mode.SRC_ATOP);
            
            // DRAWER
            drawerIcon = ResourcesCompat.getDrawable(res, R.drawable.drawer_icon, null);
            drawerIcon.setColorFilter(ContextCompat.getColor(context, R.color.button_color), PorterDuff.Mode.SRC_ATOP);

	        //DRAWER SELECTED
            selectedDrawerIcon = ResourcesCompat.getDrawable(res, R.drawable.drawer_selected, null);
            selectedDrawerIcon.setColorFilter(ContextCompat.getColor(context, R.color.button_color), PorterDuff.Mode.SRC_ATOP);
		    
            // CALL
            Drawable phoneIcon = ResourcesCompat.getDrawable(res, R.drawable.phone, null);
	        phoneIcon.setColorFilter(ContextCompat.getColor(context, R.color.button_color), PorterDuff.Mode.SRC_ATOP);
	
	        // SIMILAR CV
            Drawable simcv = ResourcesCompat.getDrawable(res, R.drawable.simcv__srp, null);
			simcv.setColorFilter(ContextCompat.getColor(context, R.color.button_color), PorterDuff.Mode.SRC_ATOP);
			
			tvCommentsCount.setCompoundDrawablesWithIntrinsicBounds(comment,null,null,null);
            // Experience, salary and location take their icon on top, above the text. The
            // remaining icons go to the left of their text.
            tvExp.setCompoundDrawablesWithIntrinsicBounds(null,briefcaseGrey, null, null);
            tvSalary.setCompoundDrawablesWithIntrinsicBounds(null,wallet, null, null);
            tvCurrentLocation.setCompoundDrawablesWithIntrinsicBounds(null,place, null, null);
            tvSaveCV.setCompoundDrawablesWithIntrinsicBounds(drawerIcon, null, null, null);
            tvCall.setCompoundDrawablesWithIntrinsicBounds(phoneIcon, null, null, null);
            tvSimilarCnt.setCompoundDrawablesWithIntrinsicBounds(simcv, null, null, null);

            // These calls run last, after the compound drawables above, with darkYellowColor on
            // the same three fields.
            AppUtils.setDrawableWithTint(darkYellowColor, R.drawable.briefcase, tvExp, view.getContext());
            AppUtils.setDrawableWithTint(darkYellowColor, R.drawable.wallet, tvSalary, view.getContext());
            AppUtils.setDrawableWithTint(darkYellowColor, R.drawable.place, tvCurrentLocation, view.getContext());
		}
	}

    /**
     * Row drawn in place of the first profile card until the drawer hint is dismissed. It has
     * every profile view plus the hint views.
     */
    public static class SRPHintViewHolder extends SRPViewHolder {

        @BindView(R.id.rectanleHint) RelativeLayout rectanleHint;
        @BindView(R.id.hintLayout)
        RelativeLayout hintLayout;

        @BindView(R.id.text_gotit) TextView textGotit;
        
        /**
         * This field has the same name and id as the parent's. bindProfile takes an SRPViewHolder,
         * so it reads the parent's field, which the parent binding also fills.
         */
        @BindView(R.id.srpEducationForOnlineUsers)
        RelativeLayout srpEducationForOnlineUsers;

        public SRPHintViewHolder(View itemView,Context context) {
			super(itemView,context);
		}
	}

    /**
     * Requires selectedKeys to be non-null, which the two-argument constructor guarantees only
     * after setSelectionMode.
     */
    private boolean isSelected(String cvId) {
        return selectedKeys.contains(cvId);
    }
    
    /**
     * The viewed value 1 shows the viewed-by-me icon, 2 shows viewed-by-others, and any other
     * value hides the icon.
     */
    private void bindViewedIcon(SRPViewHolder viewHolder, int viewType){
        if(viewType == 1) {//viewed by me
            Drawable drawable = androidx.appcompat.widget.AppCompatDrawableManager.get().getDrawable(context, R.drawable.viewed_by_me);
            viewHolder.ivViewed.setImageDrawable(drawable);
            viewHolder.ivViewed.setVisibility(View.VISIBLE);
        } else if(viewType == 2) {//viewed by others
            Drawable drawable = androidx.appcompat.widget.AppCompatDrawableManager.get().getDrawable(context, R.drawable.viewed_others);
            viewHolder.ivViewed.setImageDrawable(drawable);
            viewHolder.ivViewed.setVisibility(View.VISIBLE);
        } else {//none
            viewHolder.ivViewed.setVisibility(View.GONE);
        }
    }

    /**
     * Flips one cv id in or out of the selection and updates the tapped row directly, without
     * rebinding. v must be a drawer row bound in selection mode, since the check view comes from
     * its d_m_select tag.
     */
    private void toggleSelection(String cvId, View v) {
        ImageView ivSelect = (ImageView) v.getTag(R.string.d_m_select);
        RelativeLayout parent = (RelativeLayout) ivSelect.getParent();
        View viewTrans = parent.findViewById(R.id.layout_semi_trans);

        Log.e("ll", "heihgt" + parent.getLayoutParams().height);
        // Set.add returns false when the id is already present, so a second tap on the same row
        // takes the removal branch.
        if(selectedKeys.add(cvId)) {
            // The overlay is given the parent's layout width and measured height so it covers the
            // whole row. A parent 120 px tall gives a 120 px overlay.
            viewTrans.setLayoutParams(new RelativeLayout.LayoutParams(parent.getLayoutParams().width, parent.getHeight()));
            viewTrans.setVisibility(View.VISIBLE);
            ivSelect.setBackgroundResource(R.drawable.drawer_profile_checked);
            ivSelect.setImageResource(R.drawable.verified);

            // This holds after every successful add, so the callback reports selection mode on at
            // each new selection, not only the first.
            if(selectedKeys.size() >= 1) {
                drawerCallback.onSelectionModeChanged(true);
            }
        } else {
            viewTrans.setVisibility(View.GONE);
            selectedKeys.remove(cvId);
            ivSelect.setBackgroundResource(R.drawable.drawer_profile_check);
            ivSelect.setImageResource(android.R.color.transparent);

            // Selection mode is reported off only when the last id is removed.
            if(selectedKeys.size() == 0) {
                drawerCallback.onSelectionModeChanged(false);
            }
        }
        if(drawerCallback != null) {
            // The new count goes to the callback after each toggle.
            drawerCallback.onSelectedCountChanged(selectedKeys.size());
        }
    }

    /**
     * Placeholder listener that takes taps on rows between creation and binding, when nothing
     * should happen.
     */
    public class NoOpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // this will block click on item
        }
    }

    /**
     * Asks for confirmation, then passes the cv ids to be deleted to the drawer callback.
     * singleItem uses cvId alone, and otherwise the current selection is used.
     */
    public void confirmDelete( final boolean singleItem, final String cvId) {

        AnalyticsTracker.logClickCount("DrawerDeleteAction");

        // A bulk delete with nothing selected skips the dialog and reports completion at once.
        if(!singleItem && selectedKeys.size() == 0) {
            drawerCallback.onDeleteCompleted();
            return;
        }

        String title = context.getResources().getString(R.string.drawer_dialog_title);
        String content = context.getResources().getString(R.string.drawer_dialog_message);

		AppUtils.showConfirmDialog(context, title, content, new AppUtils.ConfirmListener() {

            @Override
            public void onOkay() {
                ArrayList<String> ids;
                if(singleItem) {
                    ids = new ArrayList<>();
                    ids.add(cvId);
                } else {
                    // The selection is copied, so the list handed to the callback does not change
                    // with later toggles.
                    ids = new ArrayList<>(selectedKeys);
                }
                drawerCallback.onSelectionsCommitted(ids);
            }

            @Override
            public void onCancelled() {

            }
        });
    }

    /**
     * Null is ignored, so once a listener is set it cannot be cleared through this setter. The
     * same rule applies to the two setters below.
     */
    public void setProfileClickListener(ProfileClickListener profileClickListener) {
        if(profileClickListener!=null)this.profileClickListener =  profileClickListener;
    }

    public void setSimilarListener(SimilarCountListener similarListener) {
        if (similarListener != null) {
            this.similarListener = similarListener;
        }
    }

    public void setSelectionListener(IndexSelectedListener indexSelectedListener){
        if (indexSelectedListener != null) selectionListener = indexSelectedListener;
    }

    /**
     * Opens the comments screen for one profile. The cv id and a false is_csm flag travel as
     * extras on the Intent started from the adapter's context.
     */
    private void openComments(String CVID){
        Bundle bundle = new Bundle();
        bundle.putString("cvid", CVID);
        bundle.putBoolean("is_csm",false);
        CommentsFragment mfragment = new CommentsFragment();
        mfragment.setArguments(bundle);
        Intent intent = new Intent(context, CommentsContainer.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Changes the type getItemViewType reports but does not refresh the list. Call it before
     * setCursor, or refresh afterwards, for rows to switch to drawer cards.
     */
    public void setCartMode(boolean cartMode) {
        this.cartMode = cartMode;
    }
}
