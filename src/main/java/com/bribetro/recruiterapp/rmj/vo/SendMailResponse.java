/*
 * Gson-mapped result of sending a mail. It holds message and folder ids, the contacted folder
 * name, and counts of total, invalid, duplicate and contacted candidates, each read as an int.
 */
package com.bribetro.recruiterapp.rmj.vo;

import com.google.gson.annotations.SerializedName;

public class SendMailResponse {

    @SerializedName("messageId")
    public String messageId;

    @SerializedName("folderId")
    public String folderId;

    @SerializedName("contactedFolderName")
    public String contactedFolderName;

    @SerializedName("totalCandidate")
    public int totalCandidate;

    @SerializedName("invalidCandidate")
    public int invalidCandidate;

    @SerializedName("duplicateCandidate")
    public int duplicateCandidate;

    @SerializedName("totalContacted")
    public int totalContacted;
}
