/*
 * Lists the comments stored locally for one CV and lets the user add, edit and delete them. The CV
 * id comes from the fragment's bundle, and a cursor loader reads that CV's comments newest first
 * and hands each cursor to the adapter; when the local query returns no rows, the comments are
 * fetched from the server. One input field serves both new and edited comments: the adapter's edit
 * callback tags the field with a comment id, and the editor-action listener reads those tags to
 * choose between an update and a save request. The text watcher and the editor listener both keep
 * the trimmed text within 250 characters.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.adapter.CvCommentsAdapter;
import com.bribetro.recruiterapp.cvstore.RequestSender;
import com.bribetro.recruiterapp.cvview.vo.Comment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.util.DateFormatter;

public class CommentsFragment extends BaseFragment implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader id used by initLoader, checked in onLoadFinished and onCreateLoader, and passed to
     * destroyLoader when the view goes away.
     */
    private static final int LOADER_CV_COMMENTS = 105;
    /**
     * Request codes for RequestSender and RequestFactory; CommentRequestCallback compares the
     * service id with REQUEST_DELETE_COMMENT to decide whether to show the delete success message.
     */
    private static final int REQUEST_GET_COMMENTS = 7;
    private static final int REQUEST_SAVE_COMMENT = 17;
    private static final int REQUEST_UPDATE_COMMENT = 18;
    private static final int REQUEST_DELETE_COMMENT = 19;

    private CvCommentsAdapter commentsAdapter;
    private String cvId;
    /**
     * Sent as the second request argument, in decimal text, when comments are fetched from the
     * server.
     */
    private int position;
    private EditText commentInput;
    private RelativeLayout commentLayout;

    /**
     * Fetches the CV's comments from the server. The response object is not read here; the
     * callbacks only manage the loading indicator and errors.
     */
    private void requestComments() {
        showLoadingIndicator(null);
        new RequestSender(getActivity(), new ServiceListener() {
            @Override
            public void onServiceBegin(int serviceId) {
            }

            @Override
            public void onServiceEnd(Object response, int serviceId, Object... requestObjects) {
                hideLoadingIndicator();
            }

            @Override
            public void onRequestError(ErrorResult errorResult, int requestCode) {
                showError(errorResult.message);
                hideLoadingIndicator();
                // A failed fetch leaves the screen, because the local table had no comments to
                // show.
                popBackstack();
            }
        }, REQUEST_GET_COMMENTS, new String[]{cvId, "" + position}).send2();
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, so the comment input at
        // the bottom stays visible above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return inflater.inflate(R.layout.view_comments, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Drawable icon2 = ContextCompat.getDrawable(getActivity(), R.drawable.comment);
        // getDrawable can return null for a missing resource, so the tint is applied only to a
        // real drawable.
        if (icon2 != null)
            icon2.setColorFilter(ContextCompat.getColor(getActivity(), R.color.keyword_text_color), PorterDuff.Mode.SRC_ATOP);
        // Stops the comments loader so no cursor is delivered after the view and adapter are gone.
        destroyLoader(LOADER_CV_COMMENTS);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.comments_view_header));
        PerfLogger.log("Comments Form Started", true);
        commentLayout = view.findViewById(R.id.rl_comment_view);
        commentInput = view.findViewById(R.id.et_add_comment);
        // The watcher is attached before any text is set, so text set later by onEdit is also
        // checked against the length limit.
        commentInput.addTextChangedListener(commentWatcher);
        // Makes the keyboard show a Done action, which CommentEditorListener treats as submit.
        commentInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView_more_comments);
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        commentsAdapter = new CvCommentsAdapter(getActivity(),false);
        // The adapter reports edit and delete taps here; edits only prepare the input field, while
        // deletes send a request at once.
        commentsAdapter.setListener(new CvCommentsAdapter.CommentListener() {

            @Override
            public void onEdit(String commentId, String purpose) {
                commentInput.setVisibility(View.VISIBLE);
                commentInput.setText(purpose);
                commentInput.setSelection(purpose.length());
                showKeyboard2();
                commentLayout.setPadding(0, 0, 0, 0);
                commentInput.setTag(R.id.rec_del_comment, true);
                commentInput.setTag(R.id.rec_edit_comment, commentId);
                // Sets a fresh listener, which replaces the previous one on the field.
                commentInput.setOnEditorActionListener(new CommentEditorListener());
            }

            @Override
            public void onDelete(String commentId) {

                Comment comment = new Comment();
                comment.commentId = commentId;
                comment.cvId=cvId;
                RequestFactory.createRequest(getActivity(),
                        REQUEST_DELETE_COMMENT,
                        new CommentRequestCallback()
                ).send(comment);
            }
        });
        recyclerView.setAdapter(commentsAdapter);
        // Without a bundle there is no CV id to query, so the fragment pops back instead of
        // starting the loader.
        Bundle bundle = getBundle(savedInstanceState);
        if (bundle != null) {
            // The indicator is hidden again in onLoadFinished when the first cursor arrives.
            showLoadingIndicator(null);
            cvId = bundle.getString("cvid");
            initLoader(LOADER_CV_COMMENTS, bundle, this);
        } else popBackstack();
        // Puts the field into new-comment mode on every view creation, so the tags exist before
        // the first editor action.
        resetCommentInput();
    }

    /**
     * Restores new-comment mode: the field is visible, rec_del_comment is false and a new editor
     * listener is set. showKeyboard2 focuses the field and toggles the keyboard, then
     * hideSoftInputFromWindow runs last.
     */
    public void resetCommentInput() {
        commentInput.setVisibility(View.VISIBLE);
        commentLayout.setPadding(0, 0, 0, 0);
        showKeyboard2();
        // Must be set before any submit, because CommentEditorListener unboxes this tag to a
        // boolean.
        commentInput.setTag(R.id.rec_del_comment, false);
        commentInput.setOnEditorActionListener(new CommentEditorListener());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        if (loaderId == LOADER_CV_COMMENTS)
            return new androidx.loader.content.CursorLoader(
                    getActivity(),
                    RecruiterProviderUris.recComments,
                    null, // columns to return
                    "rc_cv_id = ? ", // selection defining the row to return
                    new String[]{cvId}, // args for selection
                    "comment_time_stamp DESC"
            );
        return null;
    }

    /**
     * Shows the add-comments layout only when the count is 0 and hides it otherwise. getView is
     * null once the view is destroyed, so nothing is touched then.
     */
    private void updateNoCommentView(int commentCount) {
        View rootView = getView();
        if (rootView != null) {
            rootView.findViewById(R.id.layout_add_comments).setVisibility(commentCount == 0 ? View.VISIBLE : View.GONE);
            TextView viewMore = rootView.findViewById(R.id.cv_no_view_text);
            viewMore.setText(getString(R.string.no_comment));
            viewMore.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_background_color));

        }
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == LOADER_CV_COMMENTS) {
            PerfLogger.log("Comments Form Visible", true);
            int count = cursor.getCount();
            setTitle(getString(R.string.comments_view_header) + " " + count);
            hideLoadingIndicator();
            updateNoCommentView(count);
            commentsAdapter.setCursor(cursor);
            if (count == 0) {
                requestComments();
            }
        }
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {

    }

    /**
     * Fills the Comment from the trimmed input and marks it as the user's own: user name "You",
     * modifiable 1, an empty creator id, and the current time both formatted as day, short month,
     * year and 12-hour time with AM/PM and as raw milliseconds. A caller-set commentId chooses an
     * update; without one a save is sent.
     */
    private void saveComment(Comment comment) {
        comment.cvId=cvId;
        comment.comment = commentInput.getText().toString().trim();
        comment.commentDate = DateFormatter.formatDate(System.currentTimeMillis(), "dd MMM yyyy hh:mm a");
        comment.creatorId = "";
        comment.isModifiable = 1;
        comment.userName = "You";
        comment.timeStamp = System.currentTimeMillis();

        if (!TextUtils.isEmpty(comment.commentId))
            RequestFactory.createRequest(getActivity(),
                    REQUEST_UPDATE_COMMENT,
                    new CommentRequestCallback()
            ).send(comment);
        else
            RequestFactory.createRequest(getActivity(),
                    REQUEST_SAVE_COMMENT,
                    new CommentRequestCallback()
            ).send(comment);

        // Clearing the text and setting the flag back to false makes the next submit a new
        // comment. The old rec_edit_comment tag stays on the field but is ignored while the flag
        // is false.
        commentInput.setText("");
        commentInput.setTag(R.id.rec_del_comment, false);
        hideKeyboard();
    }

    /**
     * toggleSoftInput flips the keyboard state, so calling it while the keyboard is already up
     * hides it.
     */
    private void showKeyboard2() {
        commentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public String getScreenName() {
        return "CommentsScreen";
    }

    /**
     * Shared by the save, update and delete requests; only delete gets a message on success, shown
     * through showError.
     */
    private class CommentRequestCallback implements ServiceListener {
        @Override
        public void onServiceBegin(int serviceId) {
            showLoadingIndicator(null);
        }

        @Override
        public void onServiceEnd(Object response, int serviceId, Object... requestObjects) {
            hideLoadingIndicator();
            if (serviceId == REQUEST_DELETE_COMMENT) {
                showError(getString(R.string.delete_comment_success));
            }
        }

        @Override
        public void onRequestError(ErrorResult errorResult, int requestCode) {
            hideLoadingIndicator();
            showError(errorResult.message);
        }
    }

    private class CommentEditorListener implements TextView.OnEditorActionListener {


        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

            // A hardware Enter sends a down and an up event; the up event is consumed without
            // acting, so one key press submits only once.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
            // Submits on an Enter key event or on the Go or Done IME actions.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                Comment comment = new Comment();

                // In edit mode the tagged id is copied into the Comment; an empty id leaves
                // commentId unset, which makes saveComment send a new save.
                if ((boolean) view.getTag(R.id.rec_del_comment)) {
                    String commentId = view.getTag(R.id.rec_edit_comment).toString();

                    if (!TextUtils.isEmpty(commentId)) {
                        comment.commentId = commentId;
                    }
                }
                String commentText = commentInput.getText().toString().trim();
                // The limit is checked on the trimmed text: 251 characters are rejected, 250 are
                // accepted, and input of only spaces trims to empty and shows the empty-comment
                // error.
                if (commentText.length() > 250) {
                    showError(getString(R.string.comment_char_limit));
                } else if (!TextUtils.isEmpty(commentText)) {
                    saveComment(comment);

                } else {
                    showError(getString(R.string.empty_comment));
                }
                // Every submit path returns true so the keyboard action is consumed, even when an
                // error was shown.
                return true;
            }
            return false;
        }

    }

    /**
     * Enforces the limit while the user types. If trimmed text is over 251 characters, the field
     * is replaced by the first 251 trimmed characters. That setText fires onTextChanged again, now
     * at length 251, which moves the cursor to the end and shows the limit error. For example,
     * pasting 300 characters leaves 251, which a submit still rejects.
     */
    private TextWatcher commentWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            String strObj = s.toString().trim();
            if (strObj.length() > 251) {
                commentInput.setText(strObj.substring(0, 251));
            } else if (strObj.length() > 250) {

                commentInput.setSelection(strObj.length());
                showError(getString(R.string.comment_char_limit));
            }
        }
    };
}
