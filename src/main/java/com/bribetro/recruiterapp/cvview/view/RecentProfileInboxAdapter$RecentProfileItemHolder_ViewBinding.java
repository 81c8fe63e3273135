/*
 * Generated ButterKnife binding for RecentProfileItemHolder. ButterKnife.bind reaches this
 * constructor from the holder's constructor; it finds each row view by id and stores it in the
 * holder's package-private fields. unbind clears those fields again. The quoted strings name the
 * field in the exception thrown when a view is missing or has the wrong type.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.widgets.CircularImageView;

public class RecentProfileInboxAdapter$RecentProfileItemHolder_ViewBinding implements Unbinder {
  private RecentProfileInboxAdapter.RecentProfileItemHolder target;

  public RecentProfileInboxAdapter$RecentProfileItemHolder_ViewBinding(RecentProfileInboxAdapter.RecentProfileItemHolder target,
      View source) {
    this.target = target;

    target.tvRecentProfilePic = Utils.findRequiredViewAsType(source, R.id.iv_rp_pic, "field 'tvRecentProfilePic'", CircularImageView.class);
    target.tvRecentProfileName = Utils.findRequiredViewAsType(source, R.id.tv_rp_name, "field 'tvRecentProfileName'", TextView.class);
    target.tvRecentProfilePost = Utils.findRequiredViewAsType(source, R.id.tv_rp_post, "field 'tvRecentProfilePost'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvCalltime = Utils.findRequiredViewAsType(source, R.id.tv_call_time, "field 'tvCalltime'", TextView.class);
    target.ivCall = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'ivCall'", ImageView.class);
    // rpItem is kept as a plain View, so no type check applies to it.
    target.rpItem = Utils.findRequiredView(source, R.id.rl_rp_item, "field 'rpItem'");
  }

  @Override
  public void unbind() {
    RecentProfileInboxAdapter.RecentProfileItemHolder target = this.target;
    // Unbinding works only once: the target reference is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecentProfilePic = null;
    target.tvRecentProfileName = null;
    target.tvRecentProfilePost = null;
    target.tvDate = null;
    target.tvCalltime = null;
    target.ivCall = null;
    target.rpItem = null;
  }
}
