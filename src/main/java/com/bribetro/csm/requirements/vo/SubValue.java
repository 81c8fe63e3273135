/*
 * Holds one sub-status choice, made of an id, display text and a count, kept in private fields
 * behind getters and setters.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class SubValue {

    /**
     * Gson writes these private fields without calling the setters, so logic added to a setter
     * will not run on parsed data.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("displayText")
    private String displayText;
    /**
     * count is a boxed Integer, so getCount returns null when the key is missing, and unboxing it
     * to an int then throws NullPointerException.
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
