/*
 * Generated ButterKnife binding for TmpViewforcv: it finds the addcvid view and sends its clicks,
 * through a debouncing listener, to the fragment's addComment.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class TmpViewforcv_ViewBinding implements Unbinder {
  private TmpViewforcv target;

  private View addCommentButton;

  public TmpViewforcv_ViewBinding(final TmpViewforcv target, View source) {
    this.target = target;

    View view;
    addCommentButton = view = Utils.findRequiredView(source, R.id.addcvid, "method 'addComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
          target.addComment(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The anonymous listener captured the constructor's target parameter, so the listener must be
    // removed; nulling the field alone would leave the fragment reachable from the view.
    addCommentButton.setOnClickListener(null);
    addCommentButton = null;
  }
}
