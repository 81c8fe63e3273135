/*
 * Parcelable chat message carrying ids, four long timestamps, sender, MIME type, content, status
 * counters and optional file metadata. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, and CREATOR routes parcels back through that constructor.
 * ChatMessage extends it without overriding the parcel methods, so its dateStamp is not written
 * and CREATOR yields a plain Message.
 */
package com.dratetra.naukri.chat.message;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {

    public String messageId;
    public String conversationId;

    public long createdAt;
    public long readTime;
    public long deliveryTime;
    public long updatedAt;

    public String senderIdentityId;
    public String mimeType;
    public String content;

    public boolean isMsgFromOtherUser;

    public int visibleStatus;
    public FileMetaData fileMetaData;

    public String visibleDate;
    public int retryCount;

    public Message() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format; any reordering, insertion or removal must be
        // mirrored in the Parcel constructor.
        dest.writeString(this.messageId);
        dest.writeString(this.conversationId);
        dest.writeLong(this.createdAt);
        dest.writeLong(this.readTime);
        dest.writeLong(this.deliveryTime);
        dest.writeLong(this.updatedAt);
        dest.writeString(this.senderIdentityId);
        dest.writeString(this.mimeType);
        dest.writeString(this.content);
        // Booleans go out as a byte, 1 for true and 0 for false; reading treats any nonzero byte
        // as true.
        dest.writeByte(this.isMsgFromOtherUser ? (byte) 1 : (byte) 0);
        dest.writeInt(this.visibleStatus);
        dest.writeString(this.visibleDate);
        dest.writeInt(this.retryCount);
        // Written last as a nested parcelable, null allowed, so the constructor reads it last with
        // FileMetaData's class loader.
        dest.writeParcelable(this.fileMetaData, flags);
    }

    protected Message(Parcel in) {
        this.messageId = in.readString();
        this.conversationId = in.readString();
        this.createdAt = in.readLong();
        this.readTime = in.readLong();
        this.deliveryTime = in.readLong();
        this.updatedAt = in.readLong();
        this.senderIdentityId = in.readString();
        this.mimeType = in.readString();
        this.content = in.readString();
        this.isMsgFromOtherUser = in.readByte() != 0;
        this.visibleStatus = in.readInt();
        this.visibleDate = in.readString();
        this.retryCount = in.readInt();
        this.fileMetaData = in.readParcelable(FileMetaData.class.getClassLoader());
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
