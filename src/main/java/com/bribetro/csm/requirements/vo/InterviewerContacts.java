/*
 * Gson model for the "contacts" array of interviewer entries.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class InterviewerContacts {

    @SerializedName("contacts")
    public List<InterviewerContactsList> contactLists;

}
