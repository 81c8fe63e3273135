/*
 * Holds four strings, token, mobileNumber, username and odurId, that Gson maps under the same JSON
 * names and that can be passed between Android components as a Parcelable.
 */
package com.bribetro.recruiterapp.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SendData implements Parcelable {

    @SerializedName("token")
    public String token;

    @SerializedName("mobileNumber")
    public String mobileNumber;

    @SerializedName("username")
    public String username;

    @SerializedName("odurId")
    public String odurId;

    public SendData() {

    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back in the same
     * order. Adding or moving a field means changing both.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeString(this.mobileNumber);
        dest.writeString(this.username);
        dest.writeString(this.odurId);
    }

    protected SendData(Parcel in) {
        this.token = in.readString();
        this.mobileNumber = in.readString();
        this.username = in.readString();
        this.odurId = in.readString();
    }

    /**
     * Parcelable requires CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<SendData> CREATOR = new Creator<SendData>() {
        @Override public SendData createFromParcel(Parcel source) {
            return new SendData(source);
        }

        @Override public SendData[] newArray(int size) {
            return new SendData[size];
        }
    };
}
