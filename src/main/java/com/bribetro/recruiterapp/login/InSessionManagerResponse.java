/*
 * Holds a server response made of a status code and a SendData payload. Gson maps it from JSON
 * through the serialized names, and it travels between components as a Parcelable. The parcel
 * constructor must read fields in the order writeToParcel writes them: statusCode first, then
 * sendData.
 */
package com.bribetro.recruiterapp.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InSessionManagerResponse implements Parcelable {
    @SerializedName("statusCode")
    public String statusCode;
    @SerializedName("sendData") public SendData sendData;
    public static final Creator<InSessionManagerResponse> CREATOR = new Creator<InSessionManagerResponse>() {
        @Override
        public InSessionManagerResponse createFromParcel(Parcel source) {
            return new InSessionManagerResponse(source);
        }

        @Override
        public InSessionManagerResponse[] newArray(int size) {
            return new InSessionManagerResponse[size];
        }
    };

    protected InSessionManagerResponse(Parcel in) {
        statusCode = in.readString();
        // SendData's class loader lets the nested parcelable be recreated; a null sendData is
        // written and read back as null.
        sendData = in.readParcelable(SendData.class.getClassLoader());
    }

    public InSessionManagerResponse() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeParcelable(sendData, flags);
    }

}
