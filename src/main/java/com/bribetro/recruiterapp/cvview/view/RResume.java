/*
 * Shows a dialog at the top of the screen for reporting a resume. Reasons from a string array are
 * listed with checkboxes. Each tap toggles a 1-based reason number in the adapter's
 * selectedReasons set, and reason 7 also shows a free-text field. reportResume requires at least
 * one reason and non-empty text when 7 is chosen. It then packs the selection and "cvid" into a
 * ReportResume and sends request 8 with a progress dialog. On success the dialog closes and the
 * host activity shows a message.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseDialogFragment;
import com.bribetro.recruiterapp.cvview.vo.ReportResume;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.util.AppUtils;

import java.util.HashSet;

/**
 * A dialog resume report fragment
 */
public class RResume extends BaseDialogFragment {

    /**
     * Holds the selection state that both the list click handler and reportResume read.
     */
    private ReasonAdapter reasonAdapter;


    @OnClick(R.id.bt_report_cancel)
    public void dismis() {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog is moved to the top and offset by the host toolbar's height. The title
        // feature is requested here, before the inflated layout becomes the dialog content,
        // because Android rejects feature requests after content is set.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        wlp.y = getActivity().findViewById(R.id.toolbar).getHeight();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setAttributes(wlp);
        dialog.setTitle(getText(R.string.report_resume_header));
        AnalyticsTracker.logScreenView("ReportResumeScreen", getActivity());
        return inflater.inflate(R.layout.r_resume, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ListView reasonList = (ListView) view.findViewById(R.id.l_report_resume);
        // The -1 layout id is never used, because getView inflates its own row and getCount and
        // getItem read the array directly.
        reasonAdapter = new ReasonAdapter(getActivity(), -1, getResources().getStringArray(R.array.report_resume));
        reasonList.setAdapter(reasonAdapter);
        reasonList.setItemsCanFocus(true);
        reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // HashSet.add returns false for a number already present, so a second tap removes
                // it; tapping position 2 adds 3, and tapping it again removes 3.
                boolean isReportTypeAdded = reasonAdapter.selectedReasons.add(position + 1);
                if (!isReportTypeAdded) {
                    reasonAdapter.selectedReasons.remove(position + 1);
                }
                reasonAdapter.notifyDataSetChanged();
                // Position 6 is reason 7; the text field appears when it is selected and hides
                // when it is deselected.
                if (position == 6) {
                    setOtherReasonVisible(isReportTypeAdded);
                }
            }
        });
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Needs the fragment's view to exist, so it is only called from list clicks.
     */
    private void setOtherReasonVisible(boolean isVisible) {
        EditText otherReason = (EditText) getView().findViewById(R.id.ed_other_reason);
        otherReason.setVisibility((isVisible) ? View.VISIBLE : View.GONE);
        if (isVisible) {
            otherReason.requestFocus();
        }
    }

    private class ReasonAdapter extends ArrayAdapter<String> {
        private String[] reasonTexts;
        private Drawable checkBoxDrawable;
        /**
         * Stores 1-based reason numbers; reportResume hands this same set to
         * ReportResume.resumeFeedback.
         */
        private HashSet<Integer> selectedReasons;
        private float smallTextSize, mediumTextSize;
        private int textColor, disabledColor;

        public ReasonAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
            selectedReasons = new HashSet<>();
            reasonTexts = objects;
            checkBoxDrawable = AppUtils.getTintedDrawable(getResources().getColor(R.color.checkbox_border_color), R.drawable.check_box, context);
            disabledColor = context.getResources().getColor(android.R.color.darker_gray);
            textColor = context.getResources().getColor(R.color.color_lt_black);
            smallTextSize = context.getResources().getDimension(R.dimen.text_small);
            mediumTextSize = context.getResources().getDimension(R.dimen.text_medium);
        }

        @Override
        public int getCount() {
            return reasonTexts.length;
        }

        @Override
        public String getItem(int position) {
            return reasonTexts[position];
        }

        /**
         * Rows are recycled through a ViewHolder. The colour and size are reset on every call
         * because a recycled row may still carry the small grey style of a selected position 6.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.rresume_row, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.tv_report_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setTextColor(textColor);
            String reason = getItem(position);
            holder.label.setText(reason);
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumTextSize);
            // A selected row gets the checked icon, and selected position 6 also shrinks and greys
            // its label; unselected rows use the tinted empty checkbox.
            if (selectedReasons.contains(position + 1)) {
                if (position == 6) {
                    holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
                    holder.label.setTextColor(disabledColor);
                }
                holder.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box_selected, 0, 0, 0);
            } else {
                holder.label.setCompoundDrawablesWithIntrinsicBounds(checkBoxDrawable, null, null, null);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView label;
        }
    }

    @OnClick(R.id.bt_report_resume)
    public void reportResume() {
        // With nothing selected, an error is shown and no request is sent.
        if (reasonAdapter.selectedReasons.size() == 0) {
            showError(getText(R.string.report_resume_error).toString());
            return;
        }
        final ReportResume reportResume = new ReportResume();
        reportResume.cvid = getArguments().getString("cvid");
        // The other-reason text is read even when reason 7 is not selected, and it is sent as
        // typed.
        reportResume.other = ((EditText) getView().findViewById(R.id.ed_other_reason)).getText().toString();
        reportResume.resumeFeedback = reasonAdapter.selectedReasons;
        // Reason 7 requires non-empty text; other selections send immediately.
        if (reasonAdapter.selectedReasons.contains(7)) {
            if (!TextUtils.isEmpty(reportResume.other)) {
                sendReport(reportResume);
            } else {
                showError(getString(R.string.other_reason));
            }
        } else {
            sendReport(reportResume);
        }
    }

    private void sendReport(ReportResume reportResume) {
        // The indeterminate progress dialog is shown at once, and onServiceBegin shows it again
        // for request code 8.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getText(R.string.report_resume_loading), true);
        RequestFactory.createRequest(getActivity(), 8, new ServiceListener() {
            @Override
            public void onServiceEnd(Object object, int requestCode, Object... headers) {
                progressDialog.dismiss();
                // After closing both dialogs, the success message is routed through the host
                // activity, which must be a CVViewContainer for the cast to succeed.
                dismiss();
                ((CVViewContainer) getActivity()).showError(getText(R.string.report_resume_success_message).toString(), false);
            }

            @Override
            public void onRequestError(ErrorResult errorResult, int requestCode) {
                // On error the report dialog stays open with the selection kept, so the user can
                // retry.
                showError(errorResult.message);
                progressDialog.dismiss();
            }

            @Override
            public void onServiceBegin(int requestCode) {
                if (requestCode == 8) {
                    progressDialog.show();
                }
            }
        }).send(reportResume);
    }
}
