/*
 * Wraps the list of StatusData entries found under the statusList key.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class UpdateStatus {

    @SerializedName("statusList")
    public List<StatusData> statusList;

}
