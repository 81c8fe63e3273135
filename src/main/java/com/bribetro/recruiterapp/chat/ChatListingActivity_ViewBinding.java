/*
 * Assigns the activity's toolbar field from the layout and clears it on unbind. It fails with
 * IllegalStateException if R.id.toolbar is absent or is not a Toolbar.
 */
package com.bribetro.recruiterapp.chat;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class ChatListingActivity_ViewBinding implements Unbinder {
  private ChatListingActivity target;

  public ChatListingActivity_ViewBinding(ChatListingActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  /**
   * Nulling target first makes a second unbind throw instead of silently repeating.
   */
  @Override
  public void unbind() {
    ChatListingActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
  }
}
