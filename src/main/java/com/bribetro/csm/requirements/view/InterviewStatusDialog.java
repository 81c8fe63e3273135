/*
 * Lets a user set or edit an interview's stage, type, duration, date, venue, remarks and
 * interviewers, then sends the result to the server. After the view is bound, onViewCreated builds
 * the three selection popups and either fetches the saved status (request 44) or picks default
 * codes. Each popup tags its list view with an id so the shared onItemClick can tell them apart
 * and copy the picked label and code into parallel fields. The date and the interviewer list come
 * back through onActivityResult. Saving checks the required fields, sends the status, and closes
 * the screen when the service reports completion.
 */
package com.bribetro.csm.requirements.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.bribetro.csm.requirements.vo.ApplicationStatus;
import com.bribetro.csm.requirements.vo.InterviewStatus;
import com.bribetro.csm.requirements.vo.UpdateInterviewStatus;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.AppNavigation;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.RequestSender;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.util.DateFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * A fragment screen that is also the item listener for all three popups and the callback for both
 * server requests, so the callbacks branch on list-view id or request code.
 */
public class InterviewStatusDialog extends BaseRequirementScreen implements AdapterView.OnItemClickListener, ServiceListener {

	@BindView(R.id.tv_interview_header)
	TextView tvInterviewHeader;
	@BindView(R.id.tv_interview_scheduled)
	TextView tvInterviewScheduled;
	@BindView(R.id.tv_interview_type)
	TextView tvInterviewType;
	@BindView(R.id.tv_interview_time)
	EditText tvInterviewTime;
	@BindView(R.id.tv_interview_location)
	TextView tvInterviewLocation;
	@BindView(R.id.fl_interviewer)
	FrameLayout flInterviewer;
	@BindView(R.id.tv_add_interviewer)
	TextView tvAddInterviewer;
	@BindView(R.id.rl_interview_status)
	RelativeLayout rlInterviewerParent;
	@BindView(R.id.ll_interviewer_container)
	LinearLayout llInterViewerContainer;
	@BindView(R.id.tv_interview_person)
	TextView tvInterviewPerson;
	@BindView(R.id.tv_interview_remarks)
	TextView tvInterviewRemarks;
	@BindView(R.id.ti_interview_time)
	TextInputLayout tiInterviewTime;
	@BindView(R.id.ti_interview_location)
	TextInputLayout tiInterviewLocation;
	@BindView(R.id.tv_interview_duration)
	AppCompatEditText tvInterviewDuration;
	@BindView(R.id.ti_interview_duration)
    TextInputLayout tiInterviewDuration;

	/**
	 * Held in milliseconds, starting at the current time so the picker has a start value;
	 * converted to seconds only when sent.
	 */
	private long interviewTime = System.currentTimeMillis();
	private ListPopupWindow scheduledPopup;
	private ListPopupWindow typePopup;
	private ListPopupWindow durationPopup;

	private ArrayList<String> interviewers;
	/**
	 * Each label list pairs by index with the code list below it: position 1 shows "On Hold" and
	 * stores "ONHOLD". Keep the pairs the same length and order, or the labels and codes will no
	 * longer match.
	 */
	List<String> scheduledLabels = Arrays.asList("Scheduled", "On Hold", "Selected", "Not Attended");
	List<String> stageCodes = Arrays.asList("SCHEDULED", "ONHOLD", "SELECTED", "NOTATTENDED");
	List<String> typeLabels = Arrays.asList("Face-To-Face", "Telephonic", "Video Conference");
	List<String> typeCodes = Arrays.asList("F2F", "TELEPHONIC", "VIDEO_CONFERENCE");
	List<String> durationLabels = Arrays.asList("30 mins", "1 hr", " 1.5 hr", "2 hr", "3 hr", "4 hr", "5 hr", "all day");
	List<String> durationCodes = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "99");
	/**
	 * The codes sent to the server; they are set by a popup pick, by initDefaults or by
	 * applyStatus, never read from the text fields.
	 */
	private String type;
	private String duration;
	private String stage;

	/**
	 * Builds the request from the code fields and the current text of the venue and remarks
	 * fields. The result is delivered to onServiceEnd, which closes the screen.
	 */
	private void submitStatus() {
		RequestSender sender = RequestFactory.createRequest(getActivity(), 41, this);
		UpdateInterviewStatus status = new UpdateInterviewStatus();
		status.action = 2;
		status.duration = duration;
		// Integer division truncates to whole seconds, so 90,500 ms is sent as 90.
		status.interviewTime = this.interviewTime / 1000;
		status.remarks = this.tvInterviewRemarks.getText().toString();
		status.stage = stage;
		status.statusId = this.statusId;
		status.type = type;
		status.venue = this.tvInterviewLocation.getText().toString();
		status.isRejected = false;
		// The list is copied, so later changes to the interviewers field do not alter this
		// request. It stays unset when there are no interviewers.
		if (interviewers != null && interviewers.size() > 0) {
			status.interviewerList = new ArrayList<>(interviewers);
		}
		sender.send(applicationId, status, header);
	}


	/**
	 * Checks all three fields instead of stopping at the first empty one, so every missing field
	 * shows its error at once, and fields that are now filled lose any old error. Only the shown
	 * text is checked, not the code fields.
	 */
	private boolean validateInputs () {
		boolean result = true;
		if (TextUtils.isEmpty(tvInterviewTime.getText().toString())) {
			tiInterviewTime.setError("Enter Interview Date and Time details");
			result = false;
		} else {
		    tiInterviewTime.setError(null);
        }
		if (TextUtils.isEmpty(tvInterviewDuration.getText().toString())) {
            tiInterviewDuration.setError("Enter duration details");
            result = false;
        } else {
            tiInterviewDuration.setError(null);
        }
		if (TextUtils.isEmpty(tvInterviewLocation.getText().toString())) {
			tiInterviewLocation.setError("Enter venue details");
			result = false;
		} else {
            tiInterviewLocation.setError(null);
        }
		return result;
	}

	// Lays out the interviewer names as chips, wrapping to a new row when the screen width is reached
	private void addInterviewerChips(ArrayList<String> interviewers) {
		FragmentActivity activity = getActivity();
		int screenWidth = AppUtils.getScreenWidth(activity);
		LinearLayout newLine = new LinearLayout(activity);
		newLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		newLine.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flInterviewer.getLayoutParams();
		int leftMargin = params.leftMargin;
		int rightMargin = params.rightMargin;
		int parentLeft = rlInterviewerParent.getPaddingLeft();
		int parentRight = rlInterviewerParent.getPaddingRight();
		int horizontalPadding = AppUtils.dpToPx(activity, 7);
		int verticalPadding = AppUtils.dpToPx(activity, 3);
		// The running row width starts with the parent padding and the frame margins, because
		// those take up screen width before the first chip.
		int skillLineLength = parentLeft + parentRight + leftMargin + rightMargin;

		for (int i = 0; i < interviewers.size(); i++) {
			LinearLayout.LayoutParams chipParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			chipParam.setMargins(0, verticalPadding, horizontalPadding, verticalPadding);

			TextView keySkill = new TextView(activity);
			keySkill.setLayoutParams(chipParam);
			keySkill.setText(interviewers.get(i));
			keySkill.setTextColor(ContextCompat.getColor(activity, R.color.keyword_text_color));
			keySkill.setBackgroundResource(R.drawable.circular_chips);
			// Measuring with zero specs (unspecified) gives the chip's natural width before it is
			// attached, which is what the wrap test needs.
			keySkill.measure(0, 0);
			skillLineLength += keySkill.getMeasuredWidth() + chipParam.rightMargin;
			// Example with a 1080 px screen, 60 px of padding and margins, and 500 px chips with
			// 20 px margins: the first chip brings the total to 580. The second would bring it to
			// 1100, so the full row is flushed and the count restarts at 580 with that chip alone.
			if (skillLineLength >= screenWidth) {
				llInterViewerContainer.addView(newLine);
				newLine = new LinearLayout(activity);
				newLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				newLine.setOrientation(LinearLayout.HORIZONTAL);
				newLine.addView(keySkill);
				skillLineLength = keySkill.getMeasuredWidth() + parentLeft + parentRight + chipParam.rightMargin + leftMargin + rightMargin;
			} else {
				newLine.addView(keySkill);
			}
		}
		// Flushes the last, partly filled row. An empty list still adds one empty row. Callers
		// clear the container first because this method only appends.
		llInterViewerContainer.addView(newLine);
	}

	private void fetchStatus () {
		// Uses request code 44, which onServiceBegin and onServiceEnd treat as the fetch; the
		// result arrives in applyStatus.
		RequestFactory.createRequest(getActivity(), 44, this).send(applicationId);
	}

	private void setupDurationPopup() {
		durationPopup = new ListPopupWindow(getActivity());
		durationPopup.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.pop_up_list_item, durationLabels));
		durationPopup.setAnchorView(tvInterviewDuration);
		// Modal, so a touch outside dismisses the popup instead of reaching the form. All three
		// popups share this fragment as the click listener.
		durationPopup.setModal(true);
		durationPopup.setOnItemClickListener(this);
	}

	private void setupScheduledPopup() {
		scheduledPopup = new ListPopupWindow(getActivity());
		scheduledPopup.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.pop_up_list_item, scheduledLabels));
		scheduledPopup.setAnchorView(tvInterviewScheduled);
		scheduledPopup.setModal(true);
		scheduledPopup.setOnItemClickListener(this);
	}

	private void setupTypePopup() {
		typePopup = new ListPopupWindow(getActivity());
		typePopup.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.pop_up_list_item, typeLabels));
		typePopup.setAnchorView(tvInterviewType);
		typePopup.setModal(true);
		typePopup.setOnItemClickListener(this);
	}

	private void openTimePicker () {
		InterviewTimePickerDialog dialog = new InterviewTimePickerDialog();
		Bundle bundle = new Bundle();
		bundle.putLong("interview_time", interviewTime);
		dialog.setArguments(bundle);
		// Request code 1 is what onActivityResult matches to read the picked time back.
		dialog.setTargetFragment(this, 1);
		AppNavigation.getInstance((AppCompatActivity) getActivity()).startDialogfragment(dialog);
	}

	private void initDefaults () {
		// In edit mode the fields are filled later by applyStatus. Otherwise the first stage and
		// type codes are the defaults, so a save without a pick still sends values.
		if (isStatusEdit) {
			fetchStatus();
		} else {
			this.stage = stageCodes.get(0);
			this.type = typeCodes.get(0);
		}
	}

	@Override
	protected void setupToolbar (View rootView) {
		super.setupToolbar(rootView);
		Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.arrow_down, null);
		tvInterviewScheduled.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		tvInterviewType.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		tvInterviewHeader.setText(header);
		// The popups are created here, so any click handled in onClick depends on this having run.
		setupScheduledPopup();
		setupTypePopup();
		setupDurationPopup();
	}



	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				String time_text = data.getStringExtra("interview_time_text");
				// Falls back to the current time if the picker sent no long value.
				this.interviewTime = data.getLongExtra("interview_time", Calendar.getInstance().getTimeInMillis());
				this.tvInterviewTime.setText(time_text);
				this.tiInterviewTime.setError(null);
				this.tvInterviewLocation.requestFocus();
			} else if (requestCode == 106) {
				if (data !=null) {
					// Uses the same extra key that onClick sends to the interviewer search, so the
					// edited list replaces the old one.
					interviewers = data.getStringArrayListExtra("intent_interviewer");
					if (interviewers != null && interviewers.size() > 0) {
						// Clears the old chips before rebuilding, because addInterviewerChips only
						// appends rows.
						llInterViewerContainer.removeAllViews();
						tvInterviewPerson.setVisibility(View.GONE);
						tvAddInterviewer.setVisibility(View.VISIBLE);
						llInterViewerContainer.setVisibility(View.VISIBLE);
						addInterviewerChips(interviewers);
					} else {
						llInterViewerContainer.removeAllViews();
						tvInterviewPerson.setVisibility(View.VISIBLE);
						tvAddInterviewer.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	public void onAttach (Context context) {
		super.onAttach(context);
		setHasOptionsMenu(false);
	}

	@OnClick ({R.id.tv_interview_scheduled, R.id.tv_interview_type, R.id.tv_interview_time, R.id.btn_interview_save,R.id.tv_interview_duration,R.id.fl_interviewer})
	public void onClick (View view) {
		// Each popup is sized to half the fragment's width.
		int toolbarWidth = getView().getWidth();
		switch (view.getId()) {
			case R.id.tv_interview_scheduled:
				scheduledPopup.setWidth(toolbarWidth / 2);
				scheduledPopup.show();
				// The id can only be set after show(), because the popup's list view is created
				// when it is shown. onItemClick reads this id to know which popup the pick came
				// from.
				scheduledPopup.getListView().setId(1);
				break;
			case R.id.tv_interview_type:
				typePopup.setWidth(toolbarWidth / 2);
				typePopup.show();
				typePopup.getListView().setId(0);
				break;
			case R.id.tv_interview_duration:
                durationPopup.setWidth(toolbarWidth / 2);
                durationPopup.show();
                durationPopup.getListView().setId(2);
                break;
			case R.id.tv_interview_time:
				openTimePicker();
				break;
			case R.id.btn_interview_save:
                if (validateInputs() == true) {
                    submitStatus();
                }
				break;
			case R.id.fl_interviewer:
				Bundle bundle = new Bundle();
				bundle.putString("requirement_id", requirementId);
				// Always sends a list, empty if none has been chosen yet, so the search screen
				// starts from the current selection.
				bundle.putStringArrayList("intent_interviewer", interviewers != null ? interviewers : new ArrayList<>());
				startSearchInterviewer(bundle);
				break;
			default:

		}
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent. ButterKnife then fills the annotated fields and wires onClick
		// through the generated binding class.
		View  view = inflater.inflate(R.layout.interview_status_screen, null);
		ButterKnife.bind(this, view);
		return view;
	}


	// The popup list's id tells which popup the click came from: 0 type, 1 stage, 2 duration
	@Override
	public void onItemClick (AdapterView<?> adapterView, View view, int position, long l) {
		switch (adapterView.getId()) {
			case 0:
				typePopup.dismiss();
				// The position indexes both the label and the code list, so the shown text and the
				// stored code stay paired.
				tvInterviewType.setText(typeLabels.get(position));
				this.type = typeCodes.get(position);
				break;
			case 1:
				scheduledPopup.dismiss();
				tvInterviewScheduled.setText(scheduledLabels.get(position));
				this.stage = stageCodes.get(position);
				break;
			case 2:
				durationPopup.dismiss();
				tvInterviewDuration.setText(durationLabels.get(position));
				this.duration = durationCodes.get(position);
				break;
			default:

		}
	}

	@Override
	public void onRequestError (ErrorResult result, int requestCode) {
		hideLoadingIndicator();
		// The same generic message is shown for both the fetch and the save.
		showError("There is some error, Please try again later");
	}

	@Override
	public void onServiceBegin (int requestCode) {
		// Request 44 is the fetch. Any other code is treated as the save.
		if (requestCode == 44) {
			showLoadingIndicator(getResources().getString(R.string.getting_status));
		} else {
			showLoadingIndicator(getResources().getString(R.string.save_status));
		}
	}

	@Override
	public void onServiceEnd (Object result, int requestCode, Object... data) {
		hideLoadingIndicator();
		if (requestCode == 44) {
			applyStatus(result);
		} else {
			// After a successful save the screen closes.
			popBackstack();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setHasOptionsMenu(true);
		// Arguments are read before setupToolbar and initDefaults, which use the inherited header
		// and edit flag.
		readArguments();
		setupToolbar(view);
		initDefaults();
	}

	@Override
	public String getScreenName() {
		return null;
	}

	@Override
	protected String getToolbarTitle() {
		return getResources().getString(R.string.set_interview);
	}

	/**
	 * Does nothing for a null result. Otherwise it treats the result as an ApplicationStatus,
	 * restores the interviewer chips the same way onActivityResult does, and maps each stored code
	 * back to its label through the shared index.
	 */
	private void applyStatus (Object result) {
		if (result != null) {
			ApplicationStatus status = (ApplicationStatus) result;
			InterviewStatus interviewStatus = status.interviewStatus;
			this.interviewers = interviewStatus.interviewers;
			if (interviewers != null && interviewers.size() > 0) {
				llInterViewerContainer.removeAllViews();
				tvInterviewPerson.setVisibility(View.GONE);
				tvAddInterviewer.setVisibility(View.VISIBLE);
				llInterViewerContainer.setVisibility(View.VISIBLE);
				addInterviewerChips(interviewers);
			} else {
				llInterViewerContainer.removeAllViews();
				tvInterviewPerson.setVisibility(View.VISIBLE);
				tvAddInterviewer.setVisibility(View.GONE);
			}
			this.stage  = interviewStatus.stage;
			this.type  = interviewStatus.type;
			this.duration  = interviewStatus.duration;
			int stageIndex = stageCodes.indexOf(stage);
			int typeIndex = typeCodes.indexOf(type);
			int durationIndex = durationCodes.indexOf(duration);
			// The server time is in seconds; the field holds milliseconds.
			this.interviewTime = interviewStatus.time * 1000;
			// Shows the time with a day, full month name, two-digit year and 12-hour clock.
			String time = DateFormatter.formatDate(interviewTime,"dd MMMM yy, h:mm a");
			this.tvInterviewTime.setText(time);
			this.tvInterviewLocation.setText(interviewStatus.venue);
			this.tvInterviewScheduled.setText(scheduledLabels.get(stageIndex));
			this.tvInterviewType.setText(typeLabels.get(typeIndex));
			this.tvInterviewDuration.setText(durationLabels.get(durationIndex));
			this.tvInterviewRemarks.setText(interviewStatus.remarks);
		}
	}
}
