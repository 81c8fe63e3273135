/*
 * Shows one CSM candidate's CV details and offers commenting, forwarding of the CV file, chat and
 * a jump to similar CVs. onViewCreated reads the CV id from the bundle and builds the adapter.
 * Once CacheExpiryManager calls back, it starts six cursor loaders over the CSM tables, and
 * onLoadFinished hands each cursor to numbered adapter sections. Loader 140 also fills the fields
 * that later drive the title, the similar-CV banner and the download. The fragment listens for
 * request 35 (comment), request 36 (refetch when no basic details are stored) and request 86 (CV
 * download), telling them apart by task id.
 */
package com.bribetro.csm.cvview.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dratetra.naukri.chat.conversation.ConversationFetcher;
import com.bribetro.csm.baseView.UpdateStatusCallBacks;
import com.bribetro.csm.requirements.vo.CommentsList;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.analytics.UserBehaviourTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.baseView.FabUtil;
import com.bribetro.recruiterapp.chat.ChatDetailsActivity;
import com.bribetro.recruiterapp.chat.ChatDetailsPresenter;
import com.bribetro.recruiterapp.adapter.CvDetailAdapter.ChatListener;
import com.bribetro.recruiterapp.cvstore.CvDataWriter;
import com.bribetro.recruiterapp.cvview.vo.CVViewDetail;
import com.bribetro.recruiterapp.database.CacheExpiryManager;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.helper.ToastHelper;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.preferencehelper.UserPreference;
import com.bribetro.recruiterapp.search.service.SearchDrawerManager;
import com.bribetro.recruiterapp.search.view.IndexSelectedListener;
import com.bribetro.recruiterapp.similarcv.db.SaveSimilarCvTask;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.util.PermissionUtils;
import com.bribetro.userbehaviourtracker.pojo.UbaEvent;

import app.cv.adapter.CvDetailAdapter;

import java.io.File;

/**
 * This class is its own loader callback, request listener and chat listener, so all three flows
 * share the fields below.
 */
public class CvViewFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        ServiceListener, ChatListener {

    private FloatingActionButton fabOptions;
    private FabUtil fabUtil;
    /**
     * Drawer source read from the "req_uri" bundle entry; it is only passed on to the adapter.
     */
    private SearchDrawerManager.DrawerSource requestUri;
    private CvDetailAdapter adapter;
    private String cvId;
    /**
     * Number of similar CVs, set by loader 140; while it is 0 the scroll banner never appears.
     */
    private int similarCvCount;
    private String similarCvId;
    /**
     * Holds the adapter's work-expanded state, saved in onPause and handed to the adapter that
     * setupRecycler builds next, so a recreated view keeps that section open or closed.
     */
    private boolean adapterFlag;
    private EditText commentInput;
    private String candidateName;
    private String requirementId;
    /**
     * Stays false until loader 140 delivers a row with is_cv_avail set; while it is false, the
     * forward action only shows "Resume Not Available".
     */
    private boolean isCvAvailable;
    private int latestDocumentId;

    /**
     * Opening the action menu hides the main FAB and drops its listener, so a second menu cannot
     * open. FabClickListener attaches the listener again when an action is chosen or the menu
     * closes.
     */
    private FloatingActionButton.OnClickListener fabClickListener = new FloatingActionButton.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.fab_cv_options:
                    fabOptions.setVisibility(View.GONE);
                    fabOptions.setOnClickListener(null);
                    fabUtil = new FabUtil(getView(), R.layout.fab_cvview_csm_actions, new FabClickListener(),
                            R.id.ll_fab_cvview_csm, R.id.fab_cv_actions_close);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Request code 304 returns through onRequestPermissionsResult and handlePermissionResult to
     * onPermissionGranted, which calls downloadCv, so a granted permission starts the download
     * without another tap.
     */
    private void checkPermissionAndDownload() {
        if (isCvAvailable) {
            if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        304);
            } else {
                downloadCv();
            }
        } else {
            showError("Resume Not Available");
        }
    }

    private void downloadCv() {
        CvDataWriter cvDataWriter = new CvDataWriter(getContext());
        String cvFileName = cvDataWriter.getResumeName(cvId, RecruiterProviderUris.cvBasicDetailsCsm);
        // An empty stored file name means the CV is not yet on the device, so task 86 fetches it.
        // Otherwise the name is resolved against the app's external files folder, where
        // ResumeDownloader saved it, and that file is shared.
        if (TextUtils.isEmpty(cvFileName)) {
            RequestFactory.createRequest(getContext(), 86, this)
                    .send(cvId, latestDocumentId, adapter.getShareTitle());
        } else {
            File cvFile = new File(getContext().getExternalFilesDir(null), cvFileName);
            ToastHelper.shareFile(getContext(), cvFile, adapter.getShareTitle());
        }
    }

    @Override
    protected int getLayout() {
        // The window resizes when the keyboard opens, so the comment field is not covered by it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return R.layout.activity_cv_view;
    }

    @Override
    public boolean onBackPressed() {
        // Only the state set by the add-comment action (FAB hidden, input shown) is undone here,
        // and then it returns false; in any other state it returns true and changes nothing.
        if (fabOptions.getVisibility() == View.GONE && commentInput.getVisibility() == View.VISIBLE) {
            commentInput.setVisibility(View.GONE);
            fabUtil.removeFabItems();
            fabOptions.setOnClickListener(fabClickListener);
            fabOptions.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Every query filters by cvId, but on different columns: ed_cv_id for education, cv_id for
        // work experience and _id for the rest. An id not listed here returns null.
        Loader<Cursor> loader = null;
        if (id == 140) {
            loader = new CursorLoader(getActivity(), RecruiterProviderUris.cvBasicDetailsCsm, null,
                    "_id = ? ", new String[]{cvId}, null);

        } else if (id == 141) {
            loader = new CursorLoader(getActivity(), RecruiterProviderUris.educationCsm, null,
                    "ed_cv_id = ? ", new String[]{cvId}, null);
        } else if (id == 142) {
            loader = new CursorLoader(getActivity(), RecruiterProviderUris.statusCsm, null,
                    "_id = ? ", new String[]{cvId}, null);
        } else if (id == 102) {
            loader = new CursorLoader(getActivity(), RecruiterProviderUris.workExperienceCsm, null,
                    "cv_id = ? ", new String[]{cvId}, null);
        } else if (id == 143) {
            loader = new CursorLoader(getActivity(), RecruiterProviderUris.languageCsm, null,
                    "_id = ? ", new String[]{cvId}, null);
        } else if (id == 151) {
            loader = new CursorLoader(getActivity(), RecruiterProviderUris.questionnaireCsm, null,
                    "_id = ? ", new String[]{cvId}, null);
        }
        return loader;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The toolbar and the similar-CV banner live in the activity layout, so they are reset
        // here; otherwise a banner shown by ScrollListener could outlive this view.
        restoreToolbar();
        hideMessage();
    }

    private void restoreToolbar() {
        getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.ll_sim_cv_count).setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        loader.getId();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved here so that setupRecycler can pass it to the next adapter if the view is
        // recreated.
        if (adapter != null)
            adapterFlag = adapter.isWorkExpanded();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        downloadCv();
    }

    @Override
    public void onRequestError(ErrorResult errorResult, int taskId) {
        // Task 35 comes from submitComment, task 36 from fetchCvDetails and task 86 from
        // downloadCv. A failed comment brings the FAB back so the user can try again. A failed
        // refetch shows its message and restarts the screen timer.
        switch (taskId) {
            case 35:
                hideMessage();
                showError(errorResult.message);
                fabOptions.setVisibility(View.VISIBLE);
                break;
            case 36:
                showError(errorResult.message, errorResult.hasErrors);
                showMessage(errorResult.message);
                trackScreenEndTime();
                initScreenStartTime();
                break;
            case 86:
                hideLoadingIndicator();
                showError(errorResult.message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRetryClicked() {
        super.onRetryClicked();
        fetchCvDetails();
    }

    @Override
    public void onServiceBegin(int taskId) {
        // The comment request shows a message with empty text and the refetch shows one with null
        // text. The download shows the loading indicator, which onServiceEnd or onRequestError
        // hides.
        switch (taskId) {
            case 35:
                showMessage("");
                break;
            case 36:
                showMessage(null);
                break;
            case 86:
                showLoadingIndicator(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onServiceEnd(Object serverResponse, int taskId, Object... extras) {
        switch (taskId) {
            case 35:
                hideMessage();
                // submitComment already hid the input. On success the FAB comes back and the
                // notice goes through showError, which this class also uses for non-error
                // messages.
                fabOptions.setVisibility(View.VISIBLE);
                commentInput.setVisibility(View.GONE);
                showError("Comment has been added successfully");
                break;
            case 36:
                hideLoadingIndicator();
                trackScreenEndTime();
                break;
            case 86:
                hideLoadingIndicator();
                break;
            default:
                break;
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PerfLogger.log("CV View Form Started", true);
        // The title is kept to one ellipsized line because loader 140 later replaces it with the
        // candidate's name or email.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        TextView toolbarTextView = toolbar.findViewById(R.id.tv_title);
        toolbarTextView.setMaxLines(1);
        toolbarTextView.setEllipsize(TextUtils.TruncateAt.END);
        setTitle(getString(R.string.profile));
        // The indicator stays until loader 140 returns a row.
        showLoadingIndicator(null);
        fabOptions = view.findViewById(R.id.fab_cv_options);
        fabOptions.setOnClickListener(fabClickListener);
        AnalyticsTracker.logUserEvent("CVDetailsPage", "Displayed", "ViewCVDetails");
        commentInput = view.findViewById(R.id.et_add_comment);
        commentInput.setOnEditorActionListener(new EditorActionListener());
        // Without a bundle the host activity is finished, and no loader starts.
        Bundle bundle = getBundle(savedInstanceState);
        if (bundle != null) {
            cvId = bundle.getString("cvid");
            requestUri = (SearchDrawerManager.DrawerSource) bundle.getSerializable("req_uri");
            requirementId = bundle.getString("requirement_id");
            // The callback ignores needToRefresh and starts all six loaders either way. Each
            // loader id matches a branch in onCreateLoader and in onLoadFinished.
            new CacheExpiryManager(getActivity()).refreshCacheAsync(CacheExpiryManager.CacheType.CSM_CVDETAILS, cvId,
                    new CacheExpiryManager.CacheRefreshListener() {
                        @Override
                        public void onRefreshed(boolean needToRefresh) {
                            initLoader(140, null, CvViewFragment.this);
                            initLoader(141, null, CvViewFragment.this);
                            initLoader(142, null, CvViewFragment.this);
                            initLoader(102, null, CvViewFragment.this);
                            initLoader(143, null, CvViewFragment.this);
                            initLoader(151, null, CvViewFragment.this);
                        }
                    });
            // Creates the adapter that onLoadFinished writes every cursor into.
            setupRecycler(view);
        } else {
            getActivity().finish();
        }

    }

    @Override
    public String getScreenName() {
        return "CvViewCSM";
    }

    /**
     * The text is read and trimmed before the field is cleared. EditorActionListener has already
     * checked that it is non-empty and at most 250 characters.
     */
    private void submitComment(CommentsList commentsList) {
        commentsList.applicationId = cvId;
        commentsList.commentText = commentInput.getText().toString().trim();
        RequestFactory.createRequest(getActivity(), 35, this)
                .send(commentsList);
        commentInput.setText("");
        hideKeyboard();
        commentInput.setVisibility(View.GONE);

    }

    /**
     * Slides the similar-CV banner of the activity layout in or out as the list scrolls.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (similarCvCount > 0) {
                final View simCvCountView = getActivity().findViewById(R.id.ll_sim_cv_count);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                // The banner appears on a downward scroll once the first fully visible item is
                // past index 2, for example dy 12 with item 3 at the top. Any other scroll hides
                // it, including an upward one, a downward one near the top, or one with no fully
                // visible item, where the position is -1.
                if (dy > 0 && firstVisibleItem > 2) {
                    // Scrolling down
                    TextView tvSimCvCount = getActivity().findViewById(R.id.tv_sim_cv_count);
                    if (tvSimCvCount != null)
                        tvSimCvCount.setText(similarCvCount + "");
                    // The visibility checks keep the animation from restarting on every scroll
                    // event while the banner is already in the wanted state.
                    if (simCvCountView.getVisibility() == View.GONE) {
                        Animation anime = AnimationUtils.loadAnimation(getActivity(), R.anim.sim_cv_down);
                        simCvCountView.startAnimation(anime);
                        anime.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // Set visible as the animation starts, so the slide-in is drawn.
                                simCvCountView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        simCvCountView.setOnClickListener(new SimCvClickListener());

                    }
                } else {
                    // Hide the similar CV banner
                    if (simCvCountView.getVisibility() == View.VISIBLE) {
                        Animation anime = AnimationUtils.loadAnimation(getActivity(), R.anim.sim_cv_up);
                        simCvCountView.startAnimation(anime);
                        anime.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                simCvCountView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onStartChat(ConversationFetcher.ConversationCreatorRequestPojo conversationRequest, String jobSeekerUserName) {

        // The conversation request and the job seeker's user name go to ChatDetailsActivity as
        // extras. Before the activity starts, the click is tracked with source "cvpreview" and the
        // recruiter's chat identity.
        Intent chatIntent = new Intent(getContext(), ChatDetailsActivity.class);
        chatIntent.putExtra("IDENTITY_CREATE_REQUEST_POJO", conversationRequest);
        chatIntent.putExtra("JOB_SEEKER_USER_NAME", jobSeekerUserName);

        UserBehaviourTracker userBehaviourTracker = UserBehaviourTracker.getInstance(getContext());
        UbaEvent chatButtonClickEvent = new UbaEvent();
        chatButtonClickEvent.setEventName("chatButtonClick");
        chatButtonClickEvent.setScreenName(getScreenName());
        chatButtonClickEvent.setActionType("click");
        chatButtonClickEvent.putStringProperty("buttonSource", "cvpreview");
        chatButtonClickEvent.putStringProperty("fromId", UserPreference.getChatIdentityId(getContext()));
        chatButtonClickEvent.putStringProperty("fromType", ChatDetailsPresenter.recruiterType);

        userBehaviourTracker.trackEvent(chatButtonClickEvent);
        startActivity(chatIntent);

    }

    private class SimCvClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_sim_cv_count:
                    // Runs SaveSimilarCvTask with the similar CV id from loader 140, plus the
                    // basic-details table and the current cvId as arguments.
                    SaveSimilarCvTask saveSimilarCvTask = new SaveSimilarCvTask(getActivity(), true, similarCvId, "");
                    saveSimilarCvTask.execute(RecruiterProviderUris.cvBasicDetailsCsm.toString(), cvId);
                    break;
                default:
                    break;
            }
        }
    }

    private void setupRecycler(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView_cv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setHasFixedSize(false);
        // The adapter gets this fragment as host and chat listener, the saved expansion flag, the
        // bundle values and a StatusCallback for status-update errors.
        adapter = new CvDetailAdapter(this, linearLayoutManager,
                cvId, adapterFlag, requestUri, requirementId, new StatusCallback(), this);
        adapter.setActionListener(new IndexSelectedListener() {
            @Override
            public void onIndexSelected(int position) {
                // Positions 0, 1 and 2 from the adapter's add-profile action map to the success,
                // already-exists and failure messages; any other value is ignored.
                switch (position) {
                    case 0:
                        showError(getString(R.string.d_add_profile_success_msg));
                        break;
                    case 1:
                        showError(getString(R.string.d_add_profile_already_exists));
                        break;
                    case 2:
                        showError(getString(R.string.d_add_profile_failure_msg));
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollListener());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        int id = loader.getId();
        if (id == 140) {
            // An empty basic-details cursor means nothing is stored for this CV yet, so
            // onRetryClicked sends request 36 to fetch it.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    similarCvCount = AppUtils.getIntColumn(cursor, "similar_cv_count");
                    similarCvId = AppUtils.getStringColumn(cursor, "sim_cv_id");
                    candidateName = AppUtils.getStringColumn(cursor, "name");
                    isCvAvailable = AppUtils.getBooleanColumn(cursor, "is_cv_avail");
                    latestDocumentId = AppUtils.getIntColumn(cursor, "latestDocumentId");
                    // Falls back to the email address when the name is empty.
                    if (TextUtils.isEmpty(candidateName)) {
                        candidateName = AppUtils.getStringColumn(cursor, "email_address");
                    }
                    setTitle(candidateName);
                }
                CvDataWriter cvDataWriter = new CvDataWriter(getActivity().getApplicationContext());
                // The row is recorded as a viewed CV together with the requirement id from the
                // bundle.
                CVViewDetail cvViewDetail = cvDataWriter.cursorToViewDetail(cursor, true);
                cvViewDetail.reqId = requirementId;
                cvDataWriter.recordView(cvViewDetail, true);
                // One basic-details cursor feeds sections 0, 3, 4 and 9.
                adapter.setCursor(0, cursor);
                adapter.setCursor(3, cursor);
                adapter.setCursor(4, cursor);
                adapter.setCursor(9, cursor);
                hideLoadingIndicator();
                PerfLogger.log("CV View Form Visible", true);
            } else {
                onRetryClicked();
            }

        } else if (id == 141) {
            adapter.setCursor(6, cursor);
        } else if (id == 142) {
            // The status section gets a cursor only when it has rows; the other loaders pass
            // theirs even when empty.
            if (cursor.getCount() > 0)
                adapter.setCursor(1, cursor);
        } else if (id == 102) {
            adapter.setCursor(5, cursor);
        } else if (id == 143) {
            adapter.setCursor(7, cursor);
        } else if (id == 151) {
            adapter.setCursor(8, cursor);
        }

    }

    private class EditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // Reacts to a hardware Enter key event or the keyboard's Go action. Trimmed text over
            // 250 characters is refused (250 passes, 251 fails), empty text is refused, and
            // anything else is submitted. All three cases return true, so the action counts as
            // handled.
            if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || i == EditorInfo.IME_ACTION_GO) {
                String commentText = commentInput.getText().toString().trim();
                if (commentText.length() > 250) {
                    showError(getString(R.string.comment_char_limit));
                } else if (!TextUtils.isEmpty(commentText)) {
                    CommentsList commentsList = new CommentsList();
                    submitComment(commentsList);
                } else {
                    showError(getString(R.string.empty_comment));
                }
                return true;
            } else {
                return false;
            }
        }
    }

    private void fetchCvDetails() {
        RequestFactory.createRequest(getActivity(), 36, this)
                .send(cvId, mScreenInstanceId);
    }

    private class FabClickListener implements FabUtil.OnFabClickListener {

        @Override
        public void onFabClick(View view) {
            switch (view.getId()) {
                case R.id.tv_add_comment:
                    fabOptions.setVisibility(View.GONE);
                    commentInput.setVisibility(View.VISIBLE);
                    showCommentInput();
                    commentInput.setOnEditorActionListener(new EditorActionListener());
                    AnalyticsTracker.logUserEvent("CVDetailsPage", "click", "AddComments");
                    break;
                case R.id.tv_forward_cv:
                    checkPermissionAndDownload();
                    break;
                default:
                    break;
            }
            // The main FAB listener is attached again after any action. The FAB itself stays
            // hidden after add comment, because the comment input takes its place and
            // onBackPressed looks for exactly that state.
            fabOptions.setOnClickListener(fabClickListener);
            if (view.getId() != R.id.tv_add_comment)
                fabOptions.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFabClosed() {
            // Closing the menu without a choice removes its items and returns the FAB to its first
            // state.
            fabUtil.removeFabItems();
            fabOptions.setOnClickListener(fabClickListener);
            fabOptions.setVisibility(View.VISIBLE);
        }

    }

    private void showCommentInput() {
        commentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus plus a forced toggle opens the keyboard for the new comment.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * onPermissionGranted, and with it downloadCv, runs once for each granted entry. The denial
     * messages appear only when the result array is empty.
     */
    private void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(requestCode);
                }
            }
        } else {
            for (String permission : permissions) {
                showError("Permission denied " + permission);
            }
        }
    }

    /**
     * Errors reported by the adapter's status updates are shown as messages.
     */
    private class StatusCallback implements UpdateStatusCallBacks {
        @Override
        public void onError(String message) {
            showError(message);
        }
    }

}
