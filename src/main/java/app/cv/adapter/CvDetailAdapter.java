/*
 * Extends the shared CV detail adapter for the requirement flow. Clicks are dispatched on the
 * clicked view's id, and the application id, status, rating and similar values are read from tags
 * attached to that view. The actions open status and rating pop-ups, an interview-status dialog or
 * a CV preview, start a call, or save the CV to a drawer. The requirement id and status callbacks
 * given to the constructor go into those actions, so each one is scoped to one requirement.
 * Work-experience rows get their own holder, backed by a loader on the CSM work-experience URI,
 * and every other click or view type falls through to the parent.
 */
package app.cv.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.csm.baseView.StarRatingPopUp;
import com.bribetro.csm.baseView.StatusPopUp;
import com.bribetro.csm.baseView.UpdateStatusCallBacks;
import com.bribetro.csm.cvview.view.CvPreviewFragment;
import com.bribetro.csm.requirements.view.InterviewStatusDialog;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.adapter.CvMoreExpLoader;
import com.bribetro.recruiterapp.adapter.WorkExpAdapter;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.AppNavigation;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.cvview.vo.CVViewDetail;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.helper.ToastHelper;
import com.bribetro.recruiterapp.search.service.SearchDrawerManager;
import app.requirements.RequirementStatusUpdater;

public class CvDetailAdapter extends com.bribetro.recruiterapp.adapter.CvDetailAdapter {
    /**
     * Passed unchanged to the status and star-rating pop-ups, which decide when to invoke it.
     */
    private UpdateStatusCallBacks statusCallbacks;
    private String requirementId;
    /**
     * Drawer source used when saving the CV; when null, the save click skips the drawer and
     * reports index 1 directly.
     */
    private final SearchDrawerManager.DrawerSource filterCallback;

    public CvDetailAdapter(BaseFragment fragment, LinearLayoutManager layoutManager, String candidateId, boolean isPreview,
                           SearchDrawerManager.DrawerSource callback, String reqId, UpdateStatusCallBacks statusCallbacks, ChatListener actionListener) {
        super(fragment, layoutManager, candidateId, isPreview, true, actionListener);
        this.filterCallback = callback;
        this.requirementId = reqId;
        this.statusCallbacks = statusCallbacks;
    }

    @Override
    public void onClick(View view) {
        // Each case relies on tags set on the view when it was bound; a tag that is missing when
        // read with toString() or unboxed to int throws.
        switch (view.getId()) {
            case R.id.iv_cross:
                AnalyticsTracker.logUserEvent("CVDetailsPage", "click", "RejectApplication");
                String applicationId = (String) view.getTag(R.string.id);
                String statusId = (String) view.getTag(R.string.status_id);
                new RequirementStatusUpdater(fragment, applicationId, statusId);
                break;
            case R.id.layout_cv_view:
                CvPreviewFragment cvPreviewFragment = new CvPreviewFragment();
                Bundle cvPreviewArgs = buildArguments();
                // The plain tag (no key) must hold an Integer document id, because a null tag
                // fails when unboxed.
                int documentId = (int) view.getTag();
                cvPreviewArgs.putInt("latestDocumentId", documentId);
                cvPreviewFragment.setArguments(cvPreviewArgs);
                fragment.startFragment(cvPreviewFragment, "preview_cv");
                break;
            case R.id.iv_call:
                // Builds the call target from the adapter's current candidate fields, then marks
                // it for the CSM basic-details URI and this requirement before handing it to
                // startCall.
                CVViewDetail detail = new CVViewDetail(cvId, candidateName,
                        currentExperience, designation, imageId, false);
                detail.uri = RecruiterProviderUris.cvBasicDetailsCsm.toString();
                detail.isCSM = true;
                detail.reqId = requirementId;
                AnalyticsTracker.logUserEvent("CVDetailsPage",
                        "click", "CallApplicant");
                fragment.startCall(detail, 99);
                break;

            case R.id.iv_save:
                SearchDrawerManager saveToDrawer = new SearchDrawerManager(context, true);
                // Without a drawer source, the listener is told index 1 at once; with one,
                // whatever result the drawer manager reports is forwarded unchanged.
                if (null != filterCallback) {
                    saveToDrawer.addToDrawer(cvId, filterCallback, new SearchDrawerManager.OnResultListener() {
                        @Override
                        public void onResult(int result) {
                            actionListener.onIndexSelected(result);
                        }
                    }, requirementId);
                } else {
                    actionListener.onIndexSelected(1);
                }
                break;

            case R.id.tv_requirement_status:
                Boolean isDisabled = (Boolean) view.getTag(R.string.status_disabled_or_not);
                // A disabled status shows a toast and returns, so no analytics event is logged and
                // no pop-up opens; a missing tag counts as enabled.
                if (null != isDisabled && isDisabled) {
                    ToastHelper.showToast(context, context.getString(R.string.requirement_status_disabled));
                    return;
                }
                AnalyticsTracker.logUserEvent("CVDetailsPage", "click", "ChangeStatus");
                // Unlike the reject case, the id tag is read with toString(), so it may hold any
                // non-null object.
                applicationId = view.getTag(R.string.id).toString();
                statusId = (String) view.getTag(R.string.status_id);
                String subStatusId = (String) view.getTag(R.string.sub_status_id);
                StatusPopUp statusPopUp = new StatusPopUp(context, applicationId, requirementId, statusId, subStatusId,
                        statusCallbacks);
                statusPopUp.showStatusPopup(view);
                break;
            case R.id.tv_sub_status:
                showInterviewStatusDialog(view);
                break;
            case R.id.tv_requirement_ratings:
                AnalyticsTracker.logUserEvent("CVDetailsPage", "click", "ChangeRating");
                applicationId = (String) view.getTag(R.string.id);
                String rating = (String) view.getTag(R.string.star_rating);
                StarRatingPopUp starRatingPopUp = new StarRatingPopUp(context, applicationId, rating, statusCallbacks);
                starRatingPopUp.showStarWindow(view);
                break;
            default:
                // Ids not handled here go to the parent adapter's click handling.
                super.onClick(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 5 is the work-experience row, and its more link toggles expansion through
        // toggleWorkExpanded.
        if (viewType == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_cv_work_experience, parent, false);
            WorkExperienceViewHolder workExperienceViewHolder = new WorkExperienceViewHolder(view,
                    cvId, fragment, new WorkExpAdapter.Callback() {
                @Override
                public void onMoreClicked() {
                    toggleWorkExpanded();
                }
            }, false);

            // The loader is created only once per adapter and is bound to the first
            // work-experience holder made; id 110 and the CSM work-experience URI select its data.
            // If the section is already expanded, the adapter is refreshed at once, so the extra
            // entries appear without another toggle.
            if (cvLoader == null) {
                cvLoader = new CvMoreExpLoader(fragment, workExperienceViewHolder.moreWorkExpAdapter, 110,
                        cvId, workExperienceViewHolder, RecruiterProviderUris.workExperienceCsm);
                cvLoader.initLoader();
                if (workExpanded) {
                    cvLoader.refreshAdapter();
                }
            }
            return workExperienceViewHolder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Opens the interview-status dialog in edit mode with the status, application id, requirement
     * id and the header text stored under the tv_sub_status tag key. The context must be an
     * AppCompatActivity, since it is cast to one for navigation.
     */
    private void showInterviewStatusDialog(View view) {
        String applicationId = view.getTag(R.string.id).toString();
        String statusId = (String) view.getTag(R.string.status_id);
        String viewValue = (String) view.getTag(R.id.tv_sub_status);
        String reqId = (String) view.getTag(R.string.requirement_id);
        InterviewStatusDialog dialog = new InterviewStatusDialog();
        Bundle bundle = new Bundle();
        bundle.putString("status_id", statusId);
        bundle.putString("application_id", applicationId);
        bundle.putString("header", viewValue);
        bundle.putString("requirement_id", reqId);
        bundle.putBoolean("is_status_edit", true);
        dialog.setArguments(bundle);
        AppNavigation.getInstance((AppCompatActivity) context).startFragment(dialog, "");
    }

}
