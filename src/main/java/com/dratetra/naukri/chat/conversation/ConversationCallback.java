/*
 * Callback with one method per delivered conversation and one for completion.
 */
package com.dratetra.naukri.chat.conversation;

public interface ConversationCallback {
    public void onConversation(Conversation conversation);

    public void onComplete();
}
