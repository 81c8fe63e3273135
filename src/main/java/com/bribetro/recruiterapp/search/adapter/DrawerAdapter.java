/*
 * Shows a list of saved candidate profiles from a Cursor in a RecyclerView, with a day header, key
 * fields and a comment preview on each row, plus a requirement status area for rows whose
 * is_resdex column is not 1. swapCursor supplies the data and the row count, onCreateViewHolder
 * builds either a profile row or a trailing empty footer, and onBindViewHolder reads the cursor
 * row and stores ids and other values on the views as tags. onClick is registered on the row and
 * on several child views, and it reads those tags back to start calls, messages, deletion, CV
 * viewing, status popups or the interview dialog. A selection mode, shared by all rows through
 * selectionMode and selectedIds, hides the row actions, turns clicks into toggles and reports
 * changes through DrawerCallbacks.
 */
package com.bribetro.recruiterapp.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bribetro.csm.baseView.StatusPopUp;
import com.bribetro.csm.baseView.UpdateStatusCallBacks;
import com.bribetro.csm.requirements.view.InterviewStatusDialog;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.AppNavigation;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.baseView.ImageLoader;
import com.bribetro.recruiterapp.cvview.vo.CVViewDetail;
import com.bribetro.recruiterapp.helper.ToastHelper;
import com.bribetro.recruiterapp.search.service.SearchDrawerManager;
import com.bribetro.recruiterapp.search.service.SearchRepository;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.util.DateFormatter;
import com.bribetro.recruiterapp.verification.VerificationStatus;
import app.requirements.RequirementStatusUpdater;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
	/**
	 * Number of cursor rows. It is 0 when the last swapped cursor was null or empty, and 0 also
	 * removes the footer row.
	 */
	private int itemCount = 0;
	/**
	 * Last non-empty cursor passed to swapCursor. Binding moves it around, so its position is not
	 * stable between calls.
	 */
	private Cursor cursor;
	private Context context;
	private DrawerCallbacks callbacks;
	/**
	 * Ids from the _id column of the selected rows. setSelectionMode and clearSelection replace it
	 * with a new set rather than emptying it.
	 */
	private HashSet<String> selectedIds;
	/**
	 * Applies to every row at once. onBindViewHolder and onClick both branch on it, so changing it
	 * needs a full rebind, which setSelectionMode and selectItem do.
	 */
	private boolean selectionMode;
	private final View.OnLongClickListener longClickListener;
	/**
	 * One drawable shared by the delete view of every row. onBindViewHolder tints it white or the
	 * button color on each bind, and the rows stay consistent because selectionMode is the same
	 * for all of them.
	 */
	private Drawable deleteIcon;
	private BaseFragment fragment;
	/**
	 * Holds the views of one profile row. ButterKnife.bind fills the bound fields in the
	 * constructor, and it must run before the styling that follows it.
	 */
	public static class DrawerViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_srp_item_name) TextView tvName;
		@BindView(R.id.iv_srp_circular) ImageView ivProfIcn;
		@BindView(R.id.iv_srp_featured) ImageView ivFeatured;
		@BindView(R.id.iv_srp_premium) ImageView ivPremium;
		@BindView(R.id.tv_srp_designation) TextView tvCurrentDesignation;
		@BindView(R.id.tv_srp_company) TextView tvCurrentCompany;

		@BindView(R.id.layout_srp_key_fields) LinearLayout llHorizontalKeyFields;
		@BindView(R.id.tv_current_location) TextView tvCurrentLocation;
		@BindView(R.id.tv_salary) TextView tvSalary;
		@BindView(R.id.tv_experience) TextView tvExp;

		@BindView(R.id.tv_previous) TextView tvPrev;
		@BindView(R.id.tv_srp_previous_job) TextView tvPrevious;

		@BindView(R.id.tv_drawer_msg) TextView tvMessage;
		@BindView(R.id.tv_drawer_call) TextView tvCall;
		@BindView(R.id.iv_delete_profile) TextView ivDelete;
		@BindView(R.id.iv_select_item) ImageView ivSelect;

		@BindView(R.id.tv_profile_shortlisted_time) TextView tvHeader;
		@BindView(R.id.layout_semi_trans) View viewWrapper;

		@BindView(R.id.tv_comments_count) TextView tvCommentsCount;

		@BindView(R.id.tv_phone_verified) TextView tvPhoneVerified;

		@BindView(R.id.tv_status) TextView tvStatus;
		@BindView(R.id.tv_requirement_status) TextView tvRequirementStatus;
		@BindView(R.id.divider_req_inbox) View dividerReqInbox;
		@BindView(R.id.iv_cross) ImageView ivCross;
		@BindView(R.id.tv_requirement_ratings) TextView tvRequirementRatings;

		@BindView(R.id.rl_cart_csm) RelativeLayout rlCartCsm;

		@BindView(R.id.tv_sub_status) TextView tvSubStatus;

		final ColorStateList defaultStatusColors;

		public DrawerViewHolder(View v, Context context) {
			super(v);
			ButterKnife.bind(this, v);
			// Captured before any status color is applied, so bindStatus can restore the layout's
			// own colors when a recycled row had a status-specific color.
			defaultStatusColors = tvRequirementStatus.getTextColors();
			tvExp.setBackgroundResource(R.drawable.white_rect_box_left);
			tvSalary.setBackgroundResource(R.drawable.white_rect_box_center);
			tvCurrentLocation.setBackgroundResource(R.drawable.white_rect_box_right);
			int color = v.getResources().getColor(R.color.srp_sal_exp_loc_color);
			tvExp.setTextColor(color);
			tvSalary.setTextColor(color);
			tvCurrentLocation.setTextColor(color);
			tvMessage.setBackgroundColor(Color.TRANSPARENT);
			tvCall.setBackgroundColor(Color.TRANSPARENT);
			Resources r = context.getResources();
			Drawable commentIcon = ResourcesCompat.getDrawable(r, R.drawable.comment, null);
			// Each icon is tinted with SRC_ATOP, so it takes the given color while keeping its
			// shape.
			commentIcon.setColorFilter(ContextCompat.getColor(context, R.color.button_color), PorterDuff.Mode.SRC_ATOP);
			tvCommentsCount.setCompoundDrawablesWithIntrinsicBounds(commentIcon, null, null, null);
			Drawable messageIcon = ResourcesCompat.getDrawable(r, R.drawable.ic_send_rmj, null);
			messageIcon.setColorFilter(ContextCompat.getColor(context, R.color.button_color), PorterDuff.Mode.SRC_ATOP);
			tvMessage.setCompoundDrawablesWithIntrinsicBounds(messageIcon, null, null, null);
			Drawable callIcon = ResourcesCompat.getDrawable(r, R.drawable.phone, null);
			callIcon.setColorFilter(ContextCompat.getColor(context, R.color.button_color), PorterDuff.Mode.SRC_ATOP);
			tvCall.setCompoundDrawablesWithIntrinsicBounds(callIcon, null, null, null);
			Drawable ratingIcon = ResourcesCompat.getDrawable(r, R.drawable.star_rate, null);
			ratingIcon.setColorFilter(ContextCompat.getColor(context, R.color.keyword_text_color), PorterDuff.Mode.SRC_ATOP);
			tvRequirementRatings.setCompoundDrawablesWithIntrinsicBounds(ratingIcon, null, null, null);
			Drawable interviewAlarmIcon = ResourcesCompat.getDrawable(r, R.drawable.interview_alarm, null);
			interviewAlarmIcon.setColorFilter(ContextCompat.getColor(context, R.color.keyword_text_color), PorterDuff.Mode.SRC_ATOP);
			tvSubStatus.setCompoundDrawablesWithIntrinsicBounds(interviewAlarmIcon, null, null, null);
			Drawable statusDropDownIcon = ResourcesCompat.getDrawable(r, R.drawable.arrow_down, null);
			tvRequirementStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, statusDropDownIcon, null);
		}
	}

	/**
	 * Implemented by the owner to follow the selection and delete events raised from
	 * toggleSelection and confirmDelete.
	 */
	public interface DrawerCallbacks{
		void onSelectionModeChanged(boolean mode);
		void onSelectedCountChanged(int count);
		void onSelectionsCommitted(ArrayList<String> selectedIds);
		void onDeleteCompleted();
	}

	public DrawerAdapter(Context context, BaseFragment fragment, DrawerCallbacks callbacks,View.OnLongClickListener longClickListener){
		this.context = context;
		this.fragment = fragment;
		this.callbacks = callbacks;
		selectedIds = new HashSet<>();
		this.longClickListener = longClickListener;
		this.deleteIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.delete, null);
	}

	/**
	 * Returns the live set, not a copy. After setSelectionMode or clearSelection the adapter holds
	 * a new set, so a set returned earlier stops changing.
	 */
	public Set<String> getSelectedIds(){
		return selectedIds;
	}

	/**
	 * Looks up phone numbers for the selected ids through SearchRepository and opens an SMS app
	 * with an ACTION_SENDTO intent whose smsto: URI lists the numbers separated by commas. With
	 * nothing selected it shows a toast instead.
	 */
	public void sendSmsToSelected(){
		if(selectedIds.size() > 0){
			SearchRepository repo = new SearchRepository(context);
			String[] ids = repo.getPhoneNumbersLast10(selectedIds.toArray(new String[selectedIds.size()]));
			Uri uri = Uri.parse("smsto:" + TextUtils.join(",", ids));
			Intent i = new Intent(Intent.ACTION_SENDTO, uri);
			context.startActivity(i);
		}else{
			Toast.makeText(context, "Please select a CV first", Toast.LENGTH_LONG).show();
		}
	}

	public void sendTemplateToSelected(){
		fragment.sendRMJTemplate(selectedIds.toArray(new String[selectedIds.size()]));
	}
	// One extra row at the end for the empty footer view
	@Override public int getItemCount(){
		// Example: 5 cursor rows give 6 items, with positions 0 to 4 for profiles and 5 for the
		// footer. 0 rows give 0 items, so an empty list shows no footer.
		return itemCount>0? itemCount+1: itemCount;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the last position gets type 1, the empty footer. Every other position is type 0, a
		// profile row, matching the cases in onCreateViewHolder.
		return position != (getItemCount()-1) ? 0 : 1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The footer has no cursor row, so there is nothing to bind.
		if(position >= (getItemCount()-1)) return;
		cursor.moveToPosition(position);
		DrawerViewHolder drawerViewHolder = (DrawerViewHolder)holder;

		// The first row always shows its day header.
		if(position == 0)drawerViewHolder.tvHeader.setText(DateFormatter.getRelativeDay(AppUtils.
				getLongColumnValue(cursor, "s_time")));
		else{
			// Steps back to read the previous row's s_time, then forward again, so both dates go
			// through the same relative-day formatting. For example, rows at positions 3 and 4 on
			// the same day leave position 4's header empty.
			cursor.moveToPrevious();
			String relativeDayOfPrev=DateFormatter.getRelativeDay(AppUtils.getLongColumnValue(cursor, "s_time"));
			cursor.moveToNext();
			String relativeDayOfCur=DateFormatter.getRelativeDay(AppUtils.getLongColumnValue(cursor, "s_time"));
			//Set the header only if the current profiles date is different from the last
			if(relativeDayOfPrev.equals(relativeDayOfCur))drawerViewHolder.tvHeader.setText("");
			else drawerViewHolder.tvHeader.setText(relativeDayOfCur);
		}
		// Also stored below as the row's item_cart tag, where onClick reads it back when opening
		// the CV.
		isResdex = cursor.getInt(cursor.getColumnIndex("is_resdex")) == 1;
		if(!isResdex){
			bindStatus(cursor, drawerViewHolder);
		}else{
			// Hides the status area and clears the row's R.string.id tag, so a recycled row does
			// not keep a requirement id from an earlier status row. onClick then opens the CV
			// without an application id.
			drawerViewHolder.rlCartCsm.setVisibility(View.GONE);
			drawerViewHolder.tvSubStatus.setVisibility(View.GONE);
			drawerViewHolder.itemView.setTag(R.string.id, null);
		}

		holder.itemView.setTag(R.layout.item_cart, isResdex);
		String commentsCountString = AppUtils.getStringColumn(cursor, "comments_count");
		int commentsCount = 0;
		// An empty or absent count stays 0. A non-numeric value would make parseInt throw
		// NumberFormatException.
		if(!TextUtils.isEmpty(commentsCountString))
			commentsCount = Integer.parseInt(commentsCountString);
		String firstComment = AppUtils.getStringColumn(cursor, "first_comment");
		if(!TextUtils.isEmpty(firstComment)){
			String comments = "";
			// For is_resdex rows the first comment is counted in comments_count, so the suffix
			// shows only the rest: a count of 3 gives "text"  +2, and a count of 1 gives no
			// suffix. Other rows add the full count, so a count of 3 gives +3.
			if(commentsCount > 0 && isResdex){
				int remainingComments = commentsCount - 1;
				int limit = 40; // limit top comment text to 40 characters
				// Comments longer than 40 characters are cut to their first 40 characters plus
				// "...".
				if(firstComment.length() > limit){
					firstComment = firstComment.substring(0, limit) + "...";
				}

				comments = String.format("\"%s\"  %s", firstComment, remainingComments > 0 ? "+" + remainingComments : "");
				drawerViewHolder.tvCommentsCount.setText(comments);
				drawerViewHolder.tvCommentsCount.setVisibility(View.VISIBLE);
			}
			else {
                if(firstComment.length() > 40){
                    firstComment = firstComment.substring(0, 40) + "...";
                }
                comments = String.format("\"%s\"  %s", firstComment, commentsCount > 0 ? "+" + commentsCount : "");
                drawerViewHolder.tvCommentsCount.setText(comments);
                drawerViewHolder.tvCommentsCount.setVisibility(View.VISIBLE);
			}
		}
		else {
			drawerViewHolder.tvCommentsCount.setVisibility(View.GONE);
		}

		String name = AppUtils.getStringColumn(cursor, "name");
		if(TextUtils.isEmpty(name)){
			name = AppUtils.getStringColumn(cursor, "email");
		}
		// Falls back to email when name is empty, and cuts names over 15 characters to the first
		// 15 plus "..". For example, a 20-character name shows its first 15 characters. The call
		// detail also receives this shortened value.
		final String displayName = !TextUtils.isEmpty(name) && name.length() > 15? name.substring(0, 15)+"..": name;
		drawerViewHolder.tvName.setText(displayName);

		String previousJob = AppUtils.getStringColumn(cursor, "prv_emp");
		drawerViewHolder.tvPrev.setVisibility(TextUtils.isEmpty(previousJob)? View.GONE: View.VISIBLE);
		AppUtils.setTextOrGone(drawerViewHolder.tvPrevious, previousJob);

		String orgName = AppUtils.getStringColumn(cursor, "current_org");
		String designation = AppUtils.getStringColumn(cursor, "current_desig");
		AppUtils.setTextOrGone(drawerViewHolder.tvCurrentCompany, orgName);
		AppUtils.setTextOrGone(drawerViewHolder.tvCurrentDesignation, designation);

		String exp = AppUtils.getStringColumn(cursor, "exp");
		String salary = AppUtils.getStringColumn(cursor, "sal");
		String currentLocation = AppUtils.getStringColumn(cursor, "location");
		// The whole key-field strip is hidden only when all three values are absent, and salary
		// counts as absent only as the exact text "Not Added". Otherwise any absent value is shown
		// as "Not Added" at 40% opacity.
		if(TextUtils.isEmpty(exp) && "Not Added".equals(salary) && TextUtils.isEmpty(currentLocation))
			drawerViewHolder.llHorizontalKeyFields.setVisibility(View.GONE);
		else{
			drawerViewHolder.llHorizontalKeyFields.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(exp)){
				drawerViewHolder.tvExp.setAlpha(1.0f);
				drawerViewHolder.tvExp.setText(exp);
			}
			else {
				drawerViewHolder.tvExp.setAlpha(0.4f);
				drawerViewHolder.tvExp.setText("Not Added");
			}
			drawerViewHolder.tvSalary.setText(salary);
			drawerViewHolder.tvSalary.setAlpha("Not Added".equals(salary) ? 0.4f : 1.0f);
			if(!TextUtils.isEmpty(currentLocation)) {
				drawerViewHolder.tvCurrentLocation.setAlpha(1.0f);
				drawerViewHolder.tvCurrentLocation.setText(currentLocation);
			}
			else {
				drawerViewHolder.tvCurrentLocation.setAlpha(0.4f);
				drawerViewHolder.tvCurrentLocation.setText("Not Added");
			}
		}

		AppUtils.getStringColumn(cursor, "sal");
		// The row's _id is the CV id, used as the tag for delete, selection, messaging and call.
		final String id = AppUtils.getStringColumn(cursor, "_id");
		drawerViewHolder.ivDelete.setTag(R.string.cv_id, id);

		if(AppUtils.getBooleanColumn(cursor, "is_featured") == true){
			// INVISIBLE keeps the badge's space in the layout while it is hidden.
			drawerViewHolder.ivFeatured.setVisibility(View.VISIBLE);
		}
		else drawerViewHolder.ivFeatured.setVisibility(View.INVISIBLE);

		if(AppUtils.getBooleanColumn(cursor, "is_premium") == true){
			drawerViewHolder.ivPremium.setVisibility(View.VISIBLE);
		}
		else drawerViewHolder.ivPremium.setVisibility(View.INVISIBLE);

		String photoId = AppUtils.getStringColumn(cursor, "profile");
		ImageLoader.loadProfileImage(drawerViewHolder.ivProfIcn, photoId);
		// The selection overlay starts hidden because the holder may be recycled from a selected
		// row. It is shown again below only for a selected row in selection mode.
		drawerViewHolder.viewWrapper.setVisibility(View.GONE);
		// In selection mode the message and call actions lose their listeners and are hidden, and
		// the select marker is shown. The row click goes to onClick, which toggles the selection.
		if(selectionMode){
			deleteIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			drawerViewHolder.ivDelete.setCompoundDrawablesWithIntrinsicBounds(deleteIcon, null, null, null);
			drawerViewHolder.tvMessage.setOnClickListener(null);
			holder.itemView.setOnClickListener(null);
			drawerViewHolder.tvCall.setOnClickListener(null);
			drawerViewHolder.tvMessage.setVisibility(View.INVISIBLE);
			drawerViewHolder.tvCall.setVisibility(View.INVISIBLE);
			drawerViewHolder.tvPhoneVerified.setVisibility(View.INVISIBLE);
			drawerViewHolder.ivDelete.setVisibility(View.GONE);
			if(isSelected(id)){
				drawerViewHolder.viewWrapper.setVisibility(View.VISIBLE);
				drawerViewHolder.ivSelect.setBackgroundResource(R.drawable.drawer_profile_checked);
				drawerViewHolder.ivSelect.setImageResource(R.drawable.verified);
			}
			else{
				drawerViewHolder.ivSelect.setBackgroundResource(R.drawable.drawer_profile_check);
				drawerViewHolder.ivSelect.setImageResource(android.R.color.transparent);
			}
			holder.itemView.setOnClickListener(this);
			holder.itemView.setOnLongClickListener(longClickListener);
			// toggleSelection finds the select marker through the d_m_select tag on the clicked
			// view, so only the row itself can change the checked look.
			holder.itemView.setTag(R.string.cv_id, id);
			holder.itemView.setTag(R.string.d_m_select, drawerViewHolder.ivSelect);
			drawerViewHolder.ivSelect.setVisibility(View.VISIBLE);
		}else{
			// In normal mode the row opens the CV, the call view carries a CVViewDetail tag and
			// the message view carries the CV id, and onClick reads each of these back.
			deleteIcon.setColorFilter(ContextCompat.getColor(context, R.color.button_color), PorterDuff.Mode.SRC_ATOP);
			drawerViewHolder.ivDelete.setCompoundDrawablesWithIntrinsicBounds(deleteIcon, null, null, null);
			holder.itemView.setOnClickListener(this);
			holder.itemView.setTag(R.string.d_m_select, drawerViewHolder.ivSelect);
			holder.itemView.setOnLongClickListener(longClickListener);
			holder.itemView.setTag(R.string.cv_id, id);

			drawerViewHolder.tvCall.setOnClickListener(this);
			CVViewDetail cvViewDeatil = new CVViewDetail(id, displayName, orgName, orgName, photoId, false);
			drawerViewHolder.tvCall.setTag(R.string.drawer_call_tag, cvViewDeatil);
			drawerViewHolder.tvMessage.setOnClickListener(this);
			drawerViewHolder.tvMessage.setTag(R.string.cv_id, id);

			drawerViewHolder.ivDelete.setOnClickListener(this);
			drawerViewHolder.ivDelete.setVisibility(View.VISIBLE);
			drawerViewHolder.ivSelect.setVisibility(View.GONE);

			// A nonzero is_mobile_verified value is used as an index into
			// VerificationStatus.statusNames, so it must lie within that array. A value of 0 hides
			// the label but keeps its space.
			int resultNumberStatus = AppUtils.getIntColumn(cursor, "is_mobile_verified");
			if(resultNumberStatus != 0){
			    drawerViewHolder.tvPhoneVerified.setVisibility(View.VISIBLE);
                drawerViewHolder.tvPhoneVerified.setText(VerificationStatus.statusNames[resultNumberStatus]);
			} else {
                drawerViewHolder.tvPhoneVerified.setVisibility(View.INVISIBLE);
            }

            drawerViewHolder.tvMessage.setVisibility(View.VISIBLE);
			drawerViewHolder.tvCall.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		// The CV id comes from the clicked view's cv_id tag. onBindViewHolder sets it on the row,
		// message and delete views, and bindStatus sets it on the status view; other views yield
		// null.
		int id = view.getId();
		final String cvId = (String) view.getTag(R.string.cv_id);
		// In selection mode every click counts as a selection toggle, whichever view it came from.
		if(selectionMode) {
			AnalyticsTracker.logUserEvent("Drawer", "click", "Select CV");
			toggleSelection(cvId, view);
		}else{
			if (id == R.id.tv_drawer_call) {
				AnalyticsTracker.logUserEvent("Drawer", "click", "Call");
				CVViewDetail cvViewDetail = (CVViewDetail) view.getTag(R.string.drawer_call_tag);
				fragment.startCall(cvViewDetail, 1);
			} else if (id == R.id.iv_delete_profile){
				AnalyticsTracker.logUserEvent("Drawer", "click", "Delete");
				confirmDelete(true, cvId);
			} else if (id == R.id.tv_drawer_msg) {
				AnalyticsTracker.logUserEvent("Drawer", "click", "Mail");
				fragment.sendRMJTemplate(new String[]{cvId});
			} else if (id == R.id.tv_requirement_status){
				// A disabled status only shows a toast. The popup opens only when the tag set by
				// bindStatus is false or absent.
				Boolean isStatusDisabled = (Boolean) view.getTag(R.string.status_disabled_or_not);
				if(isStatusDisabled != null && isStatusDisabled) {
					ToastHelper.showToast(context, context.getString(R.string.requirement_status_disabled));
					return;
				}
				// On the status view, R.string.id holds the requirement id from bindStatus.
				// toString throws if that tag is absent, so this branch relies on bindStatus
				// having run for the row.
				String applicationId = view.getTag(R.string.id).toString();
				String statusId = (String) view.getTag(R.string.status_id);
				String subStatusId = (String) view.getTag(R.string.sub_status_id);
				new StatusPopUp(context, cvId, applicationId, statusId, subStatusId, statusCallBacks).showStatusPopup(view);
			}else if (id == R.id.tv_sub_status){
				openInterviewStatusDialog(view);
			}else if (id == R.id.iv_cross){
				String applicationId = ((String) view.getTag(R.string.id));
				String statusId = ((String) view.getTag(R.string.status_id));
				// Builds a RequirementStatusUpdater from the values bindStatus stored on the cross
				// view under id and status_id.
				new RequirementStatusUpdater(fragment, applicationId, statusId);
			}
			else {
				// The remaining case is the row itself. Every bound profile row has the item_cart
				// tag, so the unboxing cast needs a bound row. A requirement id tag, present only
				// on non-resdex rows, selects the overload that also receives that id.
				boolean isResdex = (boolean) view.getTag(R.layout.item_cart);
				AnalyticsTracker.logUserEvent("Drawer", "click", "View CV");
				if (view.getTag(R.string.id) != null) {
					String applicationId = view.getTag(R.string.id).toString();
					fragment.startCVView(cvId, isResdex, applicationId);
				} else {
					fragment.startCVView(cvId, isResdex);
				}
			}
		}
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// viewType 0 builds a profile row, and 1, from getItemViewType, builds the footer.
		switch (viewType){
			case 0:
				View rootView = LayoutInflater.from(context).inflate(R.layout.item_cart, viewGroup, false);
				// The no-op listener makes the whole row consume clicks until onBindViewHolder
				// replaces it with this adapter.
				rootView.setOnClickListener(new NoOpClickListener());
				DrawerViewHolder drawerViewHolder = new DrawerViewHolder(rootView, context);
				// The cross listener is set only once, here, because onBindViewHolder never sets
				// it and recycled holders keep it.
				drawerViewHolder.ivCross.setOnClickListener(this);
				return drawerViewHolder;
			default:
				rootView = LayoutInflater.from(context).inflate(R.layout.empty_view, viewGroup, false);
				return new EmptyViewHolder(rootView);
		}
	}

	private boolean isSelected(String id){
		return selectedIds.contains(id);
	}

	/**
	 * Set on each bind from the current cursor row, so it reflects only the last bound row.
	 * onClick reads the item_cart tag instead.
	 */
	private boolean isResdex;

	/**
	 * Switching mode in either direction drops all selections and rebinds every row, so the
	 * actions and markers match the new mode.
	 */
	public void setSelectionMode(boolean mode){
		this.selectionMode = mode;
		selectedIds = new HashSet<>();
		notifyDataSetChanged();
	}

	public void clearSelection(){
		selectedIds = new HashSet<>();
		notifyDataSetChanged();
	}

	public void addSelectedToFolder(){
		fragment.addToFolder(selectedIds.toArray(new String[selectedIds.size()]));
	}

	/**
	 * Adds one id and enters selection mode directly, without calling onSelectionModeChanged or
	 * onSelectedCountChanged.
	 */
	public void selectItem(String id) {
		selectedIds.add(id);
		selectionMode = true;
		notifyDataSetChanged();
	}

    /**
     * A null or empty cursor sets the count to 0 but keeps the previous cursor object. Binding is
     * not reached in that case, because getItemCount returns 0.
     */
    public void swapCursor(Cursor searchListCursor) {
        if(searchListCursor != null && searchListCursor.moveToFirst()){
            cursor = searchListCursor;
            itemCount = cursor.getCount();
        } else itemCount = 0;
        notifyDataSetChanged();
    }

	/**
	 * Fills the status area of a non-resdex row from the cursor's current row. It stores on the
	 * status, sub-status and cross views the ids that onClick and openInterviewStatusDialog read
	 * back.
	 */
	private void bindStatus(Cursor cursor, DrawerViewHolder holder) {
		holder.rlCartCsm.setVisibility(View.VISIBLE);
		String requirementRatings = AppUtils.getStringColumn(cursor, "latest_star_rating");
		holder.tvRequirementRatings.setText(requirementRatings);
		String requirementStatusLabel = AppUtils.getStringColumn(cursor, "status_label");
		String requirementStatusColor = AppUtils.getStringColumn(cursor, "status_color");
		String statusDisabled = AppUtils.getStringColumn(cursor, "status_disabled");
		boolean isStatusDisabled = false;
		// Only the exact text "1" marks the status as disabled.
		if(!TextUtils.isEmpty(statusDisabled) && statusDisabled.equals("1")){
			isStatusDisabled = true;
		}
		// Resetting to the saved colors first keeps a recycled row from showing the previous row's
		// status color.
		holder.tvRequirementStatus.setTextColor(holder.defaultStatusColors);
		if(!TextUtils.isEmpty(requirementStatusLabel)){
			holder.tvRequirementStatus.setText(requirementStatusLabel);
			if(isStatusDisabled){
				holder.tvRequirementStatus.setTextColor(ContextCompat.getColor(context, R.color.keyword_dark_gray_color));
			}else if(!TextUtils.isEmpty(requirementStatusColor)){
				// status_color goes through Color.parseColor, which accepts forms such as #RRGGBB
				// and throws IllegalArgumentException for text it cannot parse.
				holder.tvRequirementStatus.setTextColor(Color.parseColor(requirementStatusColor));
			}
		}else {
			holder.tvRequirementStatus.setText(context.getString(R.string.no_labels_found));

		}
		String cvId = AppUtils.getStringColumn(cursor, "_id");
		String statusId = AppUtils.getStringColumn(cursor, "status_id");
		String requirementId = AppUtils.getStringColumn(cursor, "requirement_id");
		// The sub-status is shown only when status_data_icon is 1 and status_data_display_text is
		// non-empty. Only then does it get a listener and its tags.
		boolean showStatusSubStatus = AppUtils.getIntColumn(cursor, "status_data_icon") == 1;
		if(showStatusSubStatus){
			holder.tvSubStatus.setVisibility(View.VISIBLE);
			String subStatus = AppUtils.getStringColumn(cursor, "status_data_display_text");
			if(!TextUtils.isEmpty(subStatus)){
				holder.tvSubStatus.setText(subStatus);
				holder.tvSubStatus.setOnClickListener(this);
				holder.tvSubStatus.setTag(R.string.id, cvId);
				holder.tvSubStatus.setTag(R.string.status_id, statusId);
				// The status label is stored under the view id key and is later used as the dialog
				// header.
				holder.tvSubStatus.setTag(R.id.tv_sub_status, requirementStatusLabel);
				holder.tvSubStatus.setTag(R.string.requirement_id, requirementId);
			}else{
				holder.tvSubStatus.setVisibility(View.GONE);
			}
		}else{
			holder.tvSubStatus.setVisibility(View.GONE);
		}
		String subStatusId = AppUtils.getStringColumn(cursor, "sub_status_id");
		// With this tag on the row, onClick passes the requirement id as the application id when
		// opening the CV.
		holder.itemView.setTag(R.string.id, requirementId);
		// Under cv_id, the key onClick reads it with for the status popup.
		holder.tvRequirementStatus.setTag(R.string.cv_id, cvId);
		holder.tvRequirementStatus.setTag(R.string.id, requirementId);
		holder.tvRequirementStatus.setTag(R.string.status_id, statusId);
		holder.tvRequirementStatus.setTag(R.string.sub_status_id, subStatusId);
		if(isStatusDisabled){
			holder.tvRequirementStatus.setTag(R.string.status_disabled_or_not, true);
		}else{
			holder.tvRequirementStatus.setTag(R.string.status_disabled_or_not, false);
		}
		holder.tvRequirementStatus.setOnClickListener(this);
		holder.ivCross.setTag(R.string.id, cvId);
		holder.ivCross.setTag(R.string.status_id, statusId);
	}

	private static class EmptyViewHolder extends RecyclerView.ViewHolder{
		public EmptyViewHolder(View v) {
			super(v);
		}
	}

	/**
	 * Adds the id when it is absent, or removes it when it is already present, using the result of
	 * add to tell the two cases apart. Before showing the overlay it resizes it to the row's
	 * current height, so it covers the whole row. Each add reports selection mode on, and removing
	 * the last id reports it off, while selectionMode itself stays as it was.
	 */
	private void toggleSelection(String id, View view){
		ImageView ivSelect = (ImageView)view.getTag(R.string.d_m_select);
		if(ivSelect != null){
			RelativeLayout layout = (RelativeLayout) ivSelect.getParent();
			View semiTransLayout = layout.findViewById(R.id.layout_semi_trans);
			Log.e("ll", "heihgt" + layout.getLayoutParams().height);

			if(selectedIds.add(id)) {
				semiTransLayout.setLayoutParams(new RelativeLayout.LayoutParams(layout.getLayoutParams().width,layout.getHeight()));
				semiTransLayout.setVisibility(View.VISIBLE);
				ivSelect.setBackgroundResource(R.drawable.drawer_profile_checked);
				ivSelect.setImageResource(R.drawable.verified);
				if (selectedIds.size() >= 1)
					callbacks.onSelectionModeChanged(true);
			}else{
				semiTransLayout.setVisibility(View.GONE);
				selectedIds.remove(id);
				ivSelect.setBackgroundResource(R.drawable.drawer_profile_check);
				ivSelect.setImageResource(android.R.color.transparent);
				if(selectedIds.size() == 0)
					callbacks.onSelectionModeChanged(false);
			}
		}
		// The count is reported after every call, even when the view had no select marker and the
		// set did not change.
		if(this.callbacks != null) this.callbacks.onSelectedCountChanged(selectedIds.size());
	}

	/**
	 * Reads the tags bindStatus set on the sub-status view; the R.string.id value there is the CV
	 * id and is sent as application_id. The context must be an AppCompatActivity for the cast that
	 * AppNavigation needs.
	 */
	private void openInterviewStatusDialog(View view) {
        String cvId = view.getTag(R.string.id).toString();
        String statusId = (String) view.getTag(R.string.status_id);
        String interviewTitle = (String) view.getTag(R.id.tv_sub_status);
        String requirementId = (String) view.getTag(R.string.requirement_id);
        InterviewStatusDialog interviewStatusDialog = new InterviewStatusDialog();
        Bundle bundle = new Bundle();
        bundle.putString("status_id", statusId);
        bundle.putString("application_id", cvId);
        bundle.putString("header", interviewTitle);
        bundle.putString("requirement_id", requirementId);
        bundle.putBoolean("is_status_edit", true);
        interviewStatusDialog.setArguments(bundle);
		AppNavigation.getInstance((AppCompatActivity) context).startFragment(interviewStatusDialog, "");
    }

	public class NoOpClickListener implements View.OnClickListener{
		@Override public void onClick(View view) {
			//this will consume clicks on the whole itemview and not pass it to he child view handling it
		}
	}
	
	/**
	 * For a bulk delete with no selection, onDeleteCompleted is called at once and no dialog
	 * appears. Otherwise a confirm dialog runs first. On okay, a single id goes to removeProfile
	 * with no completion callback, while a bulk delete passes the selected set to removeProfiles
	 * and calls onDeleteCompleted when that reports okay.
	 */
	public void confirmDelete(final boolean single, final String id){

		AnalyticsTracker.logClickCount("DrawerDeleteAction");
		// The empty-selection check applies only when single is false.
		if(!single)
		if(selectedIds.size() == 0){
			callbacks.onDeleteCompleted();
			return;
		}
		String title = context.getResources().getString(R.string.drawer_dialog_title);
		String message = context.getResources().getString(R.string.drawer_dialog_message);
		AppUtils.showConfirmDialog(context, title, message, new AppUtils.ConfirmListener() {
			@Override public void onOkay() {
				SearchDrawerManager manager = new SearchDrawerManager(context, true);
				if(single)
					manager.removeProfile(id);
				else
					manager.removeProfiles(selectedIds, new AppUtils.ConfirmListener() {
						@Override
						public void onOkay() {
							callbacks.onDeleteCompleted();
						}

						@Override
						public void onCancelled() {
						}
					});
			}

			@Override public void onCancelled() {
			}
		});
	}

	/**
	 * Passed to each StatusPopUp opened from onClick. It stays null until setStatusCallBacks
	 * receives a non-null value.
	 */
	private UpdateStatusCallBacks statusCallBacks;
	public void setStatusCallBacks(UpdateStatusCallBacks callBacks){
		// A null argument is ignored, so the callbacks set earlier stay in place.
		if(callBacks != null)
			this.statusCallBacks = callBacks;
	}
}
