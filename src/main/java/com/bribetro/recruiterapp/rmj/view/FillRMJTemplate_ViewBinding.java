/*
 * Binds the views of a FillRMJTemplate screen to that object's fields and sends clicks on eight of
 * them to its editMail method. The constructor looks up each view by id in the given root and
 * keeps every clicked view in a private field. If a view is absent or of the wrong type, the
 * lookup fails at once with an exception that names the field. unbind may run only once. It clears
 * the target's view fields and detaches the listeners from the stored views, so the binding no
 * longer holds the screen.
 */
package com.bribetro.recruiterapp.rmj.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class FillRMJTemplate_ViewBinding implements Unbinder {
  /**
   * The screen whose fields are filled. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private FillRMJTemplate target;

  /**
   * Views that carry click listeners are kept here, apart from the target's fields. This lets
   * unbind detach the listeners even from views that have no target field, such as the preview
   * button.
   */
  private View viewMoreOptions;

  private View viewAddJobDetails;

  private View viewRMJExp;

  private View viewRMJSalary;

  private View viewJobDetails;

  private View viewRMJSalaryLabel;

  private View viewRMJExpLabel;

  private View viewPreviewMail;

  /**
   * Every lookup runs against source, so source must be the inflated root of the screen's layout.
   * A missing id throws here instead of leaving a null field to fail later.
   */
  public FillRMJTemplate_ViewBinding(final FillRMJTemplate target, View source) {
    this.target = target;

    View view;
    target.llMoreOptions = Utils.findRequiredViewAsType(source, R.id.ll_rmj_more_options, "field 'llMoreOptions'", LinearLayout.class);
    // A view that is both a field and a click source is fetched once untyped and then cast. The
    // same instance therefore gets the field, the private reference and the listener.
    view = Utils.findRequiredView(source, R.id.tv_rmj_more_options, "field 'tvMoreOptions' and method 'editMail'");
    target.tvMoreOptions = Utils.castView(view, R.id.tv_rmj_more_options, "field 'tvMoreOptions'", TextView.class);
    viewMoreOptions = view;
    // The debouncing listener keeps rapid repeated taps from calling editMail several times.
    // editMail receives the clicked view, so it must tell the eight sources apart by the view it
    // gets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editMail(p0);
      }
    });
    // Plain fields are only looked up and cast. No listener is attached to them, so no private
    // reference is kept.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView_rmj_fill, "field 'scrollView'", ScrollView.class);
    target.etAddSubject = Utils.findRequiredViewAsType(source, R.id.et_add_mail_subject, "field 'etAddSubject'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_add_job_details, "field 'tvAddJobDetails' and method 'editMail'");
    target.tvAddJobDetails = Utils.castView(view, R.id.tv_add_job_details, "field 'tvAddJobDetails'", TextView.class);
    viewAddJobDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editMail(p0);
      }
    });
    target.etAddMessage = Utils.findRequiredViewAsType(source, R.id.et_add_message, "field 'etAddMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_rmj_exp, "field 'tvRMJExp' and method 'editMail'");
    target.tvRMJExp = Utils.castView(view, R.id.tv_rmj_exp, "field 'tvRMJExp'", TextView.class);
    viewRMJExp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editMail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rmj_salary, "field 'tvRMJSalary' and method 'editMail'");
    target.tvRMJSalary = Utils.castView(view, R.id.tv_rmj_salary, "field 'tvRMJSalary'", TextView.class);
    viewRMJSalary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editMail(p0);
      }
    });
    target.etSignature = Utils.findRequiredViewAsType(source, R.id.et_rmj_add_sign, "field 'etSignature'", EditText.class);
    target.etRecruiterSignature = Utils.findRequiredViewAsType(source, R.id.et_rmj_recruiter_profile, "field 'etRecruiterSignature'", EditText.class);
    target.tvMailSubject = Utils.findRequiredViewAsType(source, R.id.tv_mail_subject, "field 'tvMailSubject'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_job_details, "field 'tvJobDetails' and method 'editMail'");
    target.tvJobDetails = Utils.castView(view, R.id.tv_job_details, "field 'tvJobDetails'", TextView.class);
    viewJobDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editMail(p0);
      }
    });
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvSignatureTitle = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignatureTitle'", TextView.class);
    target.tvRPUser = Utils.findRequiredViewAsType(source, R.id.tv_rp_user, "field 'tvRPUser'", TextView.class);
    // Both the labels and the values for salary and experience are click sources, so tapping
    // either text reaches editMail.
    view = Utils.findRequiredView(source, R.id.tv_rmj_salary_label, "field 'tvRMJSalaryLabel' and method 'editMail'");
    target.tvRMJSalaryLabel = Utils.castView(view, R.id.tv_rmj_salary_label, "field 'tvRMJSalaryLabel'", TextView.class);
    viewRMJSalaryLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editMail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rmj_exp_label, "field 'tvRMJExpLabel' and method 'editMail'");
    target.tvRMJExpLabel = Utils.castView(view, R.id.tv_rmj_exp_label, "field 'tvRMJExpLabel'", TextView.class);
    viewRMJExpLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editMail(p0);
      }
    });
    // The checkboxes and the error TextViews are only bound here. Nothing in the binding shows,
    // hides or checks them.
    target.cbApply = Utils.findRequiredViewAsType(source, R.id.checkbox_send_apply_button, "field 'cbApply'", CheckBox.class);
    target.cbSocialSharing = Utils.findRequiredViewAsType(source, R.id.checkbox_enable_social_sharing, "field 'cbSocialSharing'", CheckBox.class);
    target.tvMailSubjectError = Utils.findRequiredViewAsType(source, R.id.tv_mail_subject_error, "field 'tvMailSubjectError'", TextView.class);
    target.tvAddMessageError = Utils.findRequiredViewAsType(source, R.id.tv_add_message_error, "field 'tvAddMessageError'", TextView.class);
    target.tvExpError = Utils.findRequiredViewAsType(source, R.id.tv_rmj_exp_error, "field 'tvExpError'", TextView.class);
    target.tvSalaryError = Utils.findRequiredViewAsType(source, R.id.tv_rmj_salary_error, "field 'tvSalaryError'", TextView.class);
    target.tvAddSignatureError = Utils.findRequiredViewAsType(source, R.id.tv_rmj_add_sign_error, "field 'tvAddSignatureError'", TextView.class);
    target.tvRPUserError = Utils.findRequiredViewAsType(source, R.id.tv_rmj_rp_error, "field 'tvRPUserError'", TextView.class);
    // The preview button has no target field, only a click handler. This private reference is the
    // only handle unbind has on it.
    view = Utils.findRequiredView(source, R.id.button_preview_mail, "method 'editMail'");
    viewPreviewMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editMail(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first. A repeated unbind then fails
    // fast with IllegalStateException instead of clearing twice.
    FillRMJTemplate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the screen's views be collected once the binding is dropped.
    // Any use of these fields after unbind finds null.
    target.llMoreOptions = null;
    target.tvMoreOptions = null;
    target.scrollView = null;
    target.etAddSubject = null;
    target.tvAddJobDetails = null;
    target.etAddMessage = null;
    target.tvRMJExp = null;
    target.tvRMJSalary = null;
    target.etSignature = null;
    target.etRecruiterSignature = null;
    target.tvMailSubject = null;
    target.tvJobDetails = null;
    target.tvMessage = null;
    target.tvSignatureTitle = null;
    target.tvRPUser = null;
    target.tvRMJSalaryLabel = null;
    target.tvRMJExpLabel = null;
    target.cbApply = null;
    target.cbSocialSharing = null;
    target.tvMailSubjectError = null;
    target.tvAddMessageError = null;
    target.tvExpError = null;
    target.tvSalaryError = null;
    target.tvAddSignatureError = null;
    target.tvRPUserError = null;

    // Listeners are removed before the private references are dropped. Otherwise the views would
    // keep the anonymous listeners, and each listener captures the target.
    viewMoreOptions.setOnClickListener(null);
    viewMoreOptions = null;
    viewAddJobDetails.setOnClickListener(null);
    viewAddJobDetails = null;
    viewRMJExp.setOnClickListener(null);
    viewRMJExp = null;
    viewRMJSalary.setOnClickListener(null);
    viewRMJSalary = null;
    viewJobDetails.setOnClickListener(null);
    viewJobDetails = null;
    viewRMJSalaryLabel.setOnClickListener(null);
    viewRMJSalaryLabel = null;
    viewRMJExpLabel.setOnClickListener(null);
    viewRMJExpLabel = null;
    viewPreviewMail.setOnClickListener(null);
    viewPreviewMail = null;
  }
}
