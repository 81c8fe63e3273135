/*
 * Notification entry for a saved search, kept in private fields behind plain getters and setters.
 * Every field carries @Expose, so it is still mapped when Gson is set to handle only exposed
 * fields. Gson reaches the private fields directly, without calling the setters.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class SavedSearchNotification {
    @Expose
    @SerializedName("agentId")
    private String agentId;
    @Expose
    @SerializedName("agentName")
    private String agentName;
    @Expose
    @SerializedName("createDate")
    private String createDate;
    /**
     * Boxed Integer rather than int, so a missing "newJsCount" reads as null. Unboxing the result
     * of getNewJsCount() into an int then throws a NullPointerException.
     */
    @Expose
    @SerializedName("newJsCount")
    private Integer newJsCount;

    /**
     * @return The agentId
     */
    public String getAgentId() {
        return agentId;
    }

    /**
     * @param agentId The agentId
     */
    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    /**
     * @return The agentName
     */
    public String getAgentName() {
        return agentName;
    }

    /**
     * @param agentName The agentName
     */
    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    /**
     * @return The createDate
     */
    public String getCreateDate() {
        return createDate;
    }

    /**
     * @param createDate The createDate
     */
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * @return The newJsCount
     */
    public Integer getNewJsCount() {
        return newJsCount;
    }

    /**
     * @param newJsCount The newJsCount
     */
    public void setNewJsCount(Integer newJsCount) {
        this.newJsCount = newJsCount;
    }

}
