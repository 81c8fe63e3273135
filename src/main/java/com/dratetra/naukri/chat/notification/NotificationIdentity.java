/*
 * Holds one pending chat notification: the message id, the display text, the conversation id, the
 * server creation time and the local time it was queued.
 */
package com.dratetra.naukri.chat.notification;

public class NotificationIdentity {
    public String messageId;
    public String message;
    public String conversationId;
    public long createdAt;
    public long insertedAt;

    /**
     * Builds a JSON-like string. Strings are inserted without escaping, nulls appear bare and both
     * longs are quoted, e.g. "createdAt":"5".
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("{");

        stringBuilder.append("\"_class\":\"NotificationIdentity\", ");

        stringBuilder.append(String.format("\"messageId\":") + (messageId == null ? "null" : "\"" + messageId + "\""));
        stringBuilder.append(String.format(", \"message\":") + (message == null ? "null" : "\"" + message + "\""));
        stringBuilder.append(String.format(", \"conversationId\":") + (conversationId == null ? "null" : "\"" + conversationId + "\""));
        stringBuilder.append(String.format(", \"createdAt\":\"") + createdAt + "\"");
        stringBuilder.append(String.format(", \"insertedAt\":\"") + insertedAt + "\"");

        stringBuilder.append("}");

        return stringBuilder.toString();
    }
}
