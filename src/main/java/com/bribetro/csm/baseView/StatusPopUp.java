/*
 * Shows a popup list of statuses for one application above an anchor view and lets the user pick a
 * new status. The list comes from a content provider query run through loader 145, and a network
 * request of type 40 is sent only when that query returns no rows. An enabled row either sends a
 * status update request at once (action 0) or opens an interview or offer/joining dialog fragment
 * (actions 1 and 2). The context must be an AppCompatActivity, because it is cast for the loader
 * manager and for navigation. showStatusPopup must run first, since it creates the popup, progress
 * bar and adapter that the click and load callbacks use.
 */
package com.bribetro.csm.baseView;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.csm.requirements.view.InterviewStatusDialog;
import com.bribetro.csm.requirements.view.OfferedAndJoiningStatusDialog;
import com.bribetro.csm.requirements.vo.StatusPojo;
import com.bribetro.csm.requirements.vo.UpdateInterviewStatus;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.AppNavigation;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.helper.ToastHelper;
import com.bribetro.recruiterapp.util.AppUtils;

/**
 * Acts as its own loader callback, so each callback checks for loader id 145 and does nothing for
 * any other id.
 */
public class StatusPopUp implements LoaderManager.LoaderCallbacks<Cursor> {

    private Context context;
    private PopupWindow popupWindow;
    /**
     * subStatusId is only shown when statusId is also set; getStatusId joins the two into the
     * adapter's highlight key.
     */
    private String applicationId, requirementId, subStatusId;
    private UpdateStatusCallBacks updateStatusCallBacks;
    private StatusPopUpAdapter statusPopUpAdapter;
    /**
     * The application's current status, used with subStatusId to mark the matching row.
     */
    private String statusId;
    private ProgressBar progressBar;

    /**
     * Reads the row's status id, action and display text from the view tags that
     * StatusPopUpAdapter.onBindViewHolder sets on ll_item_status.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Boolean isStatusDisabled = (Boolean) view.getTag(R.string.status_disabled_or_not);
            int id = view.getId();
            if (id == R.id.ll_item_status) {
                // A disabled row shows a toast and returns before the dismiss below, so the popup
                // stays open for another choice.
                if (isStatusDisabled != null && isStatusDisabled) {
                    ToastHelper.show(context, context.getString(R.string.requirement_status_disabled));
                    return;
                }
                String statusId = (String) view.getTag(R.string.status_id);
                // The cast unboxes the Integer that the adapter stores under R.string.action for
                // every bound row.
                int actionId = (int) view.getTag(R.string.action);
                String displayText = (String) view.getTag(R.string.display_text);

                doStatusUpdate(actionId, statusId, displayText);
                AnalyticsTracker.logUserEvent("ReqInbox", "click", "ChangeStatus");
            }
            // Destroying loader 145 ends the provider query that showStatusPopup started; the next
            // showing restarts it.
            popupWindow.dismiss(); // Dismiss after click.
            ((AppCompatActivity) context).getSupportLoaderManager().destroyLoader(145);
        }
    };

    /**
     * Routes on the action read from the row's status_data_icon column; any value other than 0, 1
     * or 2 does nothing.
     */
    private void doStatusUpdate(int actionId, String statusId, String displayText) {
        Bundle bundle;
        switch (actionId) {
            // Action 0 needs no further input, so the update request goes out without a dialog.
            case 0:
                initStatusUpdate(statusId, displayText);
                break;
            // The interview dialog receives the ids and the row text as its header; is_status_edit
            // false marks a new status rather than an edit.
            case 1:
                InterviewStatusDialog interviewStatusDialog = new InterviewStatusDialog();
                bundle = new Bundle();
                bundle.putInt("action", actionId);
                bundle.putString("status_id", statusId);
                bundle.putString("application_id", applicationId);
                bundle.putString("header", displayText);
                bundle.putString("requirement_id", requirementId);
                bundle.putBoolean("is_status_edit", false);
                interviewStatusDialog.setArguments(bundle);
                AppNavigation.getInstance((AppCompatActivity) context).startFragment(interviewStatusDialog, "");
                break;
            // The offer/joining dialog gets the same argument keys as the interview dialog above.
            case 2:
                OfferedAndJoiningStatusDialog statusDialog = new OfferedAndJoiningStatusDialog();
                bundle = new Bundle();
                bundle.putInt("action", actionId);
                bundle.putString("status_id", statusId);
                bundle.putString("application_id", applicationId);
                bundle.putString("header", displayText);
                bundle.putString("requirement_id", requirementId);
                bundle.putBoolean("is_status_edit", false);
                statusDialog.setArguments(bundle);
                AppNavigation.getInstance((AppCompatActivity) context).startFragment(statusDialog, "");
                break;
        }
    }

    public StatusPopUp(Context context, String applicationId, String requirementId, String statusId, String subStatusId, UpdateStatusCallBacks updateStatusCallBacks) {
        this.context = context;
        this.applicationId = applicationId;
        this.requirementId = requirementId;
        this.updateStatusCallBacks = updateStatusCallBacks;
        this.statusId = statusId;
        this.subStatusId = subStatusId;
    }

    /**
     * Builds the key that the adapter compares with each row's status_id. For example, statusId
     * "5" and subStatusId "2" give "5_2", and statusId "5" alone gives "5". A subStatusId without
     * a statusId is dropped, giving "".
     */
    private String getStatusId() {
        StringBuilder statusId = new StringBuilder();
        if (!TextUtils.isEmpty(this.statusId)) {
            statusId.append(this.statusId);
        }
        if (!TextUtils.isEmpty(this.subStatusId) && !TextUtils.isEmpty(this.statusId)) {
            statusId.append('_');
            statusId.append(subStatusId);
        }
        return statusId.toString();
    }

    /**
     * Only called from onLoadFinished when the local query is empty; the listener just hides the
     * progress bar or reports an error.
     */
    private void initStatusManager() {
        RequestFactory.createRequest(context, 40, new StatusApiListener()).send(applicationId, requirementId);
    }

    /**
     * The reason parameter carries the selected status id. The request always sets action 2 on the
     * pojo, whatever action the row had.
     */
    private void initStatusUpdate(String reason, String displayText) {
        StatusPojo statusPojo = new UpdateInterviewStatus();
        statusPojo.action = 2;
        statusPojo.isRejected = false;
        statusPojo.statusId = reason;
        RequestFactory.createRequest(context, 42, new StatusApiListener()).send(applicationId, statusPojo, displayText);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Filters the status table by requirementId when one is set; otherwise every row is
        // loaded.
        if (id == 145) {
            if (!TextUtils.isEmpty(requirementId)) {
                return new CursorLoader(context, RecruiterProviderUris.updateStatus, null,
                        "_id =? ", new String[]{requirementId}, null);
            } else {
                return new CursorLoader(context, RecruiterProviderUris.updateStatus, null,
                        null, null, null);
            }
        }
        return null;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor so no rows are bound from a cursor the loader is releasing.
        if (loader.getId() == 145) {
            statusPopUpAdapter.swapCursor(null);
        }
    }

    public void showStatusPopup(View anchorView) {
        View popUpView;
        LayoutInflater inflater = LayoutInflater.from(context);
        popUpView = inflater.inflate(R.layout.pop_up_status, null);
        // The popup is two thirds of the screen tall and drawn that far above the anchor, so it
        // ends at the anchor's top edge. For example, a 1800 px screen gives a height of 1200, and
        // an anchor at y=1500 places the popup top at y=300.
        final int height = AppUtils.getScreenHeight((Activity) context) * 2 / 3;
        popupWindow = new PopupWindow(
                popUpView, ViewGroup.LayoutParams.WRAP_CONTENT, height);
        // A background drawable is set together with outside-touchable and focusable, so that a
        // touch outside the popup dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        progressBar = popUpView.findViewById(R.id.progress_status_pop_up);
        progressBar.setVisibility(View.VISIBLE);
        RecyclerView rvStatusPopUp = popUpView.findViewById(R.id.rv_status_pop_up);
        rvStatusPopUp.setLayoutManager(new LinearLayoutManager(context));
        statusPopUpAdapter = new StatusPopUpAdapter(context, getStatusId(), onClickListener);
        rvStatusPopUp.setAdapter(statusPopUpAdapter);

        // The location stays {0, 0} when no anchor is given.
        int[] location = new int[2];

        if (anchorView != null) {
            anchorView.getLocationOnScreen(location);
        }

        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT,
                location[0], location[1] - height);

        ((AppCompatActivity) context).getSupportLoaderManager().restartLoader(145, null, this);
    }

    /**
     * An empty result keeps the progress bar visible and asks the server for statuses. The empty
     * cursor is still swapped in, which gives the adapter a count of 0.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 145) {
            if (data.getCount() == 0) {
                initStatusManager();
            } else {
                progressBar.setVisibility(View.GONE);
            }
            statusPopUpAdapter.swapCursor(data);
        }
    }

    /**
     * Both requests share this listener. On success it only hides the progress bar, because the
     * list rows always come from the loader. On error it also dismisses the popup and hands the
     * message to the caller.
     */
    private class StatusApiListener implements ServiceListener {

        @Override
        public void onServiceBegin(int reqType) {

        }

        @Override
        public void onServiceEnd(Object data, int reqType, Object... extra) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onRequestError(ErrorResult errorResult, int reqType) {
            progressBar.setVisibility(View.GONE);
            popupWindow.dismiss();
            updateStatusCallBacks.onError(errorResult.message);
        }

    }

}
