package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.a_2;
import b.a.d.x.c_2;

import java.util.ArrayList;
import java.util.List;

@Keep
public class SubStatus {

    @a_2
    @c_2("key")
    private String key;
    /**
     * Starts as an empty list; setValues can replace it with null.
     */
    @a_2
    @c_2("values")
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
        // Returns the stored list itself, not a copy, so changes made by callers alter this
        // object.
        return values;
    }

    /**
     *
     * @param values
     * The values
     */
    public void setValues(List<SubValue> values) {
        this.values = values;
    }

}
