/*
 * Body carrying a starRating and an action code, both ints that serialize as 0 when left unset.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UpdateRating {

    @SerializedName("starRating")
    public int starRating;

    @SerializedName("action")
    public int action;
}
