/*
 * Gson-mapped payload naming a folder, a share flag and the CV unique ids; the Java field
 * uniqueIds maps to the JSON key uniqIds.
 */
package com.bribetro.recruiterapp.folder.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddCVToFolder {
    @SerializedName("folderId")
    public String folderId;
    @SerializedName("folderName")
    public String folderName;
    @SerializedName("share")
    public boolean share;
    @SerializedName("uniqIds")
    public ArrayList<String> uniqueIds;
}
