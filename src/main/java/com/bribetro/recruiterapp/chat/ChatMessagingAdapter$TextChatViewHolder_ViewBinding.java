/*
 * Binds the message text view of a TextChatViewHolder on top of the shared fields set by the
 * parent binding. unbind clears that view, then defers to the parent for the shared fields, and
 * throws if the bindings were already cleared.
 */
package com.bribetro.recruiterapp.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class ChatMessagingAdapter$TextChatViewHolder_ViewBinding extends ChatMessagingAdapter$MessageViewHolder_ViewBinding {
  private ChatMessagingAdapter.TextChatViewHolder holder;

  public ChatMessagingAdapter$TextChatViewHolder_ViewBinding(ChatMessagingAdapter.TextChatViewHolder holder,
      View view) {
    super(holder, view);
    this.holder = holder;
    holder.chat_message_tupple_msg_tv = Utils.findRequiredViewAsType(view, R.id.chat_message_tupple_msg_tv, "field 'chat_message_tupple_msg_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatMessagingAdapter.TextChatViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;
    holder.chat_message_tupple_msg_tv = null;
    super.unbind();
  }
}
