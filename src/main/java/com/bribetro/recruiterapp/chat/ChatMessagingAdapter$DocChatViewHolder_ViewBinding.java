/*
 * Looks up the three document-row views of a DocChatViewHolder inside its item view and stores
 * them in the holder's fields, after the parent binding has already filled the shared card,
 * container and status fields. unbind clears these three fields first and then lets the parent
 * clear the shared ones, so calling it a second time throws.
 */
package com.bribetro.recruiterapp.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class ChatMessagingAdapter$DocChatViewHolder_ViewBinding extends ChatMessagingAdapter$MessageViewHolder_ViewBinding {
  /**
   * Kept apart from the parent's reference because the parent holds the holder only as the base
   * type; set to null once unbind has run.
   */
  private ChatMessagingAdapter.DocChatViewHolder holder;

  public ChatMessagingAdapter$DocChatViewHolder_ViewBinding(ChatMessagingAdapter.DocChatViewHolder holder,
      View view) {
    super(holder, view);
    this.holder = holder;
    holder.chat_message_doc_tupple_iv = Utils.findRequiredViewAsType(view, R.id.chat_message_doc_tupple_iv, "field 'chat_message_doc_tupple_iv'", ImageView.class);
    holder.chat_message_doc_tupple_file_name_tv = Utils.findRequiredViewAsType(view, R.id.chat_message_doc_tupple_file_name_tv, "field 'chat_message_doc_tupple_file_name_tv'", TextView.class);
    holder.chat_message_doc_tupple_file_detail_tv = Utils.findRequiredViewAsType(view, R.id.chat_message_doc_tupple_file_detail_tv, "field 'chat_message_doc_tupple_file_detail_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatMessagingAdapter.DocChatViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;
    holder.chat_message_doc_tupple_iv = null;
    holder.chat_message_doc_tupple_file_name_tv = null;
    holder.chat_message_doc_tupple_file_detail_tv = null;
    super.unbind();
  }
}
