/*
 * Connects MailMessage's layout views to its click handlers. Four SMS views call launchMessage,
 * four mail views call launchMail, and the optional toolbar back view calls exitMail. The
 * constructor looks up each view, keeps a reference to it and sets a debounced listener. unbind
 * removes each listener and drops the references so the fragment and views can be released. It
 * must be called only once, because a second call throws.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class MailMessage_ViewBinding implements Unbinder {
  private MailMessage target;

  private View viewIvSms;

  private View viewTvSmsDesc;

  private View viewTvSmsHeader;

  private View viewLlMsgContainer;

  private View viewIvMail;

  private View viewTvMailHeader;

  private View viewTvMailDesc;

  private View viewMailMsgBottmHeader;

  private View viewIvCustomToolbarBack;

  public MailMessage_ViewBinding(final MailMessage target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout; the text names the handler in
    // that failure message.
    view = Utils.findRequiredView(source, R.id.iv_sms, "method 'launchMessage'");
    viewIvSms = view;
    // ButterKnife's debouncing listener ignores a click that arrives while a previous click is
    // still being handled, so rapid taps do not start two intents.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.launchMessage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sms_desc, "method 'launchMessage'");
    viewTvSmsDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.launchMessage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sms_header, "method 'launchMessage'");
    viewTvSmsHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.launchMessage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_msg_container, "method 'launchMessage'");
    viewLlMsgContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.launchMessage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mail, "method 'launchMail'");
    viewIvMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.launchMail(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mail_header, "method 'launchMail'");
    viewTvMailHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.launchMail(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mail_desc, "method 'launchMail'");
    viewTvMailDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.launchMail(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_msg_bottm_header, "method 'launchMail'");
    viewMailMsgBottmHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.launchMail(v);
      }
    });
    // The back view is looked up with plain findViewById and may be missing, which matches the
    // @Optional handler; no listener is set when it is null.
    view = source.findViewById(R.id.iv_custom_toolbar_back);
    if (view != null) {
      viewIvCustomToolbarBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.exitMail();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // A null target marks bindings already cleared, so a repeated unbind throws instead of failing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewIvSms.setOnClickListener(null);
    viewIvSms = null;
    viewTvSmsDesc.setOnClickListener(null);
    viewTvSmsDesc = null;
    viewTvSmsHeader.setOnClickListener(null);
    viewTvSmsHeader = null;
    viewLlMsgContainer.setOnClickListener(null);
    viewLlMsgContainer = null;
    viewIvMail.setOnClickListener(null);
    viewIvMail = null;
    viewTvMailHeader.setOnClickListener(null);
    viewTvMailHeader = null;
    viewTvMailDesc.setOnClickListener(null);
    viewTvMailDesc = null;
    viewMailMsgBottmHeader.setOnClickListener(null);
    viewMailMsgBottmHeader = null;
    // The back view is cleared only if it was found during binding.
    if (viewIvCustomToolbarBack != null) {
      viewIvCustomToolbarBack.setOnClickListener(null);
      viewIvCustomToolbarBack = null;
    }
  }
}
