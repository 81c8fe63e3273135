/*
 * A fragment screen where the user fills in a mail template (subject, message, sender email,
 * signature, experience and salary filters, job details) and then opens a preview of that mail.
 * When the view is created it reads a template id, template name and candidate id list from its
 * arguments. If an id is present it fetches the template through RequestFactory and copies the
 * returned FillRMJ into the text fields. Two fragment fields carry state across view rebuilds:
 * rmjData holds the loaded template and job summary, and previewRmj gathers everything the preview
 * screen receives. editMail opens the job-detail, experience and salary pickers, whose results
 * come back through listeners into previewRmj, and it validates the form before handing previewRmj
 * to PreviewMailView.
 */
package com.bribetro.recruiterapp.rmj.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.rmj.vo.FillRMJ;
import com.bribetro.recruiterapp.rmj.vo.FilterCandidates;
import com.bribetro.recruiterapp.rmj.vo.PreviewRMJ;
import com.bribetro.recruiterapp.rmj.vo.RMJJobSummary;
import com.bribetro.recruiterapp.search.vo.Salary;
import com.bribetro.recruiterapp.util.AppUtils;

/**
 * setTitle, showMessage, hideMessage, showError, startFragment and startDialogfragment are not
 * defined here, so they come from BaseFragment.
 */
public class FillRMJTemplate extends BaseFragment {

    /**
     * Set by ButterKnife.bind in onViewCreated and released in onDestroyView, so the bound view
     * fields do not hold on to a destroyed view.
     */
    private Unbinder unbinder;
    /**
     * Template content loaded from the service. It starts non-null, is replaced when a reply
     * arrives, and is handed to SelectJobDetails. As a fragment field it outlives view rebuilds,
     * so populateFields can refill the fields from it.
     */
    private FillRMJ rmjData = new FillRMJ();
    /**
     * Accumulates what the preview needs: template id and name, candidate ids, job details,
     * experience and salary filters and, on submit, the typed mail fields.
     */
    private PreviewRMJ previewRmj = new PreviewRMJ();
    /**
     * Becomes true once the template request starts and is not reset in this class. Later calls to
     * setupViews therefore refill from rmjData instead of sending the request again.
     */
    private boolean serviceLoading = false;
    /**
     * Lets setupViews reopen the options panel after a view rebuild if the user had expanded it.
     */
    private boolean moreOptionsExpanded = false;
    /**
     * Kept as fields because editMail swaps them on the options toggle and onDestroyView retints
     * them.
     */
    private Drawable plusIcon, minusIcon;

    @BindView(R.id.et_add_mail_subject)
    EditText etAddSubject;

    @BindView(R.id.tv_mail_subject_error)
    TextView tvMailSubjectError;

    @BindView(R.id.et_add_message)
    EditText etAddMessage;

    @BindView(R.id.tv_add_message_error)
    TextView tvAddMessageError;

    @BindView(R.id.et_rmj_recruiter_profile)
    EditText etRecruiterSignature;

    @BindView(R.id.tv_rmj_rp_error)
    TextView tvRPUserError;

    @BindView(R.id.et_rmj_add_sign)
    EditText etSignature;

    @BindView(R.id.tv_rmj_add_sign_error)
    TextView tvAddSignatureError;

    @BindView(R.id.tv_add_job_details)
    TextView tvAddJobDetails;

    @BindView(R.id.tv_rmj_exp)
    TextView tvRMJExp;

    @BindView(R.id.tv_rmj_salary)
    TextView tvRMJSalary;

    @BindView(R.id.tv_rmj_exp_error)
    TextView tvExpError;

    @BindView(R.id.tv_rmj_salary_error)
    TextView tvSalaryError;

    @BindView(R.id.tv_job_details)
    TextView tvJobDetails;

    @BindView(R.id.tv_message)
    TextView tvMessage;

    @BindView(R.id.tv_signature)
    TextView tvSignatureTitle;

    @BindView(R.id.tv_rp_user)
    TextView tvRPUser;

    @BindView(R.id.tv_rmj_more_options)
    TextView tvMoreOptions;

    @BindView(R.id.tv_mail_subject)
    TextView tvMailSubject;

    @BindView(R.id.ll_rmj_more_options)
    LinearLayout llMoreOptions;

    @BindView(R.id.scrollView_rmj_fill)
    ScrollView scrollView;

    @BindView(R.id.checkbox_send_apply_button)
    CheckBox cbApply;

    @BindView(R.id.checkbox_enable_social_sharing)
    CheckBox cbSocialSharing;

    @BindView(R.id.tv_rmj_exp_label)
    TextView tvRMJExpLabel;

    @BindView(R.id.tv_rmj_salary_label)
    TextView tvRMJSalaryLabel;

    @Override
    protected int getLayout() {
        setTitle(getString(R.string.send_mail));
        return R.layout.fill_rmj_template;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setupViews, which reads every @BindView field.
        unbinder = ButterKnife.bind(this, view);
        setupViews();
    }

    private void setupViews() {

        // Each field gets its own watcher instance. The watcher chooses its length limit from the
        // id of the view it was built with.
        etAddSubject.addTextChangedListener(new FieldLimitWatcher(etAddSubject));
        etAddMessage.addTextChangedListener(new FieldLimitWatcher(etAddMessage));
        etSignature.addTextChangedListener(new FieldLimitWatcher(etSignature));
        etRecruiterSignature.addTextChangedListener(new FieldLimitWatcher(etRecruiterSignature));

        Drawable expIcon = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.experience, null);
        // SRC_ATOP paints the grey over the icon's opaque pixels only, so the shape stays and the
        // colour changes.
        expIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.grey_adadad), PorterDuff.Mode.SRC_ATOP);
        Drawable mailSubjectIcon = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.ic_mail, null);
        mailSubjectIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.grey_adadad), PorterDuff.Mode.SRC_ATOP);
        Drawable messageIcon = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.ic_message, null);
        messageIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.grey_adadad), PorterDuff.Mode.SRC_ATOP);
        Drawable signatureIcon = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.ic_signature, null);
        signatureIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.grey_adadad), PorterDuff.Mode.SRC_ATOP);
        Drawable rpIcon = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.ic_rp, null);
        rpIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.grey_adadad), PorterDuff.Mode.SRC_ATOP);
        // These two label icons are left untinted, unlike the header icons above.
        Drawable expLabelIcon = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.experience, null);
        Drawable salaryLabelIcon = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.salary, null);
        tvRMJSalaryLabel.setCompoundDrawablesWithIntrinsicBounds(salaryLabelIcon, null, null, null);
        tvRMJExpLabel.setCompoundDrawablesWithIntrinsicBounds(expLabelIcon, null, null, null);
        // Both toggle icons are prepared up front so the panel state below and editMail can switch
        // between them without reloading.
        plusIcon = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.plus, null);
        plusIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.grey_999999), PorterDuff.Mode.SRC_ATOP);
        minusIcon = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.minus, null);
        minusIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.grey_999999), PorterDuff.Mode.SRC_ATOP);

        tvMailSubject.setCompoundDrawablesWithIntrinsicBounds(mailSubjectIcon, null, null, null);
        tvJobDetails.setCompoundDrawablesWithIntrinsicBounds(expIcon, null, null, null);
        tvMessage.setCompoundDrawablesWithIntrinsicBounds(messageIcon, null, null, null);
        tvSignatureTitle.setCompoundDrawablesWithIntrinsicBounds(signatureIcon, null, null, null);
        tvRPUser.setCompoundDrawablesWithIntrinsicBounds(rpIcon, null, null, null);
        tvMoreOptions.setCompoundDrawablesWithIntrinsicBounds(plusIcon, null, null, null);

        // Restores the panel state kept in moreOptionsExpanded. On a first creation the flag is
        // false, so the panel starts hidden.
        if(moreOptionsExpanded) {
            llMoreOptions.setVisibility(View.VISIBLE);
            tvMoreOptions.setCompoundDrawablesWithIntrinsicBounds(minusIcon, null, null, null);
        } else {
            llMoreOptions.setVisibility(View.GONE);
            tvMoreOptions.setCompoundDrawablesWithIntrinsicBounds(plusIcon, null, null, null);
        }

        // Stays empty when there are no arguments. getString may also return null;
        // TextUtils.isEmpty treats null and empty the same, so both skip the request.
        String templateId = "";
        if(getArguments() != null) {
            templateId = getArguments().getString("template_id");
            previewRmj.templateId = templateId;
            previewRmj.templateName = getArguments().getString("template_name");
            // Read later by the preview button, where more than one id switches on the experience
            // and salary checks.
            previewRmj.uniqueIds = getArguments().getStringArrayList("cvIds");
        }

        if(!TextUtils.isEmpty(templateId)) {
            if (!serviceLoading) {
                // The reply, or an error, arrives in ServiceCallbackHandler, which fills the
                // fields once data comes back.
                RequestFactory.createRequest(getActivity(), 29, new ServiceCallbackHandler()).send(templateId);
            } else if (rmjData != null) {
                // A request has already started, so the fields are refilled from whatever rmjData
                // currently holds instead of fetching again.
                populateFields();
            }
        } else if(rmjData != null) {
            populateFields();
        }

        // Refreshes the filter labels from previewRmj. Both methods do nothing while
        // filterCandidates is null.
        updateExpText();
        updateSalaryText();
    }

    /**
     * Checks the experience and salary filters in previewRmj, shows or hides their error labels,
     * and returns true only if both pass. Experience needs both ends, with a spread of at most 5
     * years when the minimum is at most 10, and at most 10 years otherwise. Salary needs both ends
     * present, each with lacs or thousands filled in.
     */
    private boolean validateExpAndSalary() {

        boolean isValid = true;
        boolean isExpValid = true, isSalaryValid = true;
        int minExp, maxExp;
        // With no filters chosen at all, both errors are shown and the result is false.
        if(previewRmj.filterCandidates != null) {
            if(TextUtils.isEmpty(previewRmj.filterCandidates.minExp)) {
                tvExpError.setText(R.string.invalid_exp_range);
                tvExpError.setVisibility(View.VISIBLE);
                isExpValid = false;
            } else if(TextUtils.isEmpty(previewRmj.filterCandidates.maxExp)) {
                tvExpError.setText(R.string.invalid_exp_range);
                tvExpError.setVisibility(View.VISIBLE);
                isExpValid = false;
            } else {
                // Worked example: min 3, max 9 is a spread of 6, which exceeds 5 and fails. Min
                // 12, max 20 is a spread of 8, within 10, and passes. Min 25 with max "50", shown
                // as 30+, is a spread of 25 and fails.
                minExp = Integer.parseInt(previewRmj.filterCandidates.minExp);
                maxExp = Integer.parseInt(previewRmj.filterCandidates.maxExp);

                //If minExp is at most 10, difference should not be more than 5
                if(minExp <= 10 && ((maxExp - minExp) > 5)) {
                    tvExpError.setText(R.string.invalid_exp_range);
                    tvExpError.setVisibility(View.VISIBLE);
                    isExpValid = false;
                } else if(minExp > 10 && ((maxExp - minExp) > 10)) {
                    //If minExp is more than 10, difference should not be more than 10
                    tvExpError.setText(R.string.invalid_exp_range);
                    tvExpError.setVisibility(View.VISIBLE);
                    isExpValid = false;
                } else {
                    tvExpError.setVisibility(View.GONE);
                }
            }

            // A salary end counts as filled when either its lacs or its thousands value is
            // non-empty, whatever the salary type.
            if (previewRmj.filterCandidates != null && previewRmj.filterCandidates.minSalary != null) {
                if (TextUtils.isEmpty(previewRmj.filterCandidates.minSalary.lacs) && TextUtils.isEmpty(previewRmj.filterCandidates.minSalary.thousands)) {
                    tvSalaryError.setText(R.string.invalid_ctc_range);
                    tvSalaryError.setVisibility(View.VISIBLE);
                    isSalaryValid = false;
                }
            } else {
                tvSalaryError.setText(R.string.invalid_ctc_range);
                tvSalaryError.setVisibility(View.VISIBLE);
                isSalaryValid = false;
            }

            if (previewRmj.filterCandidates != null && previewRmj.filterCandidates.maxSalary != null) {
                if (TextUtils.isEmpty(previewRmj.filterCandidates.maxSalary.lacs) && TextUtils.isEmpty(previewRmj.filterCandidates.maxSalary.thousands)) {
                    tvSalaryError.setText(R.string.invalid_ctc_range);
                    tvSalaryError.setVisibility(View.VISIBLE);
                    isSalaryValid = false;
                }
            } else {
                tvSalaryError.setText(R.string.invalid_ctc_range);
                tvSalaryError.setVisibility(View.VISIBLE);
                isSalaryValid = false;
            }

            // The salary error is hidden only when both ends passed, so a message set by either
            // check above stays visible.
            if(!isSalaryValid) {
                isValid = false;
            } else {
                tvSalaryError.setVisibility(View.GONE);
            }

            if(!isExpValid) {
                isValid = false;
            }
        } else {
            tvExpError.setText(R.string.invalid_exp_range);
            tvExpError.setVisibility(View.VISIBLE);
            tvSalaryError.setText(R.string.invalid_ctc_range);
            tvSalaryError.setVisibility(View.VISIBLE);
            isValid = false;
        }

        return isValid;
    }

    /**
     * Receives the job details picked in SelectJobDetails. rmjData keeps the full summary,
     * including location, which countFilledFields counts. The preview gets its own RMJJobSummary
     * instance.
     */
    private PreviewRmjListener jobDetailsListener = new PreviewRmjListener() {
        @Override
        public void onPreviewReady(PreviewRMJ previewData) {
            // countFilledFields reads rmjData.rmjJobSummary the next time populateFields runs, so
            // the "fields selected" label reflects this summary then, not at this moment.
            rmjData.rmjJobSummary = new RMJJobSummary(previewData.jobDetails);
            previewRmj.jobDetails = new RMJJobSummary(previewData.jobDetails);
        }
    };

    private void populateFields() {
        // Each field is overwritten only when rmjData has a non-empty value, so anything already
        // typed stays when the template leaves that part empty.
        if(!TextUtils.isEmpty(rmjData.subject)) {
            etAddSubject.setText(rmjData.subject);
            // Selection uses the field's own length after setText, since the watcher may have
            // shortened the text, so the index always stays in range.
            etAddSubject.setSelection(etAddSubject.getText().length());
        }

        if(!TextUtils.isEmpty(rmjData.message)) {
            etAddMessage.setText(rmjData.message);
            etAddMessage.setSelection(etAddMessage.getText().length());
        }

        if(!TextUtils.isEmpty(rmjData.fromEmail)) {
            etRecruiterSignature.setText(rmjData.fromEmail);
            etRecruiterSignature.setSelection(etRecruiterSignature.getText().length());
        }

        if(!TextUtils.isEmpty(rmjData.signature)) {
            etSignature.setText(rmjData.signature);
            etSignature.setSelection(etSignature.getText().length());
        }

        // When the count is zero the job-details label keeps its layout text.
        int count = countFilledFields();

        if(count > 0) {
            // For example, an experience value and one location with no salary give count 2, shown
            // as "2 fields selected".
            tvAddJobDetails.setText(count + " fields selected");
        }

    }

    /**
     * Receives the result of the template request sent in setupViews.
     */
    private class ServiceCallbackHandler implements ServiceListener {

        @Override
        public void onServiceBegin(int taskCode) {
            // Marks the request as started so a later view rebuild does not send it again.
            serviceLoading = true;
            showMessage(null);
        }

        @Override
        public void onServiceEnd(Object data, int size, Object... params) {
            hideMessage();
            // A null result leaves the previous rmjData and the fields unchanged, and only the
            // loading message is hidden.
            if(data != null) {
                rmjData = (FillRMJ) data;
                populateFields();
            }
        }

        @Override
        public void onRequestError(ErrorResult errorResult, int requestCode) {
            hideMessage();
            showError(errorResult.message);
        }
    }

    /**
     * Shared by the experience and salary pickers. Any filterType other than 0 or 1 is ignored.
     */
    private class FilterSelectionHandler implements FilterResultListener {
        @Override
        public void onFilterSelected(FilterCandidates candidates, int filterType) {
            switch (filterType) {
                // experience picker
                case 0:
                    applyExperienceFilter(candidates);
                    break;

                // salary picker
                case 1:
                    applySalaryFilter(candidates);
                    break;
            }
        }
    }

    /**
     * Copies the picked values into the existing filterCandidates rather than replacing it, so
     * salary values already chosen are kept. editMail creates filterCandidates before opening the
     * picker, which this relies on.
     */
    private void applyExperienceFilter(FilterCandidates candidates) {
        previewRmj.filterCandidates.minExp = candidates.minExp;
        previewRmj.filterCandidates.maxExp = candidates.maxExp;
        previewRmj.filterCandidates.minExpIndex = candidates.minExpIndex;
        previewRmj.filterCandidates.maxExpIndex = candidates.maxExpIndex;
        // Runs validation right away so range errors appear as soon as the picker closes, not only
        // on preview.
        validateExpAndSalary();
        updateExpText();
    }

    /**
     * Writes into minSalary and maxSalary in place. editMail creates both before the salary picker
     * opens, which this relies on.
     */
    private void applySalaryFilter(FilterCandidates candidates) {
        previewRmj.filterCandidates.minSalary.lacs = candidates.minSalary.lacs;
        previewRmj.filterCandidates.maxSalary.lacs = candidates.maxSalary.lacs;
        previewRmj.filterCandidates.minSalary.thousands = candidates.minSalary.thousands;
        previewRmj.filterCandidates.maxSalary.thousands = candidates.maxSalary.thousands;
        previewRmj.filterCandidates.minSalary.salIndex = candidates.minSalary.salIndex;
        previewRmj.filterCandidates.maxSalary.salIndex = candidates.maxSalary.salIndex;
        previewRmj.filterCandidates.salaryType = candidates.salaryType;
        previewRmj.filterCandidates.includeZeroSalary = candidates.includeZeroSalary;
        validateExpAndSalary();
        updateSalaryText();
    }

    /**
     * Builds the experience label. "31" as a minimum and "50" as a maximum both display as 30+.
     * Example: min "5", max "50" gives "5 - 30+ yrs". With only one end set it shows "Min …" or
     * "Max …", and with neither it keeps the default string resource.
     */
    private void updateExpText() {
        if(previewRmj.filterCandidates != null) {
            String minExpToShow = "";
            String maxExpToShow = "";

            if("31".equals(previewRmj.filterCandidates.minExp)) {
                minExpToShow = "30+";
            } else {
                minExpToShow = previewRmj.filterCandidates.minExp;
            }

            if("50".equals(previewRmj.filterCandidates.maxExp)) {
                maxExpToShow = "30+";
            } else {
                maxExpToShow = previewRmj.filterCandidates.maxExp;
            }

            String toShow = getString(R.string.min_years_max_years);

            if(!TextUtils.isEmpty(minExpToShow) && !TextUtils.isEmpty(maxExpToShow)) {
                toShow = String.format("%s - %s yrs", minExpToShow, maxExpToShow);
            } else if(!TextUtils.isEmpty(minExpToShow)) {
                toShow = String.format("Min %s yrs", minExpToShow);
            } else if(!TextUtils.isEmpty(maxExpToShow)) {
                toShow = String.format("Max %s yrs", maxExpToShow);
            }

            tvRMJExp.setText(toShow);

        }
    }

    /**
     * Builds the salary label from lacs when salaryType matches the inr string, or from thousands
     * when it matches usd_text. Any other type keeps the default min_max_salary text. Example: INR
     * with lacs 4 and 8 gives the R.string.Rs prefix followed by "4 - 8 lacs".
     */
    private void updateSalaryText() {
        if(previewRmj.filterCandidates != null && previewRmj.filterCandidates.minSalary != null && previewRmj.filterCandidates.maxSalary != null) {
            String toShow = getString(R.string.min_max_salary);
            if (getString(R.string.inr).equals(previewRmj.filterCandidates.salaryType)) {

                if (!TextUtils.isEmpty(previewRmj.filterCandidates.minSalary.lacs) && !TextUtils.isEmpty(previewRmj.filterCandidates.maxSalary.lacs)) {
                    toShow = String.format("%s%s - %s lacs", getString(R.string.Rs), previewRmj.filterCandidates.minSalary.lacs, previewRmj.filterCandidates.maxSalary.lacs);
                } else if (!TextUtils.isEmpty(previewRmj.filterCandidates.minSalary.lacs)) {
                    toShow = String.format("Min %s%s lacs", getString(R.string.Rs), previewRmj.filterCandidates.minSalary.lacs);
                } else if (!TextUtils.isEmpty(previewRmj.filterCandidates.maxSalary.lacs)) {
                    toShow = String.format("Max %s%s lacs", getString(R.string.Rs), previewRmj.filterCandidates.maxSalary.lacs);
                }
            } else if (getString(R.string.usd_text).equals(previewRmj.filterCandidates.salaryType)) {
                if (!TextUtils.isEmpty(previewRmj.filterCandidates.minSalary.thousands) && !TextUtils.isEmpty(previewRmj.filterCandidates.maxSalary.thousands)) {
                    toShow = String.format("%s%s - %s th", getString(R.string.usd), previewRmj.filterCandidates.minSalary.thousands, previewRmj.filterCandidates.maxSalary.thousands);
                } else if (!TextUtils.isEmpty(previewRmj.filterCandidates.minSalary.thousands)) {
                    toShow = String.format("Min %s%s th", getString(R.string.usd), previewRmj.filterCandidates.minSalary.thousands);
                } else if (!TextUtils.isEmpty(previewRmj.filterCandidates.maxSalary.thousands)) {
                    toShow = String.format("Max %s%s th", getString(R.string.usd), previewRmj.filterCandidates.maxSalary.thousands);
                }
            }
            tvRMJSalary.setText(toShow);
        }
    }

    /**
     * Turns a stored minimum into the picker's start index, one above the number. Examples: "7"
     * gives 8, "60" gives 52, non-digit text is treated as 51 and gives 52, and empty gives 0.
     */
    private void setMinSalaryIndex(String minSalary) {
        if (!TextUtils.isEmpty(minSalary)) {
            int salIndex = 51;
            if (TextUtils.isDigitsOnly(minSalary)) {
                salIndex = Integer.parseInt(minSalary);
            }
            if (salIndex < 51) {
                salIndex++;
            } else {
                salIndex = 52;
            }

            previewRmj.filterCandidates.minSalary.salIndex = salIndex;
        } else {
            previewRmj.filterCandidates.minSalary.salIndex = 0;
        }

    }

    /**
     * Turns a stored maximum into the picker's end index, with no offset, capped at 51. Examples:
     * "7" gives 7, "80" gives 51, non-digit text gives 51, and empty gives 52.
     */
    private void setMaxSalaryIndex(String maxSalary) {
        if (!TextUtils.isEmpty(maxSalary)) {
            int salIndex = 51;
            if (TextUtils.isDigitsOnly(maxSalary)) {
                salIndex = Integer.parseInt(maxSalary);
            }

            if (salIndex >= 51) {
                salIndex = 51;
            }

            previewRmj.filterCandidates.maxSalary.salIndex = salIndex;
        } else {
            previewRmj.filterCandidates.maxSalary.salIndex = 52;
        }

    }

    /**
     * Opens the job-details screen with the current rmjData. Its choice comes back through
     * jobDetailsListener, which updates both rmjData and previewRmj.
     */
    private void openJobDetails() {

        SelectJobDetails jobDetails = new SelectJobDetails();
        jobDetails.setPreviewListener(jobDetailsListener);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fill_rmj", rmjData);
        jobDetails.setArguments(bundle);
        startFragment(jobDetails, "add_job_details");

    }

    /**
     * One handler for all the clickable views on the form; it dispatches on the clicked view's id.
     */
    @OnClick({R.id.tv_add_job_details, R.id.tv_rmj_exp, R.id.tv_rmj_salary, R.id.button_preview_mail, R.id.tv_rmj_more_options, R.id.tv_job_details, R.id.tv_rmj_exp_label, R.id.tv_rmj_salary_label})
    public void editMail(View v) {

        // Created on each click and handed to whichever picker opens, which reports back into
        // applyExperienceFilter or applySalaryFilter.
        FilterSelectionHandler filterSelectionHandler = new FilterSelectionHandler();

        switch (v.getId()) {
            case R.id.tv_rmj_more_options:
                // The panel's current visibility, not moreOptionsExpanded, decides the direction
                // of the toggle. The flag is then updated to match.
                if(llMoreOptions.getVisibility() == View.VISIBLE) {
                    moreOptionsExpanded = false;
                    llMoreOptions.setVisibility(View.GONE);
                    tvMoreOptions.setCompoundDrawablesWithIntrinsicBounds(plusIcon, null, null, null);
                } else {
                    moreOptionsExpanded = true;
                    llMoreOptions.setVisibility(View.VISIBLE);
                    tvMoreOptions.setCompoundDrawablesWithIntrinsicBounds(minusIcon, null, null, null);
                    // Scrolling happens only on expand, after the next layout pass has positioned
                    // the panel.
                    scrollToMoreOptions();
                }
                break;

            case R.id.tv_job_details:
            case R.id.tv_add_job_details:
                openJobDetails();
                break;

            case R.id.tv_rmj_exp_label:
            case R.id.tv_rmj_exp:
                // Created here so the picker callbacks always have an object to write into.
                if(previewRmj.filterCandidates == null) {
                    previewRmj.filterCandidates = new FilterCandidates();
                }

                // Minimum experience maps to index value plus one. "5" gives 6, "31" or non-digit
                // text gives 32, and empty gives 0.
                if (!TextUtils.isEmpty(previewRmj.filterCandidates.minExp)) {
                    int expIndex = Integer.parseInt("31");
                    if(TextUtils.isDigitsOnly(previewRmj.filterCandidates.minExp)) {
                        expIndex = Integer.parseInt(previewRmj.filterCandidates.minExp);
                    }
                    if(expIndex < 31) {
                        expIndex++;
                    } else {
                        expIndex = 32;
                    }
                    previewRmj.filterCandidates.minExpIndex = expIndex;
                } else {
                    previewRmj.filterCandidates.minExpIndex = 0;
                }

                // Maximum experience maps to the value itself, capped at 31. "9" gives 9, "50" or
                // non-digit text gives 31, and empty gives 32.
                if (!TextUtils.isEmpty(previewRmj.filterCandidates.maxExp)) {
                    int expIndex = Integer.parseInt("50");
                    if(TextUtils.isDigitsOnly(previewRmj.filterCandidates.maxExp)) {
                        expIndex = Integer.parseInt(previewRmj.filterCandidates.maxExp);
                    }
                    if(expIndex >= 31) {
                        expIndex = 31;
                    }
                    previewRmj.filterCandidates.maxExpIndex = expIndex;
                } else {
                    previewRmj.filterCandidates.maxExpIndex = 32;
                }

                Bundle expBundle = new Bundle();
                expBundle.putInt("MINIMUM_EXPERIENCE", previewRmj.filterCandidates.minExpIndex);
                expBundle.putInt("MAXIMUM_EXPERIENCE", previewRmj.filterCandidates.maxExpIndex);
                RmjExperiencePicker expPicker = new RmjExperiencePicker();
                expPicker.setListener(filterSelectionHandler);
                expPicker.setArguments(expBundle);
                startDialogfragment(expPicker);
                break;

            case R.id.tv_rmj_salary_label:
            case R.id.tv_rmj_salary:
                RmjSalaryPicker salPicker = new RmjSalaryPicker();
                salPicker.setListener(filterSelectionHandler);

                if(previewRmj.filterCandidates == null) {
                    previewRmj.filterCandidates = new FilterCandidates();
                }

                // If either end is missing, both are replaced with fresh Salary objects, so a lone
                // existing end is discarded too.
                if (previewRmj.filterCandidates.maxSalary == null || previewRmj.filterCandidates.minSalary == null) {
                    previewRmj.filterCandidates.maxSalary = new Salary();
                    previewRmj.filterCandidates.minSalary = new Salary();

                }

                // Indexes are recomputed only when a salary type is known. Otherwise the picker
                // receives whatever salIndex values the Salary objects already hold.
                if(!TextUtils.isEmpty(previewRmj.filterCandidates.salaryType)) {
                    if (getString(R.string.inr).equals(previewRmj.filterCandidates.salaryType)) {
                        setMinSalaryIndex(previewRmj.filterCandidates.minSalary.lacs);
                        setMaxSalaryIndex(previewRmj.filterCandidates.maxSalary.lacs);
                    } else {
                        setMinSalaryIndex(previewRmj.filterCandidates.minSalary.thousands);
                        setMaxSalaryIndex(previewRmj.filterCandidates.maxSalary.thousands);
                    }
                }

                Bundle salaryBundle = new Bundle();
                salaryBundle.putInt("MINIMUM_SALARY", previewRmj.filterCandidates.minSalary.salIndex);
                salaryBundle.putInt("MAXIMUM_SALARY", previewRmj.filterCandidates.maxSalary.salIndex);
                salaryBundle.putString("SALARY TYPE", previewRmj.filterCandidates.salaryType);
                salaryBundle.putBoolean("INCLUDE ZERO SALARY", previewRmj.filterCandidates.includeZeroSalary);
                salPicker.setArguments(salaryBundle);
                startDialogfragment(salPicker);
                break;

            case R.id.button_preview_mail:

                boolean isValid = false;
                // With more than one candidate id, the experience and salary filters become
                // mandatory as well.
                if(previewRmj.uniqueIds.size() > 1) {
                    isValid = validateForm(true);
                } else {
                    isValid = validateForm(false);
                }

                if (isValid) {
                    // The raw field text is stored; the trimming in validateForm applies only to
                    // its checks.
                    previewRmj.postRMJasPJ = cbSocialSharing.isChecked();
                    previewRmj.showApply = cbApply.isChecked();
                    previewRmj.subject = etAddSubject.getText().toString();
                    previewRmj.message = etAddMessage.getText().toString();
                    previewRmj.signature = etSignature.getText().toString();
                    previewRmj.fromEmail = etRecruiterSignature.getText().toString();

                    PreviewMailView preview = new PreviewMailView();
                    Bundle bundle = new Bundle();
                    // The preview receives previewRmj itself, including the filters and job
                    // details gathered earlier on this screen.
                    bundle.putSerializable("preview mail", previewRmj);
                    preview.setArguments(bundle);
                    startFragment(preview, "PreviewMail");
                }

                break;
        }
    }

    /**
     * Waits for the next global layout because the panel was just made visible and its position is
     * not final until layout runs.
     */
    private void scrollToMoreOptions() {
        final ViewTreeObserver observer = scrollView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener arrived in API 16, so older versions use the
                // earlier method name. Removing the listener makes the scroll run once.
                if (Build.VERSION.SDK_INT < 16) {
                    observer.removeGlobalOnLayoutListener(this);
                } else {
                    observer.removeOnGlobalLayoutListener(this);
                }

                // Scrolls so the options header sits at the top of the scroll view.
                scrollView.scrollTo(0, tvMoreOptions.getTop());
            }
        });
    }

    /**
     * Checks every field without stopping early, so all error labels update in one pass, and
     * returns false if any check fails. Limits apply to trimmed text: subject 1–200 characters,
     * message 1–2000, sender email 1–255 and accepted by AppUtils.isValidEmail, and signature
     * optional but at most 200.
     */
    private boolean validateForm(boolean validateExpSalary) {
        boolean isValid = true;
        String field = etAddSubject.getText().toString().trim();
        if (TextUtils.isEmpty(field)) {
            tvMailSubjectError.setText(R.string.empty_field_error);
            tvMailSubjectError.setVisibility(View.VISIBLE);
            isValid = false;
        } else if(field.length() <= 200) {
            tvMailSubjectError.setVisibility(View.GONE);
        } else {
            tvMailSubjectError.setText(R.string.subject_limit_error);
            tvMailSubjectError.setVisibility(View.VISIBLE);
            isValid = false;
        }

        field = etAddMessage.getText().toString().trim();
        if (TextUtils.isEmpty(field)) {
            tvAddMessageError.setText(R.string.empty_field_error);
            tvAddMessageError.setVisibility(View.VISIBLE);
            isValid = false;
        } else if(field.length() <= 2000) {
            tvAddMessageError.setVisibility(View.GONE);
        } else {
            tvAddMessageError.setText(R.string.message_limit_error);
            tvAddMessageError.setVisibility(View.VISIBLE);
            isValid = false;
        }

        field = etRecruiterSignature.getText().toString().trim();
        if (TextUtils.isEmpty(field)) {
            tvRPUserError.setText(R.string.empty_field_error);
            tvRPUserError.setVisibility(View.VISIBLE);
            isValid = false;
        } else if(field.length() <= 255) {
            // The email format is checked only after the length check passes, so an over-long
            // value shows the length error instead.
            if(!AppUtils.isValidEmail(field)) {
                tvRPUserError.setText(R.string.enter_valid_email);
                tvRPUserError.setVisibility(View.VISIBLE);
                isValid = false;
            } else {
                tvRPUserError.setVisibility(View.GONE);
            }

        } else {
            tvRPUserError.setText(R.string.rp_user_char_limit_error);
            tvRPUserError.setVisibility(View.VISIBLE);
            isValid = false;
        }

        // An empty signature is allowed. Only the upper limit is checked.
        if (etSignature.getText().toString().trim().length() > 200) {
            tvAddSignatureError.setText(R.string.signature_char_limit_error);
            tvAddSignatureError.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            tvAddSignatureError.setVisibility(View.GONE);
        }

        // The range check also shows its own error labels, so passing false leaves the experience
        // and salary errors untouched.
        if(validateExpSalary) {
            if (!validateExpAndSalary()) {
                isValid = false;
            }
        }


        return isValid;
    }

    /**
     * Counts up to three filled job-detail groups in rmjData: experience if either end is set,
     * salary if either end formats to something other than "Not Added", and location if the list
     * is non-empty. Returns 0 when no summary exists.
     */
    private int countFilledFields() {
        int count = 0;
        if(rmjData.rmjJobSummary != null) {

            if(!TextUtils.isEmpty(rmjData.rmjJobSummary.minExp) || !TextUtils.isEmpty(rmjData.rmjJobSummary.maxExp)) {
                count++;
            }

            String minSal = "Not Added";
            String maxSal = "Not Added";

            if(rmjData.rmjJobSummary.minSalary != null) {
                // Side effect: sets both salary types in rmjData to "INR" before formatting, so
                // the stored summary is changed too.
                rmjData.rmjJobSummary.minSalary.type = "INR";
                minSal = AppUtils.formatSalary(getActivity(), rmjData.rmjJobSummary.minSalary);
            }

            if(rmjData.rmjJobSummary.maxSalary != null) {
                rmjData.rmjJobSummary.maxSalary.type = "INR";
                maxSal = AppUtils.formatSalary(getActivity(), rmjData.rmjJobSummary.maxSalary);
            }

            // Either end being formatted is enough to count salary once.
            if(!"Not Added".equals(maxSal) || !"Not Added".equals(minSal)) {
                count++;
            }

            if(rmjData.rmjJobSummary.location != null && rmjData.rmjJobSummary.location.size() > 0) {
                count++;
            }

        }

        return count;
    }

    /**
     * Enforces per-field length limits while typing, using the trimmed text. Subject and signature
     * allow 200 characters, the message 2000, and the sender email 255. One past the limit shows
     * the error; anything longer is cut back.
     */
    private class FieldLimitWatcher implements TextWatcher {

        private View view;

        public FieldLimitWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            switch (view.getId()) {
                case R.id.et_add_mail_subject:
                    // Trimmed length is used, so trailing spaces beyond the limit do not trigger
                    // the error.
                    int chCount = s.toString().trim().length();
                    // When a watched field is cleared, its error label is left as it was, since
                    // only counts from 1 to the limit hide it.
                    String subject = s.toString().trim();

                    if(chCount > 0 && chCount <= 200) {
                        tvMailSubjectError.setVisibility(View.GONE);
                    }
                    // setText re-enters this watcher with the shortened text, so the cut repeats
                    // one character at a time. Example: pasting 205 characters gives 204, then 203
                    // and 202, and stops at 201, where the branch below shows the error. The new
                    // text is the trimmed string, so surrounding spaces are dropped too.
                    if(chCount > 201) {
                        etAddSubject.setText(subject.substring(0,chCount - 1));
                    } else if(chCount > 200) {
                        etAddSubject.setSelection(chCount);
                        tvMailSubjectError.setText(R.string.subject_limit_error);
                        tvMailSubjectError.setVisibility(View.VISIBLE);
                    }
                    break;

                case R.id.et_add_message:

                    chCount = s.toString().trim().length();
                    String message = s.toString().trim();

                    if(chCount > 0 && chCount <= 2000) {
                        tvAddMessageError.setVisibility(View.GONE);
                    }
                    if(chCount > 2001) {
                        etAddMessage.setText(message.substring(0,chCount - 1));
                    } else if(chCount > 2000) {
                        etAddMessage.setSelection(chCount);
                        tvAddMessageError.setText(R.string.message_limit_error);
                        tvAddMessageError.setVisibility(View.VISIBLE);
                    }
                    break;

                case R.id.et_rmj_add_sign:

                    chCount = s.toString().trim().length();
                    String signature = s.toString().trim();

                    if(chCount > 0 && chCount <= 200) {
                        tvAddSignatureError.setVisibility(View.GONE);
                    }
                    if(chCount > 201) {
                        etSignature.setText(signature.substring(0,chCount - 1));
                    } else if(chCount > 200) {
                        etSignature.setSelection(chCount);
                        tvAddSignatureError.setText(R.string.signature_char_limit_error);
                        tvAddSignatureError.setVisibility(View.VISIBLE);
                    }
                    break;

                case R.id.et_rmj_recruiter_profile:

                    chCount = s.toString().trim().length();
                    String rpUser = s.toString().trim();

                    if(chCount > 0 && chCount <= 255) {
                        tvRPUserError.setVisibility(View.GONE);
                    }
                    if(chCount > 256) {
                        etRecruiterSignature.setText(rpUser.substring(0,chCount - 1));
                    } else if(chCount > 255) {
                        etRecruiterSignature.setSelection(chCount);
                        tvRPUserError.setText(R.string.rp_user_char_limit_error);
                        tvRPUserError.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Unbinds first, then retints the two toggle icons to white.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(unbinder != null) {
            unbinder.unbind();
        }
        // The icons were built in setupViews, which runs on every view creation, so they are
        // non-null whenever a view is destroyed.
        plusIcon.setColorFilter(ContextCompat.getColor(getActivity(), android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        minusIcon.setColorFilter(ContextCompat.getColor(getActivity(), android.R.color.white), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public String getScreenName() {
        // Constant name this screen reports through BaseFragment's getScreenName.
        return "FillRMJTemplate";
    }
}
