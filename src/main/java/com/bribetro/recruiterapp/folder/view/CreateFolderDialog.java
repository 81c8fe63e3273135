/*
 * Shows a dialog anchored at the top of the screen, where the user names a new folder, chooses
 * whether to share it, and sends a create request carrying any CV ids passed in the "cvIds"
 * argument. The text watcher caps the name while it is typed, and the save click checks it again.
 * The save click then swaps the save button for a progress view and sends request 13 through
 * RequestFactory. CreateFolderServiceCallback then either hands the trimmed name to the
 * FolderCreatedListener and dismisses, or shows the error and restores the save button.
 * setFolderCreatedListener must be called before a request can succeed, because the success path
 * calls the listener directly.
 */
package com.bribetro.recruiterapp.folder.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Switch;

import androidx.core.content.res.ResourcesCompat;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseDialogFragment;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.folder.vo.AddCVToFolder;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;

import java.util.ArrayList;

public class CreateFolderDialog extends BaseDialogFragment {
    /**
     * Copy of the "cvIds" argument made in setupViews; it stays null when the argument is absent,
     * and the request then goes out without uniqueIds.
     */
    private ArrayList<String> cvIds;
    private FolderCreatedListener folderCreatedListener;
    private EditText folderNameEditText;
    /**
     * Handles both dialog buttons by view id; any other id falls through to the default case and
     * does nothing.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_save_folder:
                    String folderName = CreateFolderDialog.this.folderNameEditText.getText().toString().trim();
                    // The checks run in order: longer than 50 characters after trimming, then
                    // isAlphaNumeric, then empty. The first failure shows its message and returns
                    // without sending, so a 51-character name reports the length limit even if it
                    // would also fail isAlphaNumeric.
                    if (folderName.length() > 50) {
                        CreateFolderDialog.this.showError(CreateFolderDialog.this.getString(R.string.folder_char_limit));
                        return;
                    } else if (!CreateFolderDialog.this.isAlphaNumeric(folderName)) {
                        CreateFolderDialog.this.showError(CreateFolderDialog.this.getString(R.string.invalid_folder_name));
                        return;
                    } else if (!TextUtils.isEmpty(folderName)) {
                        // Hiding the clicked save button prevents a second submit while the
                        // request runs; onRequestError shows it again.
                        view.setVisibility(View.GONE);
                        CreateFolderDialog.this.getDialog().findViewById(R.id.progress_create_folder).setVisibility(View.VISIBLE);
                        Switch b_switch = (Switch) CreateFolderDialog.this.getDialog().findViewById(R.id.button_switch_create_folder);
                        AddCVToFolder addCVToFolder = new AddCVToFolder();
                        addCVToFolder.folderName = folderName;
                        // The checked state of the switch is sent as the share flag for the new
                        // folder.
                        addCVToFolder.share = b_switch.isChecked();
                        if (CreateFolderDialog.this.cvIds != null) {
                            addCVToFolder.uniqueIds = CreateFolderDialog.this.cvIds;
                        }
                        RequestFactory.createRequest(CreateFolderDialog.this.getActivity(), 13, new CreateFolderServiceCallback()).send(addCVToFolder);
                        return;
                    } else {
                        CreateFolderDialog.this.showError(CreateFolderDialog.this.getString(R.string.empty_folder_name));
                        return;
                    }
                case R.id.tv_cancel_create_folder:
                    CreateFolderDialog.this.hideKeyboard(CreateFolderDialog.this.folderNameEditText);
                    CreateFolderDialog.this.getDialog().dismiss();
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * When the trimmed length is 52 or more, the text is replaced by the trimmed text minus its
     * last character, so 52 becomes 51. That setText fires this method again, which lands in the
     * 51 branch. At exactly 51 the cursor moves to the end and the limit error is shown, but the
     * text is kept; the save click's 50-character check then rejects it.
     */
    private TextWatcher folderNameWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            String currentText = text.toString().trim();
            if (currentText.length() > 51) {
                CreateFolderDialog.this.folderNameEditText.setText(currentText.substring(0, currentText.length() - 1));
            } else if (currentText.length() > 50) {
                CreateFolderDialog.this.folderNameEditText.setSelection(currentText.length());
                CreateFolderDialog.this.showError(CreateFolderDialog.this.getString(R.string.folder_char_limit));
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Gravity 48 is Gravity.TOP, so y is an offset from the top, and the toolbar height places
        // the dialog just below the toolbar. The activity must contain a view with id toolbar for
        // this lookup to work.
        params.gravity = 48;
        params.y = getActivity().findViewById(R.id.toolbar).getHeight();
        // Feature 1 is Window.FEATURE_NO_TITLE; requestFeature has to run before setContentView
        // below.
        window.requestFeature(1);
        window.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), android.R.color.transparent, null));
        window.setAttributes(params);
        dialog.setContentView(R.layout.dialog_create_folder);
        return dialog;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_create_folder, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    private void setupViews(View rootView) {
        // Copied into a new list, so later changes to the argument's list do not reach this field.
        if (!(getArguments() == null || getArguments().getStringArrayList("cvIds") == null)) {
            this.cvIds = new ArrayList<>(getArguments().getStringArrayList("cvIds"));
        }
        rootView.findViewById(R.id.tv_save_folder).setOnClickListener(this.buttonClickListener);
        rootView.findViewById(R.id.tv_cancel_create_folder).setOnClickListener(this.buttonClickListener);
        this.folderNameEditText = (EditText) rootView.findViewById(R.id.et_add_folder_name);
        this.folderNameEditText.addTextChangedListener(this.folderNameWatcher);
        // Focus is requested before showKeyboard so that typing goes straight into the name field.
        this.folderNameEditText.requestFocus();
        showKeyboard();
    }

    public void setFolderCreatedListener(FolderCreatedListener listener) {
        // A null listener is ignored, which leaves any earlier listener in place.
        if (listener != null) {
            this.folderCreatedListener = listener;
        }
    }

    public interface FolderCreatedListener {
        void onFolderCreated(String str);
    }

    private class CreateFolderServiceCallback implements ServiceListener {
        private CreateFolderServiceCallback() {
        }

        public void onServiceBegin(int requestId) {
        }

        public void onServiceEnd(Object response, int requestId, Object... metaInfo) {
            // Passes the field's current text, trimmed the same way as the name that was sent in
            // the request.
            CreateFolderDialog.this.folderCreatedListener.onFolderCreated(CreateFolderDialog.this.folderNameEditText.getText().toString().trim());
            CreateFolderDialog.this.hideKeyboard(CreateFolderDialog.this.folderNameEditText);
            // getDialog can be null once the fragment's dialog has been torn down, so both
            // callbacks check it before touching it.
            if (CreateFolderDialog.this.getDialog() != null) {
                CreateFolderDialog.this.getDialog().dismiss();
            }
        }

        public void onRequestError(ErrorResult errorResult, int requestId) {
            CreateFolderDialog.this.showError(errorResult.message);
            if (CreateFolderDialog.this.getDialog() != null) {
                // Reverses the swap made on save, so the user can correct the name and retry.
                CreateFolderDialog.this.getDialog().findViewById(R.id.progress_create_folder).setVisibility(View.GONE);
                CreateFolderDialog.this.getDialog().findViewById(R.id.tv_save_folder).setVisibility(View.VISIBLE);
            }
        }
    }
}
