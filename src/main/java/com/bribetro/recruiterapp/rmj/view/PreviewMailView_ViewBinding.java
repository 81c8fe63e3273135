/*
 * Binds the count, subject, WebView, preview card and send button of a PreviewMailView and sends
 * clicks on the send button and the zoom icon to its sendRMJ method. The constructor throws if any
 * id is missing from the given root. unbind may run once: it nulls the target's fields and
 * detaches both listeners. PreviewMailView checks the nulled fields before updating widgets from a
 * late response.
 */
package com.bribetro.recruiterapp.rmj.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class PreviewMailView_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second call throws IllegalStateException.
   */
  private PreviewMailView target;

  private View viewSendMail;

  /**
   * The zoom icon has no target field, so this reference is the only way unbind reaches its
   * listener.
   */
  private View viewZoomWebView;

  public PreviewMailView_ViewBinding(final PreviewMailView target, View source) {
    this.target = target;

    View view;
    target.tvMatchingCandidates = Utils.findRequiredViewAsType(source, R.id.tv_matching_candidates, "field 'tvMatchingCandidates'", TextView.class);
    target.tvMailSubject = Utils.findRequiredViewAsType(source, R.id.tv_mail_subject, "field 'tvMailSubject'", TextView.class);
    target.webViewPreviewMail = Utils.findRequiredViewAsType(source, R.id.webview_preview_mail, "field 'webViewPreviewMail'", WebView.class);
    target.cardViewPreview = Utils.findRequiredViewAsType(source, R.id.card_web_view, "field 'cardViewPreview'", CardView.class);
    view = Utils.findRequiredView(source, R.id.button_send_mail, "field 'buttonSendMail' and method 'sendRMJ'");
    target.buttonSendMail = Utils.castView(view, R.id.button_send_mail, "field 'buttonSendMail'", Button.class);
    viewSendMail = view;
    // Both click sources call sendRMJ with the tapped view, and sendRMJ branches on that view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendRMJ(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zoom_web_view, "method 'sendRMJ'");
    viewZoomWebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendRMJ(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PreviewMailView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, tvMatchingCandidates is null. The preview callback tests exactly that to skip
    // widget updates.
    target.tvMatchingCandidates = null;
    target.tvMailSubject = null;
    target.webViewPreviewMail = null;
    target.cardViewPreview = null;
    target.buttonSendMail = null;

    viewSendMail.setOnClickListener(null);
    viewSendMail = null;
    viewZoomWebView.setOnClickListener(null);
    viewZoomWebView = null;
  }
}
