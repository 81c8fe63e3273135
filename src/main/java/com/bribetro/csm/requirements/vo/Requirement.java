package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one requirement row. The ids and counts are boxed, so a missing key reads back as
 * null, and unboxing it into an int throws NullPointerException.
 */
@Keep
public class Requirement {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("latestSource")
    private String latestSource;

    /**
     * For newApplications, additionalSources and totalApplications, null means the key was absent,
     * not zero.
     */
    @Expose
    @SerializedName("newApplications")
    private Integer newApplications;

    @Expose
    @SerializedName("additionalSources")
    private Integer additionalSources;

    @Expose
    @SerializedName("createdBy")
    private String createdBy;

    @Expose
    @SerializedName("totalApplications")
    private Integer totalApplications;

    /**
     * updatedOn is an Integer, so the JSON value must fit in int range to parse.
     */
    @Expose
    @SerializedName("updatedOn")
    private Integer updatedOn;

    /**
     * isBookmarked has a getter but no setter, so only Gson's reflection sets it.
     */
    @Expose
    @SerializedName("isBookmarked")
    private boolean isBookmarked;

    /**
     * sources starts empty, so it stays non-null when the key is absent. getSources() returns this
     * same list, so changes by callers show up here, and there is no setter.
     */
    @Expose
    @SerializedName("sources")
    private List<String> sources = new ArrayList<String>();

    /**
     * Gets the value of additionalSources
     *
     * @return the additionalSources
     */
    public Integer getAdditionalSources() {
        return additionalSources;
    }

    /**
     * Gets the value of createdBy
     *
     * @return the createdBy
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * Gets the value of id
     *
     * @return the id
     */
    public Integer getId() {
        return id;
    }

    /**
     * Gets the value of latestSource
     *
     * @return the latestSource
     */
    public String getLatestSource() {
        return latestSource;
    }

    /**
     * Gets the value of name
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the value of newApplications
     *
     * @return the newApplications
     */
    public Integer getNewApplications() {
        return newApplications;
    }

    /**
     * Gets the value of sources
     *
     * @return the sources
     */
    public List<String> getSources() {
        return sources;
    }

    /**
     * Gets the value of totalApplications
     *
     * @return the totalApplications
     */
    public Integer getTotalApplications() {
        return totalApplications;
    }

    /**
     * Gets the value of updatedOn
     *
     * @return the updatedOn
     */
    public Integer getUpdatedOn() {
        return updatedOn;
    }

    /**
     * Gets the value of isBookmarked
     *
     * @return the isBookmarked
     */
    public boolean isBookmarked() {
        return isBookmarked;
    }

    /**
     * Sets the value of additionalSources
     *
     * @param additionalSources additionalSources value to be set
     */
    public void setAdditionalSources(Integer additionalSources) {
        this.additionalSources = additionalSources;
    }

    /**
     * Sets the value of createdBy
     *
     * @param createdBy createdBy value to be set
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Sets the value of id
     *
     * @param id id value to be set
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Sets the value of latestSource
     *
     * @param latestSource latestSource value to be set
     */
    public void setLatestSource(String latestSource) {
        this.latestSource = latestSource;
    }

    /**
     * Sets the value of name
     *
     * @param name name value to be set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the value of newApplications
     *
     * @param newApplications newApplications value to be set
     */
    public void setNewApplications(Integer newApplications) {
        this.newApplications = newApplications;
    }

    /**
     * Sets the value of totalApplications
     *
     * @param totalApplications totalApplications value to be set
     */
    public void setTotalApplications(Integer totalApplications) {
        this.totalApplications = totalApplications;
    }

    /**
     * Sets the value of updatedOn
     *
     * @param updatedOn updatedOn value to be set
     */
    public void setUpdatedOn(Integer updatedOn) {
        this.updatedOn = updatedOn;
    }

}
