/*
 * Gson-mapped folder record; owner reads the capitalised JSON key Owner, and shared and updateTime
 * stay as raw strings.
 */
package com.bribetro.recruiterapp.folder.vo;

import com.google.gson.annotations.SerializedName;

public class Folder {

    @SerializedName("folderId")
    public String folderId;
    @SerializedName("folderName")
    public String folderName;
    @SerializedName("Owner")
    public String owner;
    @SerializedName("shared")
    public String shared;
    @SerializedName("updateTime")
    public String updateTime;
}
