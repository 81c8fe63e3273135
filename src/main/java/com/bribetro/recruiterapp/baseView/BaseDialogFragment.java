/*
 * Provides the base for dialog fragments that work with selected CVs: it checks the selection and
 * passes work on through AppNavigation, which onCreate obtains from the host activity.
 * onViewCreated binds views with ButterKnife, so subclasses inflate their view before it runs.
 * Errors are shown as long snackbars on the fragment's own view, and a loading panel inside a
 * given layout can be shown or hidden. Permission results call onPermissionGranted once for each
 * granted entry.
 */
package com.bribetro.recruiterapp.baseView;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.bribetro.csm.requirements.view.CommentsContainer;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.search.view.DialogErrorListener;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Kept only when a non-null listener is passed to setOnDialogErrorListener.
     */
    protected DialogErrorListener dialogErrorListener;
    protected AppNavigation navigation;

    /**
     * Calls onPermissionGranted with the request code for every granted result;
     * shows an error for each permission when no results were delivered.
     *
     * @param permissions
     * Array of permissions
     * @param grantResults
     * PERMISSION_GRANTED or PERMISSION_DENIED. Never null.
     */
    private void processPermissionResponse(String responsePermission, int messageId, int requestCode,
                                           String[] permissions, int[] grantResults) {

        //exception handling if grantResults length == 0
        if (grantResults.length > 0) {
            // Called once for each granted entry, so two granted permissions in one request call
            // onPermissionGranted twice with the same code.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(requestCode);
                }
            }
        } else {
            for (String permission : permissions) {
                showError("Permission denied" + permission);
            }
        }

    }


    /**
     * An empty array shows an error snackbar instead of calling AppNavigation.
     */
    public void addToFolder(String[] cvIds) {
        if (cvIds.length > 0) {
            navigation.addToFolder(this, cvIds);
        } else {
            showError("Please select atleast 1 CV");
        }
    }

    protected void hideKeyboard(View view) {
        // Skipped when the fragment has no dialog or no view is given, since the view supplies the
        // window token.
        if (getDialog() != null && view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void hideLoadingIndicator(View addCandidateLayout) {

        try {
            final View loadingParent = addCandidateLayout.findViewById(R.id.rl_loading_indicator);
            if (loadingParent != null) {
                loadingParent.setVisibility(View.GONE);
            }
        } catch (NullPointerException ignore) {
        }
    }

    protected boolean isAlphaNumeric(String s) {
        // Anchored at both ends, so every character must be an ASCII letter, digit or space; s
        // must not be null.
        String pattern = "^[a-zA-Z0-9 ]*$";
        if (s.matches(pattern)) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be an AppCompatActivity, or this cast fails.
        navigation = AppNavigation.getInstance((AppCompatActivity) getActivity());
    }

    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The READ_CONTACTS permission and message id are passed whatever the request code was.
        String responsePermission = Manifest.permission.READ_CONTACTS;
        int messageId = R.string.read_contact;
        processPermissionResponse(responsePermission, messageId, requestCode, permissions,
                grantResults);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    public void sendRMJTemplate(String[] selectedCvs) {
        // Accepts 1 to 160 ids: 200 ids show the maximum error, 0 shows the at-least-one error,
        // and 5 go to AppNavigation.
        if (selectedCvs.length > 160) {
            showError(getString(R.string.select_max_160_cvs));
        } else if (selectedCvs.length > 0) {
            navigation.sendRMJTemplate(this, selectedCvs);
        } else {
            showError(getString(R.string.select_at_least_1_cv));
        }
    }

    public void setOnDialogErrorListener(DialogErrorListener dialogErrorListener) {

        // A null argument is ignored, so an existing listener is kept.
        if(null!=dialogErrorListener){
            this.dialogErrorListener = dialogErrorListener;
        }
    }

    protected void showError(String errorMessage) {
        // Shows only while attached to an activity.
        if (getActivity() != null) {
            Snackbar.make(getView(), errorMessage, Snackbar.LENGTH_LONG).show();
        }
    }

    protected void showKeyboard() {

        ((InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    protected void showLoadingIndicator(View layoutContainer, String loadingText) {
        try {
            // The panel is looked up inside the given layout rather than the dialog root; the
            // spinner is shown every time, and text is set only when loadingText is non-empty.
            final View loadingParent = layoutContainer.findViewById(R.id.rl_loading_indicator);
            loadingParent.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(loadingText)) {
                ((TextView) loadingParent
                        .findViewById(R.id.loading_text)).setText(loadingText);
            }
            loadingParent.findViewById(R.id.progress_indicator).setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void startCommentsView(Bundle bundle) {
        navigation.startActivity(CommentsContainer.class, bundle);
    }
}
