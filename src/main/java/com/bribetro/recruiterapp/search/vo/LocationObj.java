/*
 * Carries one location through both Android parcels and Java serialization. The Parcel constructor
 * must read the four strings in the same order that writeToParcel writes them: id, name, parentId,
 * parentName. If the two orders differ, values land in the wrong fields.
 */
package com.bribetro.recruiterapp.search.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A picked location: its id and name and, for a city, its parent group's id and name.
 * Parcelable for the pickers' arguments, Serializable for the recent-locations files.
 * Two objects are equal when their ids are.
 */
public class LocationObj implements Parcelable, Serializable {

    /**
     * The serial version is fixed so that saved recent-location files still deserialize. If it
     * changes, Java serialization rejects the older files.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String parentId;
    public String parentName;

    public LocationObj(String id, String name, String parentId, String parentName) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.parentName = parentName;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a null string written there
     * comes back as null.
     */
    protected LocationObj(Parcel in) {
        id = in.readString();
        name = in.readString();
        parentId = in.readString();
        parentName = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocationObj)) {
            return false;
        }
        LocationObj other = (LocationObj) o;
        // Only id takes part, so two entries with the same id and different names are equal. A
        // null id matches only another null id.
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Hashes id alone, with 0 for a null id, to stay consistent with equals, so equal
        // locations fall into the same bucket of a HashSet or HashMap.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(parentId);
        dest.writeString(parentName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this exact static field to rebuild LocationObj instances and arrays from a
     * parcel.
     */
    public static final Creator<LocationObj> CREATOR = new Creator<LocationObj>() {
        @Override
        public LocationObj createFromParcel(Parcel in) {
            return new LocationObj(in);
        }

        @Override
        public LocationObj[] newArray(int size) {
            return new LocationObj[size];
        }
    };
}
