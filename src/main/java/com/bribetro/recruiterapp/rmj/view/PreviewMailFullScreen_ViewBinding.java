/*
 * Binds the WebView, back link and send button of a PreviewMailFullScreen and sends clicks on the
 * latter two to its sendRMJ method, which branches on the clicked view's id. A missing or mistyped
 * view makes the constructor throw. unbind may run once: it clears the target's three fields and
 * removes both listeners.
 */
package com.bribetro.recruiterapp.rmj.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class PreviewMailFullScreen_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second call throws IllegalStateException.
   */
  private PreviewMailFullScreen target;

  /**
   * Kept so that unbind can detach the listeners, which capture the target.
   */
  private View viewBackPreview;

  private View viewSendMail;

  public PreviewMailFullScreen_ViewBinding(final PreviewMailFullScreen target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_preview_mail, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_back_preview, "field 'tvBackPreview' and method 'sendRMJ'");
    target.tvBackPreview = Utils.castView(view, R.id.tv_back_preview, "field 'tvBackPreview'", TextView.class);
    viewBackPreview = view;
    // Both listeners call the same sendRMJ and pass the tapped view, so the id switch there
    // decides what happens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendRMJ(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_send_mail, "field 'buttonSendMail' and method 'sendRMJ'");
    target.buttonSendMail = Utils.castView(view, R.id.button_send_mail, "field 'buttonSendMail'", Button.class);
    viewSendMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendRMJ(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PreviewMailFullScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tvBackPreview = null;
    target.buttonSendMail = null;

    // Removing the listeners keeps the views from holding the target through the anonymous
    // listener classes.
    viewBackPreview.setOnClickListener(null);
    viewBackPreview = null;
    viewSendMail.setOnClickListener(null);
    viewSendMail = null;
  }
}
