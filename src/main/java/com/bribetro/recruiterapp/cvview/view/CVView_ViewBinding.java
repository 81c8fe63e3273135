/*
 * Binds CVView's two post-call answer views to postCallInvokeApi with ButterKnife debouncing click
 * listeners, then clears those listeners and references in unbind.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class CVView_ViewBinding implements Unbinder {
  /**
   * Kept until unbind. A null value marks the bindings as already cleared.
   */
  private CVView target;
  private View yesSpokeView;
  private View noSpokeView;

  public CVView_ViewBinding(CVView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the source view. The quoted text names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_yes_spoke, "method 'postCallInvokeApi'");
    yesSpokeView = view;
    // The debouncing listener drops rapid repeat taps, so the prompt handler runs once per burst
    // of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postCallInvokeApi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_spoke, "method 'postCallInvokeApi'");
    noSpokeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postCallInvokeApi(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the fragment.
    yesSpokeView.setOnClickListener(null);
    yesSpokeView = null;
    noSpokeView.setOnClickListener(null);
    noSpokeView = null;
  }
}
