/*
 * Serializable request data for previewing a mail, mapped to JSON by Gson. It bundles sender,
 * subject, body, signature, template id, style and name, two display flags, the target ids, a
 * search id, job details and a candidate filter.
 */
package com.bribetro.recruiterapp.rmj.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class PreviewRMJ implements Serializable {

    @SerializedName("fromEmail")
    public String fromEmail;

    @SerializedName("subject")
    public String subject;

    @SerializedName("message")
    public String message;

    @SerializedName("signature")
    public String signature;

    @SerializedName("templateId")
    public String templateId;

    @SerializedName("postRMJasPJ")
    public boolean postRMJasPJ;

    @SerializedName("showApply")
    public boolean showApply;

    @SerializedName("templateStyle")
    public String templateStyle;

    @SerializedName("templateName")
    public String templateName;

    /**
     * The JSON key is uniqIds and the field is uniqueIds, so renaming either breaks the mapping.
     */
    @SerializedName("uniqIds")
    public List<String> uniqueIds;

    /**
     * Sent under the key sid.
     */
    @SerializedName("sid")
    public String searchId;

    @SerializedName("jobDetails")
    public RMJJobSummary jobDetails;

    @SerializedName("filter")
    public FilterCandidates filterCandidates;
}
