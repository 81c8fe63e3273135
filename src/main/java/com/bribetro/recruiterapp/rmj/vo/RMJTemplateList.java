/*
 * A single template entry where the JSON keys id, name and creator map to templateId, templateName
 * and creator.
 */
package com.bribetro.recruiterapp.rmj.vo;

import com.google.gson.annotations.SerializedName;

public class RMJTemplateList {

    @SerializedName("id")
    public String templateId;

    @SerializedName("name")
    public String templateName;

    @SerializedName("creator")
    public String creator;

}
