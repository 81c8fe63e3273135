/*
 * Wraps a JSONObject so it can travel in a Parcel. The object is written as one JSON string and
 * parsed back through CREATOR, and UbaEvent.toJson unwraps it into event JSON.
 */
package com.bribetro.userbehaviourtracker.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ParcelableJSONObject implements Parcelable {

    private JSONObject jsonObject;

    /**
     * Leaves jsonObject null, and nothing in this class assigns it later, so getJsonObject returns
     * null.
     */
    public ParcelableJSONObject() {
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        return jsonObject.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jsonObject.toString());
    }

    /**
     * Text that fails to parse gives an empty object instead of an exception.
     */
    protected ParcelableJSONObject(Parcel in) {
        try {
            this.jsonObject = new JSONObject(in.readString());
        } catch (JSONException e) {
            jsonObject = new JSONObject();
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParcelableJSONObject> CREATOR = new Creator<ParcelableJSONObject>() {
        @Override
        public ParcelableJSONObject createFromParcel(Parcel in) {
            return new ParcelableJSONObject(in);
        }

        @Override
        public ParcelableJSONObject[] newArray(int size) {
            return new ParcelableJSONObject[size];
        }
    };
}
