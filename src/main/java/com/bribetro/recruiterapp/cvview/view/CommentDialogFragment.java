/*
 * Shows a dialog where the user types a comment on the CV whose id arrives in the "cvid" argument.
 * The dialog is anchored to the top, just below the host activity's toolbar. A button click and
 * the keyboard's Go or Enter key both go through validateAndSubmit, which trims the text and
 * either shows an error or calls submitComment to build a Comment and send it through
 * RequestFactory. While the request runs, CommentRequestCallback replaces the add button with a
 * progress view. It then reports success to the OnCommentAddedListener and dismisses, or restores
 * the button and shows the error text.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseDialogFragment;
import com.bribetro.recruiterapp.cvview.vo.Comment;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.util.DateFormatter;

/**
 * Dialog fragment for comments.
 */

public class CommentDialogFragment extends BaseDialogFragment {

    /**
     * Must be set through setCommentAddedListener before a request finishes, because onServiceEnd
     * calls it with no null check.
     */
    private OnCommentAddedListener commentAddedListener;
    private EditText commentInput;
    /**
     * Stays null when the fragment has no arguments, and is copied into each Comment that is sent.
     */
    private String cvId;

    /**
     * Listener to handle the comment add event
     */
    public interface OnCommentAddedListener {
        /**
         * Receives the localized success text once the request ends, just before the dialog
         * dismisses.
         */
        void onCommentAdded(String msg);
    }


    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_add_comment:
                    validateAndSubmit();
                    break;
                case R.id.tv_cancel_add_comment:
                    hideKeyboard(commentInput);
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Listener to handle keyboard return event
     */
    private class EditorActionHandler implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Submits on a hardware Enter key press and on the keyboard's Go action; the Enter
            // release is only consumed. Returning true consumes the event.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                    || (actionId == EditorInfo.IME_ACTION_GO)) {
                validateAndSubmit();
                return true;
            }
            return false;
        }
    }

    /**
     * Only the text and cvId come from the dialog; the other fields are filled in locally, with
     * the display name "You", an empty creatorId and isModifiable set to 1. The input is cleared
     * and the keyboard hidden right after send returns, before any response arrives.
     */
    private void submitComment() {
        Comment comment = new Comment();
        comment.cvId = cvId;
        comment.comment = commentInput.getText().toString().trim();
        comment.commentDate = DateFormatter.formatDate(System.currentTimeMillis(), "dd MMM yyyy hh:mm a");
        comment.creatorId = "";
        comment.isModifiable = 1;
        comment.userName = "You";
        comment.timeStamp = System.currentTimeMillis();
        RequestFactory.createRequest(getActivity(), 17, new CommentRequestCallback()).send(comment);
        commentInput.setText("");
        hideKeyboard(commentInput);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Lengths are counted after trim. A long paste is cut to 251 at once; setText re-enters
            // this watcher, and the error shows there. For example, 260 characters becomes 251.
            String text = charSequence.toString().trim();
            if (text.length() > 251) {
                commentInput.setText(text.substring(0, 251));
            } else if (text.length() > 250) {
                commentInput.setSelection(text.length());
                showError(getString(R.string.comment_char_limit));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Checks the trimmed text in a fixed order: over 250 characters gives the limit error, any
     * other non-blank text is submitted, and blank text gives the empty error. For example, 251
     * characters left by the watcher are rejected here while 250 pass, and "   " trims to empty.
     */
    private void validateAndSubmit() {
        String commentText = commentInput.getText().toString().trim();
        if (commentText.length() > 250) {
            showError(getString(R.string.comment_char_limit));
        } else if (!TextUtils.isEmpty(commentText)) {
            submitComment();
        } else {
            showError(getString(R.string.empty_comment));
        }
    }

    private class CommentRequestCallback implements ServiceListener {

        @Override
        public void onServiceBegin(int id) {
            // getDialog() must be non-null here, since this callback, unlike the other two, has no
            // isAdded guard.
            getDialog().findViewById(R.id.tv_add_comment).setVisibility(View.GONE);
            getDialog().findViewById(R.id.progress_add_comment).setVisibility(View.VISIBLE);
        }

        @Override
        public void onServiceEnd(Object data, int id, Object... tag) {
            // A dialog cancelled while the request ran has no screen left to update.
            if (!isAdded()) return;
            // The success text goes to the listener instead of this dialog, which dismisses on the
            // next line.
            commentAddedListener.onCommentAdded(getString(R.string.comment_add_success));
            dismiss();
        }

        @Override
        public void onRequestError(ErrorResult errorResult, int id) {
            if (!isAdded()) return;
            // Undoes onServiceBegin so the user can send again; the input was already emptied in
            // submitComment, so the typed text is not put back.
            getDialog().findViewById(R.id.progress_add_comment).setVisibility(View.GONE);
            getDialog().findViewById(R.id.tv_add_comment).setVisibility(View.VISIBLE);
            showError(errorResult.message);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.copyFrom(window.getAttributes());
        // Gravity TOP with y set to the toolbar's height places the full-width dialog just beneath
        // the toolbar. The host activity must contain a view with id toolbar. If the toolbar has
        // not been laid out yet, its height is 0 and the dialog sits at the very top.
        windowParams.gravity = Gravity.TOP;
        windowParams.y = getActivity().findViewById(R.id.toolbar).getHeight();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // requestFeature must come before setContentView, because Window throws once content has
        // been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), android.R.color.transparent, null));
        window.setAttributes(windowParams);
        dialog.setContentView(R.layout.dialog_add_comment);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DialogFragment sets this returned view as the dialog's content, and it is the view that
        // bindViews wires up.
        return inflater.inflate(R.layout.dialog_add_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    /**
     * Both buttons share one ClickHandler, which tells them apart by view id.
     */
    private void bindViews(View view) {
        if (getArguments() != null)
            cvId = getArguments().getString("cvid");
        ClickHandler commentClickHandler = new ClickHandler();
        view.findViewById(R.id.tv_add_comment).setOnClickListener(commentClickHandler);
        view.findViewById(R.id.tv_cancel_add_comment).setOnClickListener(commentClickHandler);
        commentInput = (EditText) view.findViewById(R.id.et_add_comment);
        commentInput.requestFocus();
        showKeyboard();
        commentInput.addTextChangedListener(textWatcher);
        commentInput.setOnEditorActionListener(new EditorActionHandler());
    }

    /**
     * A null argument is ignored, so once a listener is set it cannot be cleared through this
     * method.
     */
    public void setCommentAddedListener(OnCommentAddedListener commentAddedListener) {
        if (commentAddedListener != null) {
            this.commentAddedListener = commentAddedListener;
        }
    }
}
