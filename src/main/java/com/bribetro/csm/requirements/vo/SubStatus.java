/*
 * Groups a key with a list of SubValue entries behind getters and setters. Gson fills the private
 * fields directly by reflection, so the setters never run during parsing.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class SubStatus {

    @Expose
    @SerializedName("key")
    private String key;
    /**
     * values starts empty, so getValues returns an empty list when the key is missing, but a JSON
     * null replaces it with null.
     */
    @Expose
    @SerializedName("values")
    private List<SubValue> values = new ArrayList<SubValue>();

    /**
     *
     * @return
     * The key
     */
    public String getKey() {
        return key;
    }

    /**
     *
     * @param key
     * The key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     *
     * @return
     * The values
     */
    public List<SubValue> getValues() {
        return values;
    }

    /**
     *
     * @param values
     * The values
     */
    public void setValues(List<SubValue> values) {
        // Stores the caller's list itself, so later changes to that list show through getValues.
        this.values = values;
    }

}
