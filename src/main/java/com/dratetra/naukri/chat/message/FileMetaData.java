package com.dratetra.naukri.chat.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Attachment details carried inside a Parcel. Any of the three strings may be null.
 */
public class FileMetaData implements Parcelable {
    public String fileName;
    public String filePath;
    public String fileUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
        dest.writeString(this.fileUrl);
    }

    public FileMetaData() {
    }

    /**
     * Reads fields in the order writeToParcel writes them. Changing one order without the other
     * swaps name, path and url.
     */
    protected FileMetaData(Parcel in) {
        this.fileName = in.readString();
        this.filePath = in.readString();
        this.fileUrl = in.readString();
    }

    public static final Parcelable.Creator<FileMetaData> CREATOR = new Parcelable.Creator<FileMetaData>() {
        @Override
        public FileMetaData createFromParcel(Parcel source) {
            return new FileMetaData(source);
        }

        @Override
        public FileMetaData[] newArray(int size) {
            return new FileMetaData[size];
        }
    };
}
