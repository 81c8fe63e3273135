/*
 * Wraps a JSONArray so it can travel in a Parcel. The array is written as a single JSON string and
 * parsed back through CREATOR, and UbaEvent.toJson unwraps it when building event JSON.
 */
package com.bribetro.userbehaviourtracker.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;

public class ParcelableJSONArray implements Parcelable {

    private JSONArray jsonArray;

    /**
     * The only constructor reads from a Parcel; text that fails to parse gives an empty array
     * instead of an exception.
     */
    protected ParcelableJSONArray(Parcel in) {
        try {
            this.jsonArray = new JSONArray(in.readString());
        } catch (JSONException e) {
            jsonArray = new JSONArray();
            e.printStackTrace();
        }
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    @Override
    public String toString() {
        return jsonArray.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the JSON text, so the flags argument is unused and the array is read back by
        // parsing.
        dest.writeString(jsonArray.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParcelableJSONArray> CREATOR = new Creator<ParcelableJSONArray>() {
        @Override
        public ParcelableJSONArray createFromParcel(Parcel in) {
            return new ParcelableJSONArray(in);
        }

        @Override
        public ParcelableJSONArray[] newArray(int size) {
            return new ParcelableJSONArray[size];
        }
    };

}
