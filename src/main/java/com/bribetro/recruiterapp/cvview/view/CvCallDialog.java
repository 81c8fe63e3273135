/*
 * Bottom-anchored dialog that shows a candidate's phone numbers, places calls, and afterwards
 * offers follow-up actions: comments, folders, a message template, saving and sharing the contact,
 * and a timed calendar reminder. onViewCreated reads the CV detail and index from the arguments
 * and starts loader 111, whose cursor source depends on index. onLoadFinished either binds the row
 * through the CSM or non-CSM path or asks the server through fetchCvDetail. A call sets
 * callPlaced, and the delayed check in onResume then slides in the post-call panel. The task panel
 * pages through 27 reminder offsets, and computeReminderTime turns the chosen page, or a custom
 * picked time, into the start passed to CalendarEventTask; permission callbacks resume steps that
 * had to wait.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bribetro.csm.requirements.view.InterviewTimePickerDialog;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.AppNavigation;
import com.bribetro.recruiterapp.baseView.BaseDialogFragment;
import com.bribetro.recruiterapp.baseView.ImageLoader;
import com.bribetro.recruiterapp.cvstore.ContactSaveTask;
import com.bribetro.recruiterapp.cvstore.CvDataWriter;
import com.bribetro.recruiterapp.cvstore.RequestSender;
import com.bribetro.recruiterapp.cvview.vo.CVViewDetail;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;
import com.bribetro.recruiterapp.search.view.DialogErrorListener;
import com.bribetro.recruiterapp.search.vo.VCard;
import com.bribetro.recruiterapp.tasks.AddTaskFragment;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.util.CalendarEventTask;
import com.bribetro.recruiterapp.util.PermissionUtils;
import com.bribetro.recruiterapp.verification.VerificationStatus;

import java.util.Calendar;

public class CvCallDialog extends BaseDialogFragment implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AddTaskFragment.OnTaskActionListener {
    /**
     * Filled from the cursor by the bind methods; in the CSM path secondaryNumber may hold several
     * numbers separated by commas, which bindCandidateDetails splits into rows.
     */
    private String                                     primaryNumber, secondaryNumber;
    /**
     * Stays 0 until the custom time picker returns; onPermissionGranted treats a nonzero value as
     * a chosen custom time and schedules with position -1.
     */
    private long                                       reminderTime;
    /**
     * Read from the "CV_VIEW_DETAIL" argument in onViewCreated; its isCSM flag picks the binding
     * path and hides some post-call actions, and cvId keys every query and request.
     */
    private CVViewDetail                               cvDetail;

    /**
     * index comes from the "index" argument and picks the loader source in onCreateLoader; 0 means
     * a missing row is not fetched from the server. alternateCount records how many alternate rows
     * were bound and is read by resizeDialog.
     */
    private int                                        index = 0, alternateCount = 0;
    private DialogErrorListener                        errorListener;
    /**
     * Name, formatted experience and formatted salary are joined as name + "_" + experience +
     * salary + "_Jobsite" for the saved or shared contact; for example "Name", "5.3Y" and "_12L"
     * give "Name_5.3Y_12L_Jobsite".
     */
    private String                                     candidateName;
    private String                                     experience;
    private String                                     salary;
    /**
     * Set when a call intent is fired and cleared by the delayed check in onResume, so the
     * post-call panel appears only after returning from a call.
     */
    private boolean                                    callPlaced;
    private ImageView                                  addContactButton;
    private VCard vCardData;
    /**
     * Handles the task panel: arrows move one page, cancel goes back to page 3 and hides the
     * panel, save schedules using the current page as the offset index, and custom time opens the
     * picker.
     */
    private View.OnClickListener taskClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_task_right:
                    taskPager.setCurrentItem(taskPager.getCurrentItem() + 1);
                    break;
                case R.id.iv_task_left:
                    taskPager.setCurrentItem(taskPager.getCurrentItem() - 1);
                    break;
                case R.id.tv_task_cancel:
                    AnalyticsTracker.logUserEvent("Task and Reminder", "click", "CANCEL");
                    // Page 3 is the default set in showTaskLayout, which computeReminderTime turns
                    // into one hour from now.
                    taskPager.setCurrentItem(3);
                    hideTaskLayout();
                    break;
                case R.id.tv_task_save:
                    AnalyticsTracker.logUserEvent("Task and Reminder", "click", "TASK_SAVED");
                    // The page index becomes the position for computeReminderTime; for example
                    // page 0 means 15 minutes from now and page 26 means 24 hours.
                    addToCalendar(taskPager.getCurrentItem());
                    break;
                case R.id.tv_task_custom_time:
                    AnalyticsTracker.logUserEvent("Task and Reminder", "click", "TASK_CUSTOM_TIME");
                    openCustomTimePicker();
                    break;
            }
        }
    };
    private TextView                                   taskButton;
    private RelativeLayout taskLayout;
    private ViewPager taskPager;
    /**
     * Handles the post-call actions plus the header share and contact buttons, wired in
     * onViewCreated and showPostCallOptions.
     */
    private View.OnClickListener callClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_add_folder:
                    addToFolder(new String[] { cvDetail.cvId });

                    break;

                case R.id.tv_post_call_comment:
                    // CSM candidates get the comments view keyed by application id with adding
                    // enabled; others get CommentDialogFragment, whose callback reports the
                    // message through showError.
                    if (cvDetail.isCSM) {
                        Bundle args = new Bundle();
                        args.putString("application_id", cvDetail.cvId);
                        args.putBoolean("add_comments", true);
                        startCommentsView(args);
                    } else {
                        CommentDialogFragment fragment = new CommentDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("cvid", cvDetail.cvId);
                        fragment.setArguments(bundle);
                        fragment.setCommentAddedListener(new CommentDialogFragment.OnCommentAddedListener() {
                        	
                            public void onCommentAdded(String message) {
                                showError(message);
                            }
                        });
                        fragment.show(getActivity().getSupportFragmentManager(), "Add Comment");
                    }
                    break;
                case R.id.tv_post_call_task:
                    // Marks the task button as active and hides the phone rows so the task panel
                    // takes their place; hideTaskLayout reverses both.
                    taskButton.setTextColor(getResources().getColor(R.color.color_lt_green));
                    setCallRowsVisibility(View.GONE);
                    showTaskLayout();

                    break;
                case R.id.tv_call_rmj:
                    sendRMJTemplate(new String[] { cvDetail.cvId });
                    break;
                case R.id.iv_call_add_contact:
                    // contactSaved is set by ContactSaveListener; once a contact exists,
                    // ContactSaveTask runs with operation 1 instead of opening the system insert
                    // screen.
                    if (contactSaved) {
                        saveContactAsync(1);
                    } else {
                        addToContacts();
                    }
                    break;
                case R.id.iv_call_share:
                    shareVCard();
                    break;
            }
        }

    };
    /**
     * Mirrors the last state reported by ContactSaveListener and decides what the add-contact
     * button does.
     */
    private boolean                                    contactSaved;
    /**
     * Any change of the call-status radio choice moves the dialog to the post-call options,
     * whichever button was checked.
     */
    private RadioGroup.OnCheckedChangeListener         statusChangeListener = new RadioGroup.OnCheckedChangeListener() {
                                                                                public void onCheckedChanged(
                                                                                        RadioGroup group, int checkedId) {
                                                                                    Log.e("TAG1", "" + checkedId);
                                                                                    showPostCallOptions();
                                                                                }

                                                                            };

    /**
     * restartLoader rather than initLoader, so each call re-creates loader 111 with the current
     * arguments and index; onCreateLoader builds it and onLoadFinished receives the cursor.
     */
    private void loadCvData() {
        getLoaderManager().restartLoader(111, getArguments(), this);
    }
    /**
     * Builds a VCard with the same composed name used for contacts, turns it into a Uri through
     * AppUtils and offers it through a chooser to any app that accepts text/x-vcard.
     */
    private void shareVCard() {
         vCardData = new VCard();
        vCardData.firstName = candidateName+"_"+experience+salary+ "_Jobsite";
        vCardData.lastName = "";
        vCardData.primaryNumber = primaryNumber;
        vCardData.secondaryNumber = secondaryNumber;
        Uri uri = AppUtils.createVcardUri(getActivity(), vCardData);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/x-vcard");
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            startActivity(Intent.createChooser(intent, "Share"));


    }

    /**
     * Returns early when the fragment is detached, since it reads views and the dialog. It shrinks
     * the dialog to wrap its content, slides the completion panel in over the confirmation panel
     * and wires the comment and template buttons.
     */
    private void showPostCallOptions() {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        updateDialogHeightForStatus(1);
        View holderView = getView();
        View currentView = holderView.findViewById(R.id.call_completion);
        View nestView = holderView.findViewById(R.id.call_confirmation);
        animateSwitch(currentView, nestView);

        TextView addCommentView = (TextView) getView().findViewById(R.id.tv_post_call_comment);
        TextView rmjSendView = (TextView) getView().findViewById(R.id.tv_call_rmj);
        addCommentView.setOnClickListener(callClickListener);
        rmjSendView.setOnClickListener(callClickListener);

        // CSM candidates have neither the folder action nor the template action.
        if (cvDetail.isCSM) {
            holderView.findViewById(R.id.tv_add_folder).setVisibility(View.GONE);
            rmjSendView.setVisibility(View.GONE);
        }
    }

    public void animateSwitch(View currentView, View nestView) {
        // Show the incoming view and hide the outgoing one, then slide the
        // incoming view in from the right while the other slides out left.
        currentView.setVisibility(View.VISIBLE);
        nestView.setVisibility(View.GONE);

        int dist = getScreenWidth();

        // The zero-length animation jumps the incoming view to the right screen edge, so the 500
        // ms set below slides it from there to x = 0 while the other view moves one screen width
        // left.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(currentView, "x", dist);
        objectAnimator.setDuration(0);
        objectAnimator.start();
        int distance = getScreenWidth();
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(currentView, "x", 0);
        ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(nestView, "x", -distance);
        AnimatorSet set = new AnimatorSet();

        set.setDuration(500);
        set.playTogether(objectAnimator9, objectAnimator2);
        set.start();
    }

    /**
     * Finds and wires the panel only on the first call, caching taskLayout; later calls just make
     * it visible again and keep the pager's current page.
     */
    private void showTaskLayout() {
        if (taskLayout == null) {
            taskLayout = (RelativeLayout) getView().findViewById(R.id.rl_task_layout);
            taskLayout.setVisibility(View.VISIBLE);
            taskPager = (ViewPager) taskLayout.findViewById(R.id.vp_task_timing);
            final View mRightView = taskLayout.findViewById(R.id.iv_task_right);
            final View mLeftView = taskLayout.findViewById(R.id.iv_task_left);
            final View mTaskCustomTime = taskLayout.findViewById(R.id.tv_task_custom_time);

            final View mTaskCancel = taskLayout.findViewById(R.id.tv_task_cancel);
            final View mTaskSave = taskLayout.findViewById(R.id.tv_task_save);

            mRightView.setOnClickListener(taskClickListener);
            mLeftView.setOnClickListener(taskClickListener);
            mTaskCustomTime.setOnClickListener(taskClickListener);
            mTaskCancel.setOnClickListener(taskClickListener);
            mTaskSave.setOnClickListener(taskClickListener);

            taskPager.setAdapter(new TaskPagerAdapter(getContext()));
            // Page 3 maps to one hour from now in computeReminderTime and is the default offset.
            taskPager.setCurrentItem(3);
            taskPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrollStateChanged(int arg0) {
                }

                public void onPageScrolled(int i, float v, int i2) {
                }

                // Hides the left arrow on page 0 and the right arrow on page 26, the last of the
                // 27 pages from TaskPagerAdapter.
                public void onPageSelected(int arg0) {
                    if (arg0 == 0) {
                        mLeftView.setVisibility(View.INVISIBLE);
                    } else {
                        mLeftView.setVisibility(View.VISIBLE);
                    }

                    if (arg0 == 26) {
                        mRightView.setVisibility(View.INVISIBLE);
                    } else {
                        mRightView.setVisibility(View.VISIBLE);
                    }

                }
            });
        } else {
            taskLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Gives the dialog a transparent background, anchors it at the bottom, removes the title, and
     * sets its first height to a third of the screen through resizeDialog.
     */
    @SuppressWarnings("deprecation")
    private void initDialog(Dialog dialog) {
        Window window = dialog.getWindow();

        Drawable drawable = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), android.R.color.transparent, null);
        window.setBackgroundDrawable(drawable);
        window.setGravity(Gravity.BOTTOM);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.call_view);

        resizeDialog(dialog, 3, true);
    }

    /**
     * Opens the system insert-contact screen with the composed name, the primary number as mobile
     * and, when present, the secondary number as home; the whole secondaryNumber string goes into
     * that one field.
     */
    private void addToContacts() {
        Intent addContactIntent = new Intent(Intent.ACTION_INSERT);

        addContactIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

        addContactIntent.putExtra(ContactsContract.Intents.Insert.NAME, candidateName+"_"+experience+salary+"_Jobsite");

        // adding phone number add Alternate Number if required
        addContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, primaryNumber);
        addContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, Contacts.PhonesColumns.TYPE_MOBILE);

        if (!TextUtils.isEmpty(secondaryNumber)) {
            addContactIntent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, secondaryNumber);
            addContactIntent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE,
                    Contacts.PhonesColumns.TYPE_HOME);
        }
        startActivity(addContactIntent);
    }

    /**
     * Only a nonzero index triggers a server fetch; with index 0 an empty cursor leaves the dialog
     * as it is.
     */
    private void fetchDetailsIfNeeded() {
        if (index != 0) {
            fetchCvDetail();
        }
    }

    /**
     * Shows the loading indicator and sends request type 6 with the CV id and index as text; on
     * error the message is passed to errorListener and the dialog closes without state loss.
     */
    private void fetchCvDetail() {
        View view = getView();
        showLoadingIndicator(view, null);
        new RequestSender(getActivity(), new ServiceListener() {
            public void onRequestError(ErrorResult error, int reqID) {
                errorListener.onDialogError(error.message);
                dismissAllowingStateLoss();
            }

            public void onServiceBegin(int reqID) {
            }

            public void onServiceEnd(Object data, int reqID, Object... extra) {
            }
        }, 6, new String[] { cvDetail.cvId, "" + index }).send2();
    }

    /**
     * Empty numbers are ignored. Otherwise the number is stored in LoginPrefernce, dialled
     * directly through ACTION_CALL, and a call record for the CV is written through CvDataWriter.
     */
    private void callNumber(String numberToCall) {
        if (TextUtils.isEmpty(numberToCall)) {
            return;
        }
        // Set before the dialer opens so the delayed check in onResume can show the post-call
        // panel on return.
        callPlaced = true;

        LoginPrefernce.setJobSeekerPhone(getActivity(), numberToCall);
        if (index != 1) {
        }
        
        if (!TextUtils.isEmpty(numberToCall)) {
            // A 12-character number beginning with 91 keeps its last 10 characters, e.g.
            // "919876543210" dials "9876543210"; the number stored above keeps the full form.
            if (numberToCall.length() == 12 && numberToCall.startsWith("91")) {
                numberToCall = numberToCall.substring(numberToCall.length() - 10, numberToCall.length());
            }
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + numberToCall));
            startActivityForResult(callIntent, 0);
        }
        if (cvDetail != null) {
            new CvDataWriter(getActivity().getApplicationContext()).recordCall(cvDetail);
        }
    }

    /**
     * Handles results from the folder screen (105), the contact screen started by
     * ContactSaveListener (100) and the custom time picker (1); only RESULT_OK is acted on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 105: {
                    if (data != null) {
                        String folderName = data.getStringExtra("Add folder success");
                        showError(folderName);
                    }
                    break;
                }
                case 100:
                    // Rechecks the contact after the contact screen closes, so the add-contact
                    // icon reflects what was saved.
                    saveContactAsync(2);
                    break;
                case 1:
                    AnalyticsTracker.logUserEvent("Task and Reminder", "success", "TASK_CUSTOM_TIME_SAVE");
                    // Falls back to the current time if the picker sent no time; position -1 makes
                    // computeReminderTime use this stored value.
                    reminderTime = data.getLongExtra("interview_time",
                            Calendar.getInstance().getTimeInMillis());
                    addToCalendar(-1);
                    break;
            }
        }

    }

    /**
     * Any tap on a number needs CALL_PHONE; without it the permission is requested and the tap is
     * dropped, so the user taps again after granting. Icons carry their number in the view tag,
     * while the alternate text view is dialled from its own text.
     */
    public void onClick(View obj) {
        if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.CALL_PHONE)) {
            PermissionUtils.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, 4);
            return;
        } else {

            switch (obj.getId()) {
                case R.id.iv_call_primary:
                case R.id.tv_primary_mob_no:
                    callPrimaryNumber();
                    break;

                case R.id.iv_call_other:
                    callFromTag(obj);
                    break;

                case R.id.tv_alter_mob_number:
                    callNumber(((TextView) obj).getText().toString());
                    break;
            }
        }
    }

    /**
     * Sets the slide-up window animation on the dialog's window attributes before initDialog lays
     * it out.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams windowManager = dialog.getWindow().getAttributes();
            windowManager.windowAnimations = R.anim.slide_up;
        }
        initDialog(dialog);
        return dialog;
    }

    /**
     * Builds loader 111 from index: 1 reads the search results table by cv_id, 2 the drawer list
     * by _id, 99 the Uri stored in cvDetail.uri with every column, and any other value the basic
     * CV details table by _id. Other loader ids get null.
     */
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 111) {
            int loaderType = index;
            if (loaderType == 1) {
                return new androidx.loader.content.CursorLoader(getActivity(), RecruiterProviderUris.srpTable, 
                		new String[] {
                                "phone_mb",
                                "name",
                                "phone_resi",
                                "is_mobile_verified",
                                "image_id",
	                            "salary",
	                            "experience"
                        }, "cv_id = ? ", new String[] {cvDetail.cvId} , null);
            } else if (loaderType == 2) {
                return new androidx.loader.content.CursorLoader(getActivity(), RecruiterProviderUris.drawerList,    new String[] { "phone_mb",
                                "name",
                                "phone_resi",
                                "is_mobile_verified",
                                "image_id",
                                "salary",
                                "experience" }, "_id = ?  ", new String[] {cvDetail.cvId}, null);
            } else if (loaderType == 99) {
                return new androidx.loader.content.CursorLoader(getActivity(), Uri.parse(cvDetail.uri), null, "_id = ?  ", new String[] {cvDetail.cvId}, null);

            } else {
                return new androidx.loader.content.CursorLoader(getActivity(), RecruiterProviderUris.cvBasicDetails,  new String[] { "phone_mb",
                                                                                                "name",
                                                                                                "phone_resi",
                                                                                                "is_mobile_verified",
                                                                                                "image_id",
                                                                                                "salary",
                                                                                                "experience" }, "_id = ?", new String[] {cvDetail.cvId},
                        null);
            }
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.call_view, container, false);
        // Counts each time the dialog's view is created.
        AnalyticsTracker.logClickCount("ClickToView");
        return view;
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> cursorLoader) {

    }

    /**
     * Destroys loader 111 so no cursor arrives after dismissal; the isAdded check is needed
     * because getLoaderManager requires the fragment to be attached.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(isAdded()) {
        	getLoaderManager().destroyLoader(111);
        }
    }

    public void onPause() {
        super.onPause();
    }


    /**
     * Request 3 is the contacts and call request made after binding; request 306 is the calendar
     * request from addToCalendar.
     */
    public void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            case 3:
                if (PermissionUtils.hasPermission(getActivity(), Manifest.permission.READ_CONTACTS)) {
                    saveContactAsync(2);
                }
                break;
            case 306:
                if (PermissionUtils.hasPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) && PermissionUtils.hasPermission(getActivity(), Manifest.permission.READ_CALENDAR)) {
                    // A zero reminderTime means no custom time was picked, so the visible pager
                    // page supplies the offset; otherwise -1 selects the stored custom time.
                    if (reminderTime == 0L) {
                        scheduleCalendarEvent(taskPager.getCurrentItem());
                    } else {
                        scheduleCalendarEvent(-1);
                    }
                    dismissAllowingStateLoss();
                } else {
                    showError("Please grant permission for calendar");
                }
                break;
        }
    }

    /**
     * Each resume posts a two-second check; if a call was placed, the post-call panel is shown and
     * the flag cleared so later resumes don't repeat it.
     */
    public void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {

            public void run() {
                // This method will be executed once the timer is over
                if (callPlaced) {
                    showPostCallOptions();
                    callPlaced = false;
                }

            }
        }, 2000);

        // Runs the contact task with operation 2 on every resume; its listener updates
        // contactSaved and the add-contact icon.
        saveContactAsync(2);
    }

    public void onStart() {
        super.onStart();
        // Runs in onStart because the dialog's view is attached to its window by then, so the
        // parent chain can be walked.
        expandParentWidths(getView());
    }

    /**
     * Wires the status radio group and header buttons, shows the loading indicator, then reads the
     * CV detail and index from the arguments and starts the loader; without arguments the dialog
     * closes at once.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RadioGroup rgCallStatus = (RadioGroup) view.findViewById(R.id.rg_call_status);
        rgCallStatus.setOnCheckedChangeListener(statusChangeListener);

        View addFolderView = view.findViewById(R.id.tv_add_folder);
        addFolderView.setOnClickListener(callClickListener);

        taskButton = (TextView) view.findViewById(R.id.tv_post_call_task);
        taskButton.setOnClickListener(callClickListener);

        ImageView shareView = (ImageView) view.findViewById(R.id.iv_call_share);
        shareView.setOnClickListener(callClickListener);

        addContactButton = (ImageView) view.findViewById(R.id.iv_call_add_contact);
        addContactButton.setOnClickListener(callClickListener);

        showLoadingIndicator(view, null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.cvDetail = (CVViewDetail) bundle.getSerializable("CV_VIEW_DETAIL");
            if (bundle.containsKey("index")) {
                this.index = bundle.getInt("index");
            } else {
                // A missing "index" means 0, the basic-details query with no server fallback.
                this.index = 0;
            }
            loadCvData();
        } else {
            dismiss();
        }

    }

    /**
     * Walks up from child, setting each View ancestor's width to WRAP_CONTENT, and stops at a null
     * parent or one that isn't a View, such as the window's root. The last View reached is then
     * laid out again so the new widths apply.
     */
    protected void expandParentWidths(View child) {
        while (true) {
            ViewParent viewParent = child.getParent();
            if (viewParent == null) {
                break;
            }
            View parent = null;
            try {
                parent = (View) viewParent;
            } catch (ClassCastException cce) {
                break;
            }
            parent.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            child = parent;
            if (child.getParent() == null) {
                break;
            }
        }

        child.requestLayout();
    }

    /**
     * Screen width in pixels from the host activity's display, used as the slide distance.
     */
    private int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public void callFromTag(View obj) {
        String phoneNo = (String) obj.getTag();
        callNumber(phoneNo);
    }

    public void callPrimaryNumber() {
        callNumber(primaryNumber);
    }
    
    /**
     * With expanding true the height is the screen height divided by divide, e.g. 1920 / 3 = 640
     * pixels from initDialog; with expanding false divide is ignored and the height wraps the
     * content. Width always matches the parent. A CSM candidate with more than four alternate
     * numbers forces divide to 1, the full screen height.
     */
    private void resizeDialog(Dialog dialog, int divide, boolean expanding) {
        // cvDetail is checked for null because initDialog runs from onCreateDialog, before
        // onViewCreated reads it.
        if (cvDetail != null && cvDetail.isCSM && alternateCount > 4) {
            divide = 1;
        }
        Window window = dialog.getWindow();

        if (window != null) {
            DisplayMetrics windowMetrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(windowMetrics);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height;
            if (expanding) {
                height = windowMetrics.heightPixels / divide;
            } else {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(window.getAttributes());
            params.width = width;
            params.height = height;
            window.setAttributes((android.view.WindowManager.LayoutParams) params);
        }
    }

    @Override
    public void onTaskAdded() {

    }

    @Override
    public void onTaskCancelled() {

    }

    /**
     * Shows or hides the primary row, the last-call time and the alternate rows together, so the
     * task panel and phone rows swap places.
     */
    private void setCallRowsVisibility(int visibility) {
        getView().findViewById(R.id.rl_mob_no).setVisibility(visibility);
        getView().findViewById(R.id.tv_last_call_time).setVisibility(visibility);
        getView().findViewById(R.id.rl_mob_no_alt).setVisibility(visibility);
    }

    /**
     * Calls resizeDialog with expanding false, so both status 0 and status 1 give a
     * content-wrapping height; the divisor 2 - status is not used there.
     */
    private void updateDialogHeightForStatus(int status) {
        if (getDialog() != null) {
            resizeDialog(getDialog(), 2 - status, false);
        }
    }

    /**
     * Undoes showTaskLayout and the task button highlight set by callClickListener.
     */
    private void hideTaskLayout() {
        setCallRowsVisibility(View.VISIBLE);
        taskLayout.setVisibility(View.GONE);
        taskButton.setTextColor(getResources().getColor(R.color.checkbox_border_color));
    }

    /**
     * Turns a pager page into an absolute time: -1 returns the custom reminderTime; pages 0 to 2
     * add 15, 30 or 45 minutes; pages 3 to 26 add (page - 2) hours, e.g. page 3 gives 1 hour and
     * page 26 gives 24 hours. The largest offset, 86,400,000 ms, fits in int arithmetic.
     */
    private long computeReminderTime(int time) {
        if (time == -1) {
            return reminderTime;
        }
        if(time > 2) {
        	return Calendar.getInstance().getTimeInMillis() + (time-2)*60*1000*60;
        }
        return Calendar.getInstance().getTimeInMillis() + (time + 1) * 15 * 60 * 1000;
    }

    /**
     * The permission request runs only when both calendar permissions are missing; in that case
     * the method returns and onPermissionGranted with 306 schedules and closes the dialog.
     * Otherwise the event is scheduled here and the dialog dismissed.
     */
    private void addToCalendar(int position) {
        if (!PermissionUtils.hasPermission(getContext(),
                Manifest.permission.WRITE_CALENDAR) && !PermissionUtils.hasPermission(getContext(),
            Manifest.permission.READ_CALENDAR)) {
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR},
                306);
            return;
        }
        scheduleCalendarEvent(position);
        dismiss();
    }

    /**
     * The tag is a myCV link to the CV, with the requirement id added for CSM candidates. The
     * title reads "Call <name> (<number>) - <designation> at <company>", using the secondary
     * number when no primary exists and dropping the company part when it is empty.
     */
    private void scheduleCalendarEvent(int position) {
        String tag;
        if (!cvDetail.isCSM) {
            tag = "myCV://" + cvDetail.cvId;
        } else {
            tag = "myCV://" + cvDetail.cvId + "?reqId=" + cvDetail.reqId;
        }
        String companyName = !TextUtils.isEmpty(cvDetail.currentCompany) ? " at " + cvDetail.currentCompany : "";
        String cvPrimaryNumber = !TextUtils.isEmpty(primaryNumber) ? " (" + primaryNumber + ")" : " (" + secondaryNumber + ")";
        new CalendarEventTask(tag, computeReminderTime(position), cvDetail.name, "Call " + cvDetail.name + cvPrimaryNumber + " - " + cvDetail.currentDesignation + companyName, cvDetail.cvId,15, getActivity().getApplicationContext(), null).execute();
    }

    /**
     * Uses the same composed name as addToContacts and shareVCard; ContactSaveTask reports back
     * through a new ContactSaveListener.
     */
    private void saveContactAsync(int operation) {
        VCard vCardData = new VCard();
        vCardData.firstName = candidateName+"_"+experience+salary+ "_Jobsite";
        vCardData.primaryNumber = primaryNumber;
        vCardData.secondaryNumber = secondaryNumber;
        new ContactSaveTask(getActivity(), vCardData, operation, new ContactSaveListener()).execute();
    }

    /**
     * A null listener is ignored, keeping any earlier one.
     */
    public void setOnDialogErrorListener(DialogErrorListener listener) {
        if (listener != null) {
            this.errorListener = listener;
        }
    }

    /**
     * Opens the picker at the current time with this fragment as target and request code 1, so the
     * picked time arrives in onActivityResult case 1.
     */
    private void openCustomTimePicker() {
        InterviewTimePickerDialog fragment = new InterviewTimePickerDialog();
        Bundle args = new Bundle();
        args.putLong("interview_time", System.currentTimeMillis());
        fragment.setArguments(args);
        fragment.setTargetFragment(this, 1);
        AppNavigation appNavigation = AppNavigation.getInstance((androidx.appcompat.app.AppCompatActivity) getActivity());
        appNavigation.startDialogfragment(fragment);
    }

    /**
     * Binds the CSM cursor: the header shows the candidate name and primary number, and
     * secondaryNumber is split on commas into one inflated alternate row per number, each tagged
     * with its number for callFromTag. Then loader 111 is destroyed and contacts and call
     * permissions are requested.
     */
    private void bindCandidateDetails(Cursor cursor, View declaredView) {
        ImageView primaryCall = (ImageView) declaredView.findViewById(R.id.iv_call_primary);
        String primarybyNumber = candidateName;
        TextView name = (TextView) declaredView.findViewById(R.id.tv_name);
        TextView primaryMobile = (TextView) declaredView.findViewById(R.id.tv_primary_mob_no);
        primaryCall.setOnClickListener(this);
        primaryMobile.setOnClickListener(this);
        TextView headerAlternate = (TextView) declaredView.findViewById(R.id.tv_alter_mob_header);

        declaredView.findViewById(R.id.primary_number_layout).setVisibility(View.VISIBLE);
        declaredView.findViewById(R.id.rl_mob_no).setVisibility(View.VISIBLE);
        LinearLayout altMobile = (LinearLayout) declaredView.findViewById(R.id.rl_mob_no_alt);
        altMobile.setVisibility(View.VISIBLE);

        ImageView profile = (ImageView) declaredView.findViewById(R.id.iv_profile);
        String imageUrl = AppUtils.getStringColumn(cursor, "image_id");
        ImageLoader.loadProfileImage(profile, imageUrl);
        if (!TextUtils.isEmpty(primaryNumber)) {
            primaryMobile.setText(primaryNumber.trim());
            primaryCall.setTag(primaryNumber);
        } else {
            primaryCall.setVisibility(View.GONE);
            primaryMobile.setVisibility(View.GONE);
        }
        name.setText(primarybyNumber);
        updateDialogHeightForStatus(0);
        if(!TextUtils.isEmpty(secondaryNumber)) {
        	headerAlternate.setText(getString(R.string.cv_alternate));

            secondaryNumber = secondaryNumber.trim();
            // For example "111,222" gives two alternate rows and sets alternateCount to 2.
            String[] secondaryNumbers = secondaryNumber.split(",");
            for (String phoneNo: secondaryNumbers) {
            	View alternateRow = getActivity().getLayoutInflater().inflate(R.layout.alternate_phone_item, null);
            	TextView altNumber = (TextView) alternateRow.findViewById(R.id.tv_alter_mob_number);
            	ImageView altCall = (ImageView) alternateRow.findViewById(R.id.iv_call_other);     	
            	altNumber.setText(phoneNo);
            	altCall.setTag(phoneNo);
            	altNumber.setOnClickListener(this);
            	altCall.setOnClickListener(this);
            	altMobile.addView(alternateRow);                                
            }
			alternateCount = secondaryNumbers.length;
        } else {
        	headerAlternate.setVisibility(View.GONE);
            altMobile.setVisibility(View.GONE);
        }
        // Destroying the loader stops further cursor deliveries, so later provider changes don't
        // bind the views again and add the rows a second time.
        getLoaderManager().destroyLoader(111);

        requestContactsPermission();
    }

    /**
     * Request code 3 routes the grant to onPermissionGranted, which then runs the contact task
     * with operation 2.
     */
    private void requestContactsPermission() {
        String[] permissions = new String[] { Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE };
        PermissionUtils.requestPermissions(this, permissions, 3);
    }

    /**
     * Non-CSM binding: reads phone_mb, name, experience, salary and phone_resi, formats experience
     * and salary for the contact name, then either fills the header and one alternate row or, when
     * index is nonzero and both numbers are empty, fetches from the server.
     */
    private void bindCallCursor(Cursor cursor) {
        View declaredView = getView();
        if (declaredView != null) {
            primaryNumber = AppUtils.getStringColumn(cursor, "phone_mb");

            candidateName = AppUtils.getStringColumn(cursor, "name");
            experience = AppUtils.getStringColumn(cursor, "experience").trim();

            if (!TextUtils.isEmpty(experience)) {
                // Each run of non-digits becomes a dot and the trailing dot is dropped, e.g. "5
                // Years 3 Months" becomes "5.3.", then "5.3", then "5.3Y".
                experience = experience.replaceAll("[^0-9]+", ".");
                experience = experience.substring(0, experience.length() - 1);
                experience = experience + "Y";
            }

            salary = AppUtils.getStringColumn(cursor, "salary").trim();

            if (!TextUtils.isEmpty(salary)) {
                char fetemp = salary.charAt(0);

                if (salary.contains("Lacs")) {
                    salary = salary.replace("Lacs","L");
                }
                if (salary.contains(" ")) {
                    salary = salary.replace(" ","");
                }
                // fetemp is the first character before the edits. When it falls in the tested
                // letter ranges the salary part is left out; otherwise it gets a leading
                // underscore, e.g. "12 Lacs" becomes "12 L", then "12L", then "_12L".
                salary = fetemp > 'a' && fetemp < 'z' || fetemp >= 'A' && fetemp < 'Z' ? "" : "_" + salary;
            }

            Log.e("Tag",candidateName);
            secondaryNumber = AppUtils.getStringColumn(cursor, "phone_resi");

            // index 0 always binds, even with no numbers; the other sources bind only when some
            // number exists.
            if (index == 0 || !TextUtils.isEmpty(primaryNumber) || !TextUtils.isEmpty(secondaryNumber)) {
                ImageView primaryCall = (ImageView) declaredView.findViewById(R.id.iv_call_primary);
                LinearLayout altMobile = (LinearLayout) declaredView.findViewById(R.id.rl_mob_no_alt);
                // A single alternate row is added here; secondaryNumber is shown in it as one
                // value, and alternateCount becomes 1.
                View alternateRowTestOnly = getActivity().getLayoutInflater().inflate(R.layout.alternate_phone_item, null);
                TextView alterNumber = (TextView) alternateRowTestOnly.findViewById(R.id.tv_alter_mob_number);
                ImageView altCall = (ImageView) alternateRowTestOnly.findViewById(R.id.iv_call_other);
                altCall.setOnClickListener(this);
                altMobile.addView(alternateRowTestOnly);
                altMobile.setVisibility(View.VISIBLE);

                declaredView.findViewById(R.id.rl_mob_no).setVisibility(View.VISIBLE);
                declaredView.findViewById(R.id.primary_number_layout).setVisibility(View.VISIBLE);
                primaryCall.setOnClickListener(this);
                altCall.setOnClickListener(this);
                alterNumber.setOnClickListener(this);

                int isVerified = AppUtils.getIntColumn(cursor, "is_mobile_verified");
                if (isVerified != 0) {
                    String verifyString = VerificationStatus.statusNames[isVerified];

                }
                String primarybyNumber = AppUtils.getStringColumn(cursor, "name");

                TextView name = (TextView) declaredView.findViewById(R.id.tv_name);
                TextView primaryMobile = (TextView) declaredView.findViewById(R.id.tv_primary_mob_no);
                primaryMobile.setOnClickListener(this);
                TextView headerAlternate = (TextView) declaredView.findViewById(R.id.tv_alter_mob_header);
                ImageView profile = (ImageView) declaredView.findViewById(R.id.iv_profile);
                String imageUrl = AppUtils.getStringColumn(cursor, "image_id");
                ImageLoader.loadProfileImage(profile, imageUrl);
                if (!TextUtils.isEmpty(primaryNumber)) {
                    primaryMobile.setText(primaryNumber.trim());
                    primaryCall.setTag(primaryNumber);
                } else {
                    primaryCall.setVisibility(View.GONE);
                    primaryMobile.setVisibility(View.GONE);
                }
                name.setText(primarybyNumber);
                if (!TextUtils.isEmpty(secondaryNumber)) {
                    headerAlternate.setText(getString(R.string.cv_alternate));
                    alterNumber.setText(secondaryNumber.trim());
                    altCall.setTag(secondaryNumber);
                    alternateCount = 1;
                } else {
                    updateDialogHeightForStatus(0);
                    headerAlternate.setVisibility(View.GONE);
                    alterNumber.setVisibility(View.GONE);
                    altCall.setVisibility(View.GONE);
                }
                // As in bindCandidateDetails, destroying the loader keeps later cursor deliveries
                // from binding again.
                getLoaderManager().destroyLoader(111);

                requestContactsPermission();


            } else {
                fetchDetailsIfNeeded();
            }
        }
    }

    /**
     * CSM binding: takes primary_phone and secondary_phone, names that only the loader built from
     * cvDetail.uri can supply, since it requests every column. With no numbers and a nonzero index
     * the dialog closes instead of fetching.
     */
    private void bindCsmCursor(Cursor cursor) {
        View declaredView = getView();
        if (declaredView != null) {

            bindPrimaryCursorData(cursor);

            Log.e("Tag",candidateName);
            secondaryNumber = AppUtils.getStringColumn(cursor, "secondary_phone");

            if (index == 0 || !TextUtils.isEmpty(primaryNumber) || !TextUtils.isEmpty(secondaryNumber)) {
                bindCandidateDetails(cursor,declaredView);
            } else {
                dismiss();
            }
        }
    }

    /**
     * Same experience and salary formatting as bindCallCursor, applied to the CSM column names.
     */
    private void bindPrimaryCursorData(Cursor cursor) {
        primaryNumber = AppUtils.getStringColumn(cursor, "primary_phone");
        candidateName = AppUtils.getStringColumn(cursor, "name");
        experience = AppUtils.getStringColumn(cursor, "experience").trim();
        if (!TextUtils.isEmpty(experience)) {
            experience = experience.replaceAll("[^0-9]+", ".");
            experience = experience.substring(0, experience.length() - 1);
            experience = experience + "Y";
        }
        salary = AppUtils.getStringColumn(cursor, "salary").trim();

        if (!TextUtils.isEmpty(salary)) {
            char fetemp = salary.charAt(0);

            if (salary.contains("Lacs")) {
                salary = salary.replace("Lacs", "L");
            }
            if (salary.contains(" ")) {
                salary = salary.replace(" ", "");
            }
            salary = fetemp > 'a' && fetemp < 'z' || fetemp >= 'A' && fetemp < 'Z' ? "" : "_" + salary;
        }
    }

    private void bindCursorData(Cursor cursor) {

        if (cvDetail.isCSM) {
            bindCsmCursor(cursor);
        } else {
            bindCallCursor(cursor);
        }


    }

    /**
     * Binds only a non-empty cursor from loader 111 that can move to its first row; anything else
     * falls back to fetchDetailsIfNeeded, and the loading indicator is hidden only when binding.
     */
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> cursorLoader, Cursor actualData) {

        Cursor cursor = null;
        if (cursorLoader.getId() == 111) {
            int dataLength = actualData.getCount();
            if (dataLength > 0) {
                cursor = actualData;
            }
        }

        if (cursor == null || !cursor.moveToFirst()) {
            fetchDetailsIfNeeded();
        } else {
            View view = getView();
            hideLoadingIndicator(view);
             bindCursorData(cursor);

        }
    }

    /**
     * Callbacks from ContactSaveTask, implemented by ContactSaveListener: whether a contact
     * exists, an intent the task wants started, and the result of a save.
     */
    public interface ContactCallback {
        void onContactStateChanged(boolean isContactSaved);

        void onStartActivityIntent(Intent intent);

        void onSaveResult(boolean success);
    }

    private class ContactSaveListener implements ContactCallback {

        /**
         * Reports a save with a toast and swaps the add-contact icon between edit and add-user.
         */
        @Override
        public void onSaveResult(boolean success) {
            contactSaved = success;
            if (success) {
                addContactButton.setImageResource(R.drawable.edit);
                addContactButton.setColorFilter(Color.WHITE);
                Toast.makeText(getActivity(), "Contact has been saved", Toast.LENGTH_LONG).show();
            } else {
                addContactButton.setImageResource(R.drawable.add_user);
                Toast.makeText(getActivity(), "Failed", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Same icon update as onSaveResult but without a toast, used for state checks.
         */
        @Override
        public void onContactStateChanged(boolean isContactSaved) {

            contactSaved = isContactSaved;
            if (isContactSaved) {
                addContactButton.setImageResource(R.drawable.edit);
                addContactButton.setColorFilter(Color.WHITE);
            } else {
                addContactButton.setImageResource(R.drawable.add_user);
            }
        }

        /**
         * Request code 100 brings the outcome back to onActivityResult, which checks the contact
         * again.
         */
        public void onStartActivityIntent(Intent intent) {
            startActivityForResult(intent, 100);
        }

    }

    /**
     * Supplies the 27 reminder pages through the child fragment manager; each TasksFragment gets
     * its page number under "task_key", the same index computeReminderTime converts to an offset.
     */
    private class TaskPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        public TaskPagerAdapter(Context context) {
            super(getChildFragmentManager());
        }

        private TasksFragment createTaskFragment(int position) {
            TasksFragment tasksFragment = new TasksFragment();
            Bundle data = new Bundle();
            data.putInt("task_key", position);
            tasksFragment.setArguments(data);
            return tasksFragment;
        }

        @Override
        public Fragment getItem(int position) {
            return createTaskFragment(position);
        }

        @Override
        public int getCount() {
            return 27;
        }
    }

}
