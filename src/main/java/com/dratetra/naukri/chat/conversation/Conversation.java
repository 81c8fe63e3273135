/*
 * Holds one chat conversation built from server JSON, with its latest message and the other
 * party's profile, and carries it through an Android Parcel. Equality compares the id plus
 * changeable state, while the hash uses the id alone.
 */
package com.dratetra.naukri.chat.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratetra.naukri.chat.message.Message;

public class Conversation implements Parcelable {

    public String conversationId;

    public long createdAt;

    public long updatedAt;

    public long deepUpdatedAt;

    /**
     * Set from p1IdentityId or p2IdentityId by ConversationFetcher.parseConversation, depending on
     * the environment's isPeerFirstParticipant flag.
     */
    public String participantIdentityId;

    public int unreadMessageCount;

    public boolean blocked;

    public Message lastMessage;

    public Participant participant;

    /**
     * Rebuilds instances with the Parcel constructor, so reads follow the same field order as
     * writeToParcel.
     */
    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    public Conversation(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Two copies with the same id are unequal once blocked, updatedAt, deepUpdatedAt,
     * unreadMessageCount or the last message's visibleStatus differ; createdAt,
     * participantIdentityId and participant play no part.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || Conversation.class != other.getClass()) return false;
        Conversation that = (Conversation) other;
        if (blocked ^ that.blocked) return false;
        if (updatedAt != that.updatedAt) return false;
        if (deepUpdatedAt != that.deepUpdatedAt) return false;
        if (unreadMessageCount != that.unreadMessageCount) return false;
        // Checked only when this object has a last message; the other then needs one with an equal
        // visibleStatus.
        if (lastMessage != null && (that.lastMessage == null
                || lastMessage.visibleStatus != that.lastMessage.visibleStatus))
            return false;
        return conversationId.equals(that.conversationId);
    }

    /**
     * Uses only the id, which equal objects always share, so the equals/hashCode contract holds.
     */
    @Override
    public int hashCode() {
        return conversationId.hashCode();
    }

    /**
     * Field order here must match the Parcel constructor exactly; blocked travels as one byte, 1
     * or 0, and the nested message and participant go through their own Parcelable code.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationId);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        dest.writeLong(deepUpdatedAt);
        dest.writeString(participantIdentityId);
        dest.writeInt(unreadMessageCount);
        dest.writeByte((byte) (blocked ? 1 : 0));
        dest.writeParcelable(lastMessage, flags);
        dest.writeParcelable(participant, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the order writeToParcel wrote; the Message and Participant class loaders are passed
     * so the nested Parcelables can be instantiated.
     */
    protected Conversation(Parcel in) {
        conversationId = in.readString();
        createdAt = in.readLong();
        updatedAt = in.readLong();
        deepUpdatedAt = in.readLong();
        participantIdentityId = in.readString();
        unreadMessageCount = in.readInt();
        blocked = in.readByte() != 0;
        lastMessage = in.readParcelable(Message.class.getClassLoader());
        participant = in.readParcelable(Participant.class.getClassLoader());
    }
}
