/*
 * A stored chat message that adds a date stamp to Message and acts as a ChatKey keyed on its
 * message id. Equality and hashing rest on message id and visible status, and equality also
 * requires an equal retry count. toString renders the fields as JSON-like text, with null strings
 * printed as bare null.
 */
package com.dratetra.naukri.chat.message;

public class ChatMessage extends Message implements ChatKey {
    public int dateStamp;

    @Override
    public long key() {
        // The int hash of messageId is widened to long, so equal ids give equal keys; a null
        // messageId throws NullPointerException here.
        return messageId.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so a plain Message or a subclass never equals a ChatMessage;
        // dateStamp is not compared.
        if (o == null || ChatMessage.class != o.getClass()) return false;
        Message that = (Message) o;
        return visibleStatus == that.visibleStatus
                && retryCount == that.retryCount
                && messageId.equals(that.messageId);
    }

    @Override
    public int hashCode() {
        // Leaves out retryCount, which equals checks, so equal messages still hash alike; messages
        // differing only in retry count share a hash.
        int result = visibleStatus;
        result = 31 * result + messageId.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "{" +
                "\"_class\":\"ChatMessage\", " +
                "\"dateStamp\":\"" + dateStamp +
                "\", \"messageId\":" + (messageId == null ? "null" : "\"" + messageId + "\"") +
                ", \"conversationId\":" + (conversationId == null ? "null" : "\"" + conversationId + "\"") +
                ", \"createdAt\":\"" + createdAt +
                "\", \"readTime\":\"" + readTime +
                "\", \"deliveryTime\":\"" + deliveryTime +
                "\", \"updatedAt\":\"" + updatedAt +
                "\", \"senderIdentityId\":" + (senderIdentityId == null ? "null" : "\"" + senderIdentityId + "\"") +
                ", \"mimeType\":" + (mimeType == null ? "null" : "\"" + mimeType + "\"") +
                ", \"content\":" + (content == null ? "null" : "\"" + content + "\"") +
                ", \"isMsgFromOtherUser\":\"" + isMsgFromOtherUser +
                "\", \"visibleStatus\":\"" + visibleStatus +
                "\", \"retryCount\":\"" + retryCount +
                "\", \"visibleDate\":" + (visibleDate == null ? "null" : "\"" + visibleDate + "\"") +
                ", \"fileMetaData\":" + (fileMetaData == null ? "null" : fileMetaData) +
                "}";
    }
}
