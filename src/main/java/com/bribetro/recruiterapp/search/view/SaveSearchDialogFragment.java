/*
 * Shows a dialog at the top of the screen where the user names the current search and picks an
 * alert frequency, then sends a save request and reports success to a listener. The name is
 * checked twice: while typing, the watcher caps it near 50 characters, and on save, length, the
 * alphanumeric check and emptiness are tested in that order. alertPeriod holds a one-letter code
 * ("d", "w", "m", or "n" for none), which the popup menu sets and the request carries. While the
 * request runs, a progress bar replaces the save button. An error swaps them back so the user can
 * retry, and success dismisses the dialog.
 */
package com.bribetro.recruiterapp.search.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseDialogFragment;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.search.vo.SaveSearch;

/**
 * Dialog to save a search
 */
public class SaveSearchDialogFragment extends BaseDialogFragment {

    private OnSaveSearchListener saveListener;
    private String searchId;
    private EditText searchNameInput;
    /**
     * Starts at "n", so saving without opening the alert menu sends no alert.
     */
    private String alertPeriod = "n";
    private Drawable alarmIcon;
    private TextView alertLabel;

    /**
     * One handler serves the cancel, save and set-alert clicks, dispatched on the view id.
     */
    private View.OnClickListener clickListener = view -> {
        switch (view.getId()) {
            case R.id.tv_cancel_save_search:
                hideKeyboard(searchNameInput);
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
                break;
            case R.id.tv_save_search:
                //validations for search name
                String searchName = searchNameInput.getText().toString().trim();
                // Length is measured after trimming, so leading and trailing spaces do not count
                // toward the 50-character limit.
                if (searchName.length() > 50) {
                    showError(getString(R.string.save_search_char_limit));
                } else if (!isAlphaNumeric(searchName)) {
                    showError(getString(R.string.invalid_search_name));
                } else if (!TextUtils.isEmpty(searchName)) {
                    // Hiding the button blocks a second tap while the request is in flight;
                    // onRequestError shows it again.
                    view.setVisibility(View.GONE);
                    getDialog().findViewById(R.id.progress_save_search).setVisibility(View.VISIBLE);

                    SaveSearch saveSearch = new SaveSearch();
                    saveSearch.searchId = searchId;
                    saveSearch.searchName = searchName;
                    // Falls back to "n" if the period is empty. Within this class the field is
                    // only ever assigned one of the four codes.
                    saveSearch.alertPeriod = TextUtils.isEmpty(alertPeriod) ? "n" : alertPeriod;

                    //send request
                    RequestFactory.createRequest(getActivity(), 26, new SaveSearchResponseListener()).send(saveSearch);

                } else {
                     showError(getString(R.string.empty_save_search_name));
                }
                break;
            case R.id.tv_set_alert:
                hideKeyboard(searchNameInput);
                PopupMenu popupMenu = new PopupMenu(getActivity(), view, Gravity.LEFT);
                popupMenu.getMenuInflater().inflate(R.menu.menu_set_alert, popupMenu.getMenu());
                //mark already selected option
                int selected = 3; //disable by default
                // Maps the current code to a menu position: "d" to 0, "w" to 1, "m" to 2. Any
                // other code, including "n", leaves the default of 3.
                if (alertPeriod.equals("d")) {
                    selected = 0;
                } else if (alertPeriod.equals("w")) {
                    selected = 1;
                } else if (alertPeriod.equals("m")) {
                    selected = 2;
                }
                // With no alert set, the disable item is removed so only the three periods are
                // offered. Otherwise the current period's item is checked; for example, "w" checks
                // position 1.
                if (selected == 3) {
                    //no alert set, hide the disable option
                    popupMenu.getMenu().removeItem(R.id.action_disable_alert);
                } else {
                    //set selected
                    popupMenu.getMenu().getItem(selected).setChecked(true);
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        item.setChecked(true);
                        // Kept for the disable item, which resets the code to "n" and the button
                        // text to this default.
                        String buttonLabel = "Set Alert";
                        switch (item.getItemId()) {
                            case R.id.action_daily:
                                alertPeriod = "d";
                                buttonLabel = "Daily";
                                break;
                            case R.id.action_weekly:
                                alertPeriod = "w";
                                buttonLabel = "Weekly";
                                break;
                            case R.id.action_monthly:
                                alertPeriod = "m";
                                buttonLabel = "Monthly";
                                break;
                            case R.id.action_disable_alert:
                                alertPeriod = "n";
                                break;
                        }
                        // Only the label and alertPeriod change here; nothing is sent until save
                        // is tapped.
                        alertLabel.setText(buttonLabel);
                        return true;
                    }
                });
                popupMenu.show();
                break;
        }
    };

    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //check if more than 50 chars
            String searchName = charSequence.toString().trim();
            // Beyond 51 trimmed characters, the last character is dropped and the text is set
            // again, which re-enters this watcher. Pasting 55 characters is therefore cut back one
            // step at a time to 51. At exactly 51, the cursor moves to the end and the limit error
            // shows; save would also reject that length.
            if (searchName.length() > 51) {
                searchNameInput.setText(searchName.substring(0, searchName.length() - 1));
            } else if (searchName.length() > 50){
                //on 51st char, show error message
                searchNameInput.setSelection(searchName.length());
                showError(getString(R.string.save_search_char_limit));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

    };

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        hideKeyboard(searchNameInput);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Places the window at the top edge, pushed down by the toolbar's current height so it
        // opens just below it, with no title bar and a transparent background. requestFeature has
        // to come before setContentView, or the platform throws.
        Dialog dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.gravity = Gravity.TOP;
        attrs.y = getActivity().findViewById(R.id.toolbar).getHeight();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), android.R.color.transparent, null));
        window.setAttributes(attrs);
        //inflate layout
        dialog.setContentView(R.layout.dialog_save_search);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout; this is the view that onViewCreated passes to setupViews.
        return inflater.inflate(R.layout.dialog_save_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    private void setupViews(View view) {
        // searchId stays null when no "searchId" argument is given, and is sent that way.
        if (getArguments() != null && getArguments().getString("searchId") != null) {
            searchId = getArguments().getString("searchId");
        }
        //hide progress meter
        view.findViewById(R.id.progress_save_search).setVisibility(View.GONE);
        //set listeners
        view.findViewById(R.id.tv_save_search).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_cancel_save_search).setOnClickListener(clickListener);
        //name input
        searchNameInput = view.findViewById(R.id.et_save_search_name);
        searchNameInput.addTextChangedListener(nameWatcher);
        searchNameInput.requestFocus();
        //alert option
        alarmIcon = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.alarm, null);
        alarmIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_lt_grey), PorterDuff.Mode.SRC_ATOP);
        alertLabel = view.findViewById(R.id.tv_set_alert);
        alertLabel.setCompoundDrawablesWithIntrinsicBounds(alarmIcon, null, null, null);
        alertLabel.setOnClickListener(clickListener);
        showKeyboard();
    }

    /**
     * A null argument is ignored, so any listener set earlier is kept.
     */
    public void setOnSaveSearchListener(OnSaveSearchListener listener) {
        if (listener != null) {
            this.saveListener = listener;
        }
    }

    public interface OnSaveSearchListener {
        void onSaved();
    }

    /**
     * Service response handler
     */
    private class SaveSearchResponseListener implements ServiceListener {

        @Override
        public void onServiceBegin(int id) {

        }

        @Override
        public void onServiceEnd(Object response, int id, Object... data) {
            // On success, the keyboard is hidden first, then the listener is told, then the dialog
            // is dismissed.
            hideKeyboard(searchNameInput);
            //notify listener
            saveListener.onSaved();
            //dismiss dialog
            if (getDialog() != null) {
                getDialog().dismiss();
            }
        }

        @Override
        public void onRequestError(ErrorResult errorResult, int id) {
            // Restores the save button and hides the progress bar so the name can be edited and
            // saved again.
            showError(errorResult.message);
            if (getDialog() != null) {
                getDialog().findViewById(R.id.progress_save_search).setVisibility(View.GONE);
                getDialog().findViewById(R.id.tv_save_search).setVisibility(View.VISIBLE);
            }
        }
    }
}
