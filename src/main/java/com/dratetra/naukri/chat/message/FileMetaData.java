/*
 * Parcelable holder for a file's size, name and extension, all kept as strings; Message nests it
 * when parcelled.
 */
package com.dratetra.naukri.chat.message;

import android.os.Parcel;
import android.os.Parcelable;

public class FileMetaData implements Parcelable {
    public String fileSize;
    public String fileName;
    public String fileExtension;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileSize);
        dest.writeString(this.fileName);
        dest.writeString(this.fileExtension);
    }

    public FileMetaData() {
    }

    /**
     * Reads fields in the order writeToParcel writes them. Changing one order without the other
     * swaps size, name and extension.
     */
    protected FileMetaData(Parcel in) {
        this.fileSize = in.readString();
        this.fileName = in.readString();
        this.fileExtension = in.readString();
    }

    /**
     * Lets Android rebuild instances from a parcel through the Parcel constructor and size typed
     * arrays.
     */
    public static final Parcelable.Creator<FileMetaData> CREATOR = new Parcelable.Creator<FileMetaData>() {
        @Override
        public FileMetaData createFromParcel(Parcel source) {
            return new FileMetaData(source);
        }

        @Override
        public FileMetaData[] newArray(int size) {
            // Returns an array of nulls for the caller to fill.
            return new FileMetaData[size];
        }
    };
}
