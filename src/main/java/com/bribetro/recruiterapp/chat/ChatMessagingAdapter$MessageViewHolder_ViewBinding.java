/*
 * Resolves the card, container and status views shared by every chat message row and assigns them
 * to a MessageViewHolder, failing through ButterKnife's Utils when a required id is missing from
 * the item view. Subclass bindings call this constructor first and this unbind last, so the shared
 * fields are set before their own fields and cleared after them.
 */
package com.bribetro.recruiterapp.chat;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class ChatMessagingAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which makes any later unbind throw instead of clearing twice.
   */
  private ChatMessagingAdapter.MessageViewHolder holder;

  public ChatMessagingAdapter$MessageViewHolder_ViewBinding(ChatMessagingAdapter.MessageViewHolder holder,
      View view) {
    this.holder = holder;
    holder.chat_message_card_view = Utils.findRequiredViewAsType(view, R.id.chat_message_card_view, "field 'chat_message_card_view'", CardView.class);
    holder.chat_message_container = Utils.findRequiredView(view, R.id.chat_message_container, "field 'chat_message_container'");
    holder.chat_message_tupple_status_tv = Utils.findRequiredViewAsType(view, R.id.chat_message_tupple_status_tv, "field 'chat_message_tupple_status_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatMessagingAdapter.MessageViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;
    holder.chat_message_card_view = null;
    holder.chat_message_container = null;
    holder.chat_message_tupple_status_tv = null;
  }
}
