/*
 * Shows one CV's details as sections of a RecyclerView, with CvViewPresenter loading the data and
 * calling back into the show* methods of this view. onViewCreated must create the presenter before
 * loading starts, and showCvId must run before showCvInfo or showCursorData, because it builds the
 * adapter they fill. A floating button opens a FabUtil menu whose items send an RMJ template, add
 * to a folder, open a comment box, or fetch the resume after the storage permission is granted.
 * Comments go out as request 17 and resume downloads as request 85. onServiceBegin, onServiceEnd
 * and onRequestError use those codes to drive the loading indicator and messages.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dratetra.naukri.chat.conversation.ConversationFetcher;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.UserBehaviourTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.baseView.FabUtil;
import com.bribetro.recruiterapp.chat.ChatDetailsActivity;
import com.bribetro.recruiterapp.chat.ChatDetailsPresenter;
import com.bribetro.recruiterapp.adapter.CvDetailAdapter;
import com.bribetro.recruiterapp.cvstore.CvDataWriter;
import com.bribetro.recruiterapp.cvview.vo.Comment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.cvstore.ResumeDownloader;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.preferencehelper.UserPreference;
import com.bribetro.recruiterapp.search.service.CartBadgeController;
import com.bribetro.recruiterapp.search.vo.KeywordMatchedIndex;
import com.bribetro.recruiterapp.util.DateFormatter;
import com.bribetro.recruiterapp.util.PermissionUtils;
import com.bribetro.userbehaviourtracker.pojo.UbaEvent;

import java.io.File;
import java.util.ArrayList;

public class CVView extends BaseFragment implements CvView, ServiceListener, CvDetailAdapter.ChatListener {

    /**
     * Created in onViewCreated. Every later callback, including the scroll and FAB listeners,
     * dereferences it and assumes that has already run.
     */
    private CvViewPresenter presenter;
    private FloatingActionButton fabOptions;


    /**
     * Null until the options button is tapped. resetFabMenu dereferences it, and it is reached
     * only from the back and close paths that follow a menu being shown.
     */
    private FabUtil fabMenu;
    /**
     * Built in showCvId and null before that, which is why onPause checks it.
     */
    private CvDetailAdapter cvAdapter;
    /**
     * Holds the adapter's work-expanded flag, captured in onPause. It is handed to the next
     * adapter built in showCvId, so a recreated view reopens the work section in the same state.
     */
    private boolean hasPendingState;
    private EditText commentInput;

    @Override
    public void showToast(String message) {
        showError(message);
    }

    @Override
    public void showEmptyState() {
        // With no CV to show, the whole host activity is closed rather than showing an empty
        // screen.
        getActivity().finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Request 107 carries its message under the extra key
        // "Send RMJ success", and that message is shown through showError.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 107:
                    if (data != null) {
                        showError(data.getStringExtra("Send RMJ success"));
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRetryClicked() {
        presenter.sendCvDetailsRequest();
    }

    @Override
    public boolean onBackPressed() {
        // The FAB is hidden while the comment box is shown, so this pair of visibilities means a
        // comment is being typed. Back then only closes the box and brings the FAB back, and the
        // method returns false. In every other case it returns true.
        if (fabOptions.getVisibility() == View.GONE && commentInput.getVisibility() == View.VISIBLE) {
            commentInput.setVisibility(View.GONE);
            resetFabMenu();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the fragment is already flagged to contribute menu items
        // when the base class finishes creating it.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The cart menu is inflated and then handed to a CartBadgeController bound to this
        // fragment.
        inflater.inflate(R.menu.cart, menu);
        new CartBadgeController(this, menu, -1);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the comment field at
        // the bottom is not covered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return inflater.inflate(R.layout.activity_cv_view, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The toolbar and the similar-CV bar belong to the activity layout and outlive this view,
        // so they are put back in their default state here.
        restoreToolbar();
        //remove the message from toast
        hideMessage();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cvAdapter != null) {
            // Saved on pause so that a view rebuilt later by showCvId keeps the work section
            // expanded or collapsed as it was.
            hasPendingState = cvAdapter.isWorkExpanded();
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Any granted permission leads straight to downloadResume, whatever the request code. The
        // only permission this class requests is storage, for the resume.
        downloadResume();
    }


    @Override
    public void onRequestError(ErrorResult error, int requestCode) {
        // Only the comment (17) and resume (85) requests react to errors. Each hides the spinner
        // and shows the server's message, and any other code is ignored.
        switch (requestCode) {
            case 17:
            case 85:
                hideLoadingIndicator();
                showError(error.message);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base class is notified first. The local handler then turns grants into
        // onPermissionGranted calls.
        handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onServiceBegin(int requestCode) {
        // Both the comment post and the resume download block the screen with the loading
        // indicator until onServiceEnd or onRequestError.
        switch (requestCode) {
            case 17:
                showLoadingIndicator(null);
                break;
            case 85:
                showLoadingIndicator(null);
                break;
        }
    }

    @Override
    public void onServiceEnd(Object result, int requestCode, Object... params) {
        switch (requestCode) {
            // A finished resume download only hides the spinner. A finished comment post (17) also
            // confirms success to the user.
            case 85:
                hideLoadingIndicator();
                break;
            case 17:
                hideLoadingIndicator();
                showError(getString(R.string.comment_add_success));
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the application context, so the presenter does not keep a reference to the
        // activity. mScreenInstanceId comes from the base fragment.
        presenter = new CvViewPresenter(getActivity().getApplicationContext(), this, mScreenInstanceId);
        PerfLogger.log("CV View Form Started", true);
        setTitle(getString(R.string.profile));
        // The spinner shown here stays up until showCvInfo or hideLoading is called back by the
        // presenter.
        showLoadingIndicator(null);

        fabOptions = (FloatingActionButton) view.findViewById(R.id.fab_cv_options);
        // Tapping the FAB builds the action menu. See fabClickListener.
        fabOptions.setOnClickListener(fabClickListener);
        commentInput = (EditText) view.findViewById(R.id.et_add_comment);
        commentInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Caps comment length while the user types. Submission is checked again in
        // CommentEditorListener.
        commentInput.addTextChangedListener(commentWatcher);
        Bundle extras = getBundle(savedInstanceState);
        // Starts loading. The presenter replies through showCvId, showCvInfo and showCursorData.
        presenter.loadCvDetails(extras);
    }

    @OnClick({R.id.tv_no_spoke, R.id.tv_yes_spoke})
    public void postCallInvokeApi(View view) {
        // Both the yes and the no answer only hide the post-call prompt. These clicks are wired
        // through CVView_ViewBinding.
        getView().findViewById(R.id.post_call_container).setVisibility(View.GONE);
    }

    @Override
    public void showCvName(String cvName) {
        setTitle(cvName);
    }

    @Override
    public void hideLoading() {
       hideLoadingIndicator();
    }

    @Override
    public void showCvId(String cvId) {
         View view = getView();
        // Runs once the CV id is known and sets up the list that the cursor callbacks fill
        // afterwards.
        final RecyclerView results = (RecyclerView) view.findViewById(R.id.recyclerView_cv);
        LinearLayoutManager llManager = new LinearLayoutManager(view.getContext());
        results.setLayoutManager(llManager);
        results.setItemAnimator(new DefaultItemAnimator());
        results.setHasFixedSize(false);

        // The fragment is passed as both the host and the chat listener. hasPendingState restores
        // the expanded state of the work section.
        cvAdapter = new CvDetailAdapter(this, llManager, cvId, hasPendingState, this);
        ArrayList<KeywordMatchedIndex> dummyArray = new ArrayList<>();
        // An empty keyword match list is set on the adapter.
        cvAdapter.setKeywordMatches(dummyArray);
        cvAdapter.setActionListener(presenter.createAddProfileListener());
        results.setAdapter(cvAdapter);
        // Each scroll is forwarded to the presenter, which may call showSimilarCvs to show or hide
        // the similar-CV count bar.
        results.addOnScrollListener(new ResultsScrollListener());
    }

    @Override
    public void showLoading(String activityUnifiedMessage) {
        showMessage(activityUnifiedMessage);
    }

    @Override
    public void showCvInfo(Cursor cursor) {
        // The same cursor feeds adapter sections 0, 3, 4 and 9. Other sections arrive one by one
        // through showCursorData.
        cvAdapter.setCursor(0, cursor);
        cvAdapter.setCursor(3, cursor);
        cvAdapter.setCursor(4, cursor);
        cvAdapter.setCursor(9, cursor);
        hideLoadingIndicator();
    }

    @Override
    public void showCvStatus(String status, boolean isDefaultSerp) {
        showError(status, isDefaultSerp);
    }

    @Override
    public void showCursorData(int cursorIndex, Cursor cursor) {
        cvAdapter.setCursor(cursorIndex, cursor);
    }

    @Override
    public void showSimilarCvs(RecyclerView results, int maxCount, int simCount) {
        // Looked up in the activity, not the fragment view, because the bar sits outside the
        // fragment layout.
        final View simCountContainer = getActivity().findViewById(R.id.ll_sim_cv_count);
        // Despite its name, this holds the first fully visible item position.
        int lastItemPosition = ((LinearLayoutManager) results.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        // The bar shows only when there are similar CVs and the list has scrolled so that item 3
        // or later is the first fully visible one. For example, maxCount 5 at position 3 shows it,
        // while position 2 or maxCount 0 hides it.
        if (maxCount > 0 && lastItemPosition > 2) {
            TextView simCountView = (TextView) getActivity().findViewById(R.id.tv_sim_cv_count);
            if (simCountView != null) {
                simCountView.setText("" + simCount);
            }

            // The animation starts only from GONE, so repeated scroll events while the bar is
            // already shown do not restart it. The bar becomes visible as the slide-down begins.
            if (simCountContainer.getVisibility() == View.GONE) {//start show animation
                final Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.sim_cv_down);
                simCountContainer.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        simCountContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                SimCountClickListener clickListener = new SimCountClickListener();
                // A fresh click listener is set each time the bar is shown. A tap on it reaches
                // presenter.trackCvView.
                simCountContainer.setOnClickListener(clickListener);
            }
        } else {//hide animation
            // Hiding runs only from VISIBLE, so further scrolls while it is hidden do nothing.
            if (simCountContainer.getVisibility() == View.VISIBLE) {
                final Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.sim_cv_up);
                simCountContainer.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The bar is set to GONE at the start of the slide-up animation, not at
                        // its end.
                        simCountContainer.setVisibility(View.GONE);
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

    @Override
    public void onStartChat(ConversationFetcher.ConversationCreatorRequestPojo conversationCreatorRequestPojo, String creatorUserName) {
        Intent intent = new Intent(getContext(), ChatDetailsActivity.class);
        // ChatDetailsActivity receives the conversation request object and the job seeker name
        // under these extra keys.
        intent.putExtra("IDENTITY_CREATE_REQUEST_POJO", conversationCreatorRequestPojo);
        intent.putExtra("JOB_SEEKER_USER_NAME", creatorUserName);
        startActivity(intent);
        // The chat click is tracked after the chat screen is launched, tagged with the cvpreview
        // source and the recruiter's chat identity.
        UserBehaviourTracker ubt = UserBehaviourTracker.getInstance(getContext());
        UbaEvent ubaEvent = new UbaEvent();
        ubaEvent.setEventName("chatButtonClick");
        ubaEvent.setScreenName(getScreenName());
        ubaEvent.setActionType("click");
        ubaEvent.putStringProperty("buttonSource", "cvpreview");
        ubaEvent.putStringProperty("fromId", UserPreference.getChatIdentityId(getContext()));
        ubaEvent.putStringProperty("fromType", ChatDetailsPresenter.recruiterType);
        ubt.trackEvent(ubaEvent);
    }

    @Override
    public void initCvLoader(int loaderId, Bundle bundle, LoaderManager.LoaderCallbacks<Cursor> callbacks) {
        // Lets the presenter start its cursor loaders through the fragment's own loader support.
        initLoader(loaderId, bundle, callbacks);
    }

    /**
     * A {@link TextWatcher} which call on valid text input in comment Edit text
     */
    private TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Limits use the trimmed length, so a cut also drops surrounding whitespace. A text of
            // 252 or more is cut to 251 at once, and setText re-enters this watcher once. Exactly
            // 251 only moves the cursor and warns. Submitting still rejects anything over 250.
            String inputString = s.toString().trim();

            if (inputString.length() > 251) {
                commentInput.setText(inputString.substring(0, 251));
            } else if (inputString.length() > 250) {
                commentInput.setSelection(inputString.length());
                showError(getString(R.string.comment_char_limit));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    };

    /**
     * A {@link android.view.View.OnClickListener} which call on click on any fab item.
     */
    private View.OnClickListener fabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Only the options FAB opens the menu. The menu items are handled by FabMenuListener.
            if (view.getId() == R.id.fab_cv_options) {
                fabOptions.setVisibility(View.GONE);
                // The listener is cleared while the menu is open, so a second tap cannot build a
                // second menu. FabMenuListener and resetFabMenu put it back.
                fabOptions.setOnClickListener(null);
                //show fab menu
                fabMenu = new FabUtil(getView(), R.layout.fab_cvview_actions, new FabMenuListener(),
                        R.id.ll_cv_actions, R.id.fab_cv_actions_close);
            }
        }
    };


    /**
     * reset the fab menu
     */
    private void resetFabMenu() {
        // Removes the menu views first, then re-arms and shows the options FAB.
        fabMenu.removeFabItems();
        fabOptions.setOnClickListener(fabClickListener);
        fabOptions.setVisibility(View.VISIBLE);
    }

    private void downloadResume() {
        CvDataWriter cvDataWriter = new CvDataWriter(getContext());
        // Looks up a stored resume file name for this CV in the CV basic details table.
        String resumePath = cvDataWriter.getResumeName(presenter.getCvId(), RecruiterProviderUris.cvBasicDetails);
        // With no stored path, the resume is requested from the server. Otherwise the local file
        // is opened, using a path relative to the app's external files folder, where ResumeDownloader saves it.
        if (TextUtils.isEmpty(resumePath)) {
            // Request 85 is sent with the CV id and the candidate name taken from the adapter, so
            // it needs the adapter to exist.
            RequestFactory.createRequest(getContext(), 85, this)
                    .send(presenter.getCvId(), cvAdapter.getCandidateName());
        } else {
            File file = new File(getContext().getExternalFilesDir(null), resumePath);
            getContext().startActivity(ResumeDownloader.createOpenFileIntent(file, getContext()));
        }
    }

    private void restoreToolbar() {
        // Undoes changes made to activity-level views while this fragment was shown.
        getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.ll_sim_cv_count).setVisibility(View.GONE);
    }

    private void submitComment() {
        // The comment is built locally. creatorId is empty, userName is "You", isModifiable is 1,
        // and the date text and timestamp both come from the current time.
        Comment comment = new Comment();
        comment.cvId = presenter.getCvId();
        comment.comment = commentInput.getText().toString().trim();
        comment.commentDate = DateFormatter.formatDate(System.currentTimeMillis(), "dd MMM yyyy hh:mm a");
        comment.creatorId = "";
        comment.isModifiable = 1;
        comment.userName = "You";
        comment.timeStamp = System.currentTimeMillis();
        // Sent as request 17. The spinner and the success message come from onServiceBegin and
        // onServiceEnd.
        RequestFactory.createRequest(getActivity(), 17, this).send(comment);
        // The field is cleared and the input collapsed right after sending, before the server
        // replies. The FAB comes back without rebuilding the menu.
        commentInput.setText("");
        hideKeyboard();
        commentInput.setVisibility(View.GONE);
        fabOptions.setVisibility(View.VISIBLE);
    }

    /**
     * Calls {@link #onPermissionGranted(int)} for every granted result; when no results
     * are given, reports each requested permission as denied.
     */
    private void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // A non-empty result array ignores denied entries, so nothing is shown for them. For
        // example, results of {DENIED} produce no call and no message, while an empty array with
        // two permissions produces two messages.
        int index = 0;
        if (grantResults.length > 0) {
            for (; index < grantResults.length; index++) {
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(requestCode);
                }
            }
        } else {
            for (; index < permissions.length; index++) {
                showError("Permission denied " + permissions[index]);
            }
        }
    }

    @Override
    public String getScreenName() {
        return "CvViewScreen";
    }

    /**
     * A {@link FabUtil.OnFabClickListener} which call on click of any fab item.
     */
    private class FabMenuListener implements FabUtil.OnFabClickListener {

        /**
         * Created only inside this fragment.
         */
        private FabMenuListener() {
        }

        @Override
        public void onFabClick(View view) {
            switch (view.getId()) {
                case R.id.tv_send_rmj:
                    // RMJ and folder actions take an array holding just this CV's id.
                    sendRMJTemplate(new String[]{presenter.getCvId()});
                    break;
                case R.id.tv_forward_cv:
                    // Goes through the availability and permission checks in
                    // requestResumeDownload.
                    requestResumeDownload();
                    break;
                case R.id.tv_add_folder:
                    addToFolder(new String[]{presenter.getCvId()});
                    break;
                case R.id.tv_add_comment:
                    // The comment action swaps the FAB for the input box and forces the keyboard
                    // open. An editor listener is attached that submits on Done, Go or Enter.
                    fabOptions.setVisibility(View.GONE);
                    commentInput.setVisibility(View.VISIBLE);
                    showCommentKeyboard();
                    commentInput.setOnEditorActionListener(new CommentEditorListener());
                    break;
            }
            // The FAB click handler is re-armed after every item. The FAB is shown again except
            // for the comment action, which keeps it hidden until the comment is submitted or Back
            // is pressed.
            fabOptions.setOnClickListener(fabClickListener);
            if (view.getId() != R.id.tv_add_comment) {
                fabOptions.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onFabClosed() {
            resetFabMenu();
        }
    }

    /**
     * Checks that the resume is available and the storage permission is granted.
     * If granted, downloads the resume, else requests the permission.
     */
    private void requestResumeDownload() {
        // A resume that is not available stops here with a message, before any permission is
        // requested.
        if (presenter.isCvAvailable) {
            if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Request code 304. A grant returns through onRequestPermissionsResult and
                // onPermissionGranted, which then calls downloadResume.
                PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        304);
            } else {
                downloadResume();
            }
        } else {
            showError("Resume not available");
        }
    }


    private void showCommentKeyboard() {
        // Focus goes to the field first, so the forced keyboard types into it.
        commentInput.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    private class CommentEditorListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            // The && binds tighter than ||, so this reads as (an Enter key event) or the Go action
            // or the Done action. A null event is still accepted when the action id matches.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                    String commentText = commentInput.getText().toString().trim();
                    // The watcher lets the text reach 251 characters, so this 250 check is what
                    // rejects the 251st character on submit.
                    if (commentText.length() > 250) {
                        showError(getString(R.string.comment_char_limit));
                    } else if (!TextUtils.isEmpty(commentText)) {
                        submitComment();
                    } else {
                        showError(getString(R.string.empty_comment));
                    }
                    // Returns true even when the comment is rejected, so the action is consumed
                    // and the input box stays open for correction.
                    return true;
            }
            return false;
        }
    }

    private class ResultsScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only the vertical delta is passed along, together with the list, so the presenter
            // can check scroll position.
            presenter.showSimilarCvCount(recyclerView, dy);
        }
    }

    private class SimCountClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the similar-CV count bar triggers tracking.
            if (v.getId() == R.id.ll_sim_cv_count) {
                presenter.trackCvView();
            }
        }
    }

}
