/*
 * Connects a ChatListAdapter.ViewHolder's fields to the views of one inflated row. The constructor
 * looks up each required view by id inside the source view and stores it in the matching holder
 * field, and unbind sets the same fields back to null. Each instance serves one holder, and unbind
 * may run only once for it.
 */
package com.bribetro.recruiterapp.chat.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class ChatListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatListAdapter.ViewHolder target;

  public ChatListAdapter$ViewHolder_ViewBinding(ChatListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredView throws when the id is absent from source; the quoted string only
    // names the field in that error message.
    target.conversation_tuple_container = Utils.findRequiredView(source, R.id.conversation_tuple_container, "field 'conversation_tuple_container'");
    // findRequiredViewAsType also casts the found view to the given class, so a layout view of
    // another type fails here rather than later.
    target.conversation_tuple_iv = Utils.findRequiredViewAsType(source, R.id.conversation_tuple_iv, "field 'conversation_tuple_iv'", ImageView.class);
    target.conversation_tuple_participant_tv = Utils.findRequiredViewAsType(source, R.id.conversation_tuple_participant_tv, "field 'conversation_tuple_participant_tv'", TextView.class);
    target.conversation_tuple_org_tv = Utils.findRequiredViewAsType(source, R.id.conversation_tuple_org_tv, "field 'conversation_tuple_org_tv'", TextView.class);
    target.conversation_tuple_msg_tv = Utils.findRequiredViewAsType(source, R.id.conversation_tuple_msg_tv, "field 'conversation_tuple_msg_tv'", TextView.class);
    target.conversation_tuple_status_tv = Utils.findRequiredViewAsType(source, R.id.conversation_tuple_status_tv, "field 'conversation_tuple_status_tv'", TextView.class);
    target.conversation_tuple_status_unread_tv = Utils.findRequiredViewAsType(source, R.id.conversation_tuple_status_unread_tv, "field 'conversation_tuple_status_unread_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatListAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding is cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the holder is marked cleared even
    // while the fields below are still being reset.
    this.target = null;

    target.conversation_tuple_container = null;
    target.conversation_tuple_iv = null;
    target.conversation_tuple_participant_tv = null;
    target.conversation_tuple_org_tv = null;
    target.conversation_tuple_msg_tv = null;
    target.conversation_tuple_status_tv = null;
    target.conversation_tuple_status_unread_tv = null;
  }
}
