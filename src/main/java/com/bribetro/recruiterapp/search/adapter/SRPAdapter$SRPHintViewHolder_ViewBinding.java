/*
 * Binds the hint row's extra views onto an SRPAdapter.SRPHintViewHolder and clears them again. The
 * constructor calls super first, so the profile-card views are found before the four hint views.
 * unbind nulls these four fields before super.unbind, and a second call throws
 * IllegalStateException because target8 is already null.
 */
package com.bribetro.recruiterapp.search.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class SRPAdapter$SRPHintViewHolder_ViewBinding extends SRPAdapter$SRPViewHolder_ViewBinding {
  private SRPAdapter.SRPHintViewHolder target8;

  public SRPAdapter$SRPHintViewHolder_ViewBinding(SRPAdapter.SRPHintViewHolder target8, View view) {
    super(target8, view);
    this.target8 = target8;

    target8.rectanleHint = Utils.findRequiredViewAsType(view, R.id.rectanleHint, "field 'rectanleHint'", RelativeLayout.class);
    target8.hintLayout = Utils.findRequiredViewAsType(view, R.id.hintLayout, "field 'hintLayout'", RelativeLayout.class);
    target8.textGotit = Utils.findRequiredViewAsType(view, R.id.text_gotit, "field 'textGotit'", TextView.class);
    // The holder declares its own srpEducationForOnlineUsers, so this sets that field while the
    // parent binding sets the parent's field of the same name from the same id.
    target8.srpEducationForOnlineUsers = Utils.findRequiredViewAsType(view, R.id.srpEducationForOnlineUsers, "field 'srpEducationForOnlineUsers'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SRPAdapter.SRPHintViewHolder target8 = this.target8;
    if (target8 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target8 = null;

    target8.rectanleHint = null;
    target8.hintLayout = null;
    target8.textGotit = null;
    target8.srpEducationForOnlineUsers = null;

    super.unbind();
  }
}
