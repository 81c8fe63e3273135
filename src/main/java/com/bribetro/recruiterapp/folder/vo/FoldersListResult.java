/*
 * Gson wrapper whose folderDetails key holds the list of Folder records.
 */
package com.bribetro.recruiterapp.folder.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FoldersListResult {
    @SerializedName("folderDetails")
    public List<Folder> folderDetails;
}
