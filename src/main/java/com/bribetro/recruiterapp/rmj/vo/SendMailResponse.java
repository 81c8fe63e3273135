package com.bribetro.recruiterapp.rmj.vo;

import b.a.d.x.c_2;

/**
 * The result of a send. The counts are primitive ints, so an absent count reads as 0.
 */
public class SendMailResponse {

    @c_2("messageId")
    public String messageId;

    @c_2("folderId")
    public String folderId;

    @c_2("contactedFolderName")
    public String contactedFolderName;

    @c_2("totalCandidate")
    public int totalCandidate;

    @c_2("invalidCandidate")
    public int invalidCandidate;

    @c_2("duplicateCandidate")
    public int duplicateCandidate;

    @c_2("totalContacted")
    public int totalContacted;
}
