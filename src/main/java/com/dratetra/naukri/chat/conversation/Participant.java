/*
 * Adds a displayName to the inherited profile fields and makes the whole profile Parcelable so it
 * can travel inside Conversation.
 */
package com.dratetra.naukri.chat.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import app.chat.user.UserProfile;

public class Participant extends UserProfile implements Parcelable {

    /**
     * Set by ConversationFetcher.parseConversation from designation and employerName after
     * UserProfile.parse fills the rest.
     */
    public String displayName;

    public static final Creator<Participant> CREATOR = new Creator<Participant>() {
        @Override
        public Participant createFromParcel(Parcel in) {
            return new Participant(in);
        }

        @Override
        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };

    public Participant() {
    }

    /**
     * displayName goes first, then the inherited fields; the Parcel constructor reads in exactly
     * this order, so adding a field means changing both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(identityId);
        dest.writeString(name);
        dest.writeString(avatarUrl);
        dest.writeString(systemUserId);
        dest.writeString(cvId);
        dest.writeString(employerName);
        dest.writeString(designation);
        dest.writeString(rpId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected Participant(Parcel in) {
        displayName = in.readString();
        identityId = in.readString();
        name = in.readString();
        avatarUrl = in.readString();
        systemUserId = in.readString();
        cvId = in.readString();
        employerName = in.readString();
        designation = in.readString();
        rpId = in.readString();
    }
}
