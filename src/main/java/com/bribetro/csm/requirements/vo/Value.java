/*
 * Holds one status value: an id, display text, a count and a nested SubStatus, which in turn
 * groups SubValue entries. All fields are private and reached through getters and setters, while
 * Gson fills them directly by reflection.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class Value {

    @Expose
    @SerializedName("id")
    private String id;
    /**
     * subStatus is null when the key is missing, so callers must check it before calling getValues
     * on the result.
     */
    @Expose
    @SerializedName("subStatus")
    private SubStatus subStatus;
    @Expose
    @SerializedName("displayText")
    private String displayText;
    /**
     * count is a boxed Integer, so getCount returns null when the key is missing rather than 0.
     */
    @Expose
    @SerializedName("count")
    private Integer count;

    /**
     *
     * @return
     * The id
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The subStatus
     */
    public SubStatus getSubStatus() {
        return subStatus;
    }

    /**
     *
     * @param subStatus
     * The subStatus
     */
    public void setSubStatus(SubStatus subStatus) {
        // Keeps the given object itself, so later changes to it show up through getSubStatus.
        this.subStatus = subStatus;
    }

    /**
     *
     * @return
     * The displayText
     */
    public String getDisplayText() {
        return displayText;
    }

    /**
     *
     * @param displayText
     * The displayText
     */
    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    /**
     *
     * @return
     * The count
     */
    public Integer getCount() {
        return count;
    }

    /**
     *
     * @param count
     * The count
     */
    public void setCount(Integer count) {
        this.count = count;
    }

}
