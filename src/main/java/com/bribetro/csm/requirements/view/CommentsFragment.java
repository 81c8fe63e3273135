/*
 * Shows the comments of one application as a paged list and lets the user add, edit or delete
 * comments. onViewCreated reads the application id and an optional flag to open the input from the
 * fragment's bundle. initViews then wires the list, sends the first fetch request and starts
 * cursor loader 139. Server requests go through RequestFactory with a CommentsCallback. The list
 * itself is filled only by the loader's query on the local provider, never from request results.
 * canLoadMore gates paging: onLoadFinished sets it when rows arrive, and the scroll listener
 * clears it before asking for more.
 */
package com.bribetro.csm.requirements.view;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.csm.requirements.vo.CommentsList;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.adapter.CvCommentsAdapter;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.RequestSender;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.widgets.EndlessScrollListener;

public class CommentsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private EditText commentInput;
    private RelativeLayout commentLayout;
    private CvCommentsAdapter commentsAdapter;
    private String applicationId;
    /**
     * Read from the total_comments column of the first loaded row and 0 until a non-empty cursor
     * arrives; it is copied into add, edit and delete requests and decides which loading indicator
     * onRetryClicked shows.
     */
    private int totalComments;
    private EndlessScrollListener scrollListener;
    private RecyclerView commentsRecycler;
    /**
     * Set true only by onLoadFinished with rows and cleared by the scroll listener before it
     * requests more, so at most one page fetch follows each non-empty delivery.
     */
    private boolean canLoadMore = false;
    /**
     * Caps the trimmed comment while typing. At 251 characters it warns and moves the cursor to
     * the end. Above 251 it drops the excess from the end of the typed or pasted characters and
     * sets the text again, which fires this watcher again. Example: 252 becomes 251, then the
     * second pass shows the warning.
     */
    private TextWatcher charLimitWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int count) {
            String inputText = s.toString().trim();

            if(inputText.length() > 251){
                String text = s.toString();
                // When characters were inserted, start..end spans the inserted run; on a deletion
                // (count 0) it spans to the end of the text. Example: a trimmed length of 260
                // after pasting 20 characters at index 100 gives start 100, end 120 and cut min(9,
                // 20) = 9, so indices 111 to 119 are dropped and the first 11 pasted characters
                // are kept.
                int start = count > 0 ? i : 0;
                int end = count > 0 ? i + count : text.length();
                int cut = Math.min(inputText.length() - 251, end - start);
                commentInput.setText((text.substring(0, end - cut) + text.substring(end)).trim());
            }
            else if (inputText.length() > 250){
                commentInput.setSelection(inputText.length());
                showError(getString(R.string.comment_char_limit));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Lets the fetch request show the full loading message only on its first begin, so later
     * fetches, including paging, show no message from onServiceBegin.
     */
    private boolean loadingShown = false;

    /**
     * Submits on Enter, Go or Done. The tag under rec_del_comment says whether this is an edit,
     * and if so the tag under rec_edit_comment holds the comment id to send.
     */
    private class EditorActionHandler implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                AnalyticsTracker.logUserEvent("CommentsPage","click","AddComments");
                CommentsList comment = new CommentsList();
                // The cast needs the tag to be present; showCommentInput sets it to false before
                // attaching this handler, so a new comment is the default.
                boolean isEditComment = (boolean) v.getTag(R.id.rec_del_comment);
                if (isEditComment) {
                    String commentId = v.getTag(R.id.rec_edit_comment).toString();
                    if (!TextUtils.isEmpty(commentId)) {
                        comment.commentId = commentId;
                    }
                }
                String inputText = commentInput.getText().toString().trim();
                // The watcher lets exactly 251 trimmed characters stay in the field, so this check
                // stops that one extra character at submit time.
                if(inputText.length() > 250){
                    showError(getString(R.string.comment_char_limit));
                }
                else if (!TextUtils.isEmpty(inputText)) {
                    submitComment(comment);
                } else {
                    showError(getString(R.string.empty_comment));
                }
                // True consumes the action even when only an error is shown, so the editor's
                // default action for Enter or Done does not also run.
                return true;
            }
            return false;
        }
    }

    @Override
    public String getScreenName() {
        return "RequirementComments";
    }

    /**
     * Fills the rest of the value object locally: author You, both flags 1, and time from the
     * device clock. It sends the edit request when commentId is set and the add request otherwise.
     * After sending, it clears and hides the input and puts back the 10dp bottom padding that
     * showCommentInput removed.
     */
    private void submitComment(CommentsList comment) {
        comment.applicationId = applicationId;
        comment.commentText = commentInput.getText().toString().trim();
        comment.addedOn = ""+ System.currentTimeMillis();
        comment.isEditable = 1;
        comment.isDeletable = 1;
        comment.addedBy = "You";
        comment.timeStamp = System.currentTimeMillis();
        comment.totalCount = totalComments;
        RequestSender sender;
        if (!TextUtils.isEmpty(comment.commentId)) {
            // edit existing comment
            sender = RequestFactory.createRequest(getActivity(), 18, new CommentsCallback());
        } else {
            // add new comment
            sender = RequestFactory.createRequest(getActivity(), 35, new CommentsCallback());
        }
        sender.send(comment);
        // The text is cleared right after send, before any result arrives, so it is not kept when
        // the request fails.
        commentInput.setText("");
        hideKeyboard();
        commentInput.setVisibility(View.GONE);
        commentLayout.setPadding(0,0,0,AppUtils.dpToPxRounded(getActivity(),10));
    }

    /**
     * Loader 139 reads this application's comments newest first by comment_time_stamp;
     * applicationId must already be set when initViews starts it.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 139) {
            return new CursorLoader(getActivity(), RecruiterProviderUris.requirementComments, null, "application_id = ? ", new String[]{applicationId}, "comment_time_stamp DESC");
        }
        return null;
    }

    /**
     * Example: a cursor of 10 rows whose first row has total_comments 42 sets totalComments to 42,
     * the title to the header followed by 42, and canLoadMore to true. An empty cursor shows the
     * plain header and leaves canLoadMore unchanged.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 139) {
            PerfLogger.log("Comments Form Visible", true);
            int count = data.getCount();
            if(count == 0){
                setTitle(getString(R.string.comments_view_header));
            }else{
                if (data.moveToFirst() && data.getCount() > 0) {
                    totalComments = AppUtils.getIntColumn(data,"total_comments");
                    setTitle(getString(R.string.comments_view_header)+" "+totalComments);
                }
            }

            if(count != 0){
                canLoadMore = true;
            }
            // Runs on every delivery, removing the adapter's loading row and resetting the scroll
            // listener so it can fire again.
            finishLoadingMore();
            updateEmptyState(count);
            commentsAdapter.setCursor(data);

        }
    }

    /**
     * With no rows it shows layout_add_comments and sets the empty-text message and color; with
     * rows it hides that layout. It does nothing once the view is gone.
     */
    private void updateEmptyState(int count) {
        View view = getView();
        if(view != null) {
            view.findViewById(R.id.layout_add_comments).setVisibility(count == 0 ? View.VISIBLE:View.GONE);
            TextView m_emptyView = (TextView) view.findViewById(R.id.cv_no_view_text);
            m_emptyView.setText(getString(R.string.no_comment));
            m_emptyView.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_background_color));
        }
    }

    /**
     * Sends the same fetch as loadMoreComments, with 10 as the second argument; no offset is
     * passed from this class.
     */
    private void requestComments(){
        // fetch comments
        RequestSender sender = RequestFactory.createRequest(getActivity(), 34, new CommentsCallback());
        sender.send(applicationId,10);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == 139) {
            commentsAdapter.setCursor(null);
        }
    }

    /**
     * Besides naming the layout, switches the window to adjust-resize so the list shrinks above
     * the keyboard instead of being covered by it.
     */
    @Override
    protected int getLayout() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return R.layout.view_comments;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment and the add item never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.comments_view_header));
        boolean showInputView = false;
        // When no bundle is returned, applicationId stays null and the input stays hidden.
        Bundle bundle = getBundle(savedInstanceState);
        if (bundle != null) {
            applicationId = bundle.getString("application_id");
            showInputView = bundle.getBoolean("add_comments");
        }
        // Must run after the bundle is read, since it sends the fetch and starts the loader with
        // applicationId.
        initViews(view);
        if (showInputView) {
            showCommentInput();
        }
    }


    /**
     * Opens the input with no container padding, marks it as a new comment and forces the soft
     * keyboard up. It is reached from the bundle flag and from the menu.
     */
    public void showCommentInput() {
        commentInput.setVisibility(View.VISIBLE);
        commentLayout.setPadding(0,0,0,0);
        commentInput.setTag(R.id.rec_del_comment, false);
        // A new handler is attached on each call and replaces the previous one.
        commentInput.setOnEditorActionListener(new EditorActionHandler());
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(commentInput.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * onLoadMore clears canLoadMore before sending, so repeated scroll callbacks send no second
     * request until the loader delivers rows again.
     */
    private void addScrollListener(){
        scrollListener = new EndlessScrollListener(commentsRecycler.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if(canLoadMore) {
                    canLoadMore = false;
                    loadMoreComments();
                }
            }
        };
        commentsRecycler.addOnScrollListener(scrollListener);
    }

    private void loadMoreComments() {
        commentsAdapter.setLoading(true);
        RequestSender sender = RequestFactory.createRequest(getActivity(), 34, new CommentsCallback());
        sender.send(applicationId, 10);
    }

    /**
     * Needs scrollListener, so it relies on initViews having run addScrollListener before any
     * delivery or fetch result.
     */
    private void finishLoadingMore() {
        commentsAdapter.setLoading(false);
        scrollListener.resetLoading();
    }

    /**
     * The adapter and scroll listener are created before requestComments and initLoader, because
     * the callbacks and onLoadFinished use both.
     */
    private void initViews(View view) {
        PerfLogger.log("Comments Form Started", true);
        commentLayout = (RelativeLayout) view.findViewById(R.id.rl_comment_view);
        commentInput = (EditText) view.findViewById(R.id.et_add_comment);
        commentInput.addTextChangedListener(charLimitWatcher);
        commentsRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_more_comments);
        commentsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentsAdapter = new CvCommentsAdapter(getActivity(),true);
        commentsAdapter.setListener(new CvCommentsAdapter.CommentListener() {
            @Override
            public void onEdit(String commentId, String commentText) {
            }

            // Sends a delete by id with the current total and leaves the adapter untouched; the
            // list changes only through the loader.
            @Override
            public void onDelete(String commentId) {
                AnalyticsTracker.logUserEvent("CommentsPage","click","DeleteComments");
                CommentsList commentsList = new CommentsList();
                commentsList.commentId = commentId;
                commentsList.applicationId = applicationId;
                commentsList.totalCount = totalComments;
                // delete comment
                RequestSender sender = RequestFactory.createRequest(getActivity(), 45, new CommentsCallback());
                sender.send(commentsList);
            }
        });
        commentsRecycler.setAdapter(commentsAdapter);
        addScrollListener();
        requestComments();
        initLoader(139, null, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Drops items added by the activity or other fragments, so only menu_comments is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_comments,menu);
        // BaseActivity consumes every menu item, so the item calls this fragment itself.
        menu.findItem(R.id.add_comment).setOnMenuItemClickListener(this::onOptionsItemSelected);
    }

    /**
     * Any item routed here opens the comment input; the item id is not checked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        showCommentInput();
        return super.onOptionsItemSelected(item);
    }


    /**
     * Resource drawables share state, so the tint applies to other uses of R.drawable.comment that
     * don't mutate it. Destroying loader 139 stops deliveries to views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Drawable cricleIcon = ContextCompat.getDrawable(getActivity(), R.drawable.comment);
        if(cricleIcon != null){
            cricleIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.keyword_text_color), PorterDuff.Mode.SRC_ATOP);
        }
        destroyLoader(139);
    }

    /**
     * With nothing loaded yet, it shows the full loading message; otherwise it shows the adapter's
     * loading row. In both cases the fetch is sent again.
     */
    @Override
    protected void onRetryClicked() {
        super.onRetryClicked();
        if(totalComments == 0) {
            showMessage("");
        }else{
            commentsAdapter.setLoading(true);
        }
        requestComments();
    }

    /**
     * Shared by all requests here, with requestId telling them apart. Each error or end first
     * hides the message and the loading row. Fetch errors are shown with true as the second
     * argument, while add and delete errors use the plain form. The edit request (18) matches no
     * case in any method and gets only those common steps.
     */
    private class CommentsCallback implements ServiceListener {

        @Override
        public void onRequestError(ErrorResult error, int requestId) {
            hideMessage();
            commentsAdapter.setLoading(false);
            switch (requestId){
                case 34: // fetch comments
                    finishLoadingMore();
                    showError(error.message,true);
                    break;
                case 35: // add comment
                    showError(error.message);
                    break;
                case 45: // delete comment
                    showError(error.message);
                    break;
            }
        }

        @Override
        public void onServiceBegin(int requestId) {
            switch (requestId) {
                case 34: // fetch comments
                    if(!loadingShown) {
                        showMessage("");
                        loadingShown = true;
                    }
                    break;

                case 35: // add comment
                    showMessage("");
                    break;
                case 45: // delete comment
                    showMessage("");
                    break;
            }
        }

        @Override
        public void onServiceEnd(Object result, int requestId, Object... params) {

            hideMessage();
            commentsAdapter.setLoading(false);
            switch (requestId){
                case 34: // fetch comments
                    finishLoadingMore();
                    break;
                case 35: // add comment
                    // A new comment goes to the top of the newest-first query, so the list scrolls
                    // there.
                    commentsRecycler.getLayoutManager().scrollToPosition(0);
                    break;
                case 45: // delete comment
                    // A successful delete is reported through showError with the success string.
                    showError(getString(R.string.delete_comment_success));
                    break;
            }
        }
    }
}
