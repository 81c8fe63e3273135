package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.a_2;
import b.a.d.x.c_2;

/**
 * Leaf of the Value, SubStatus, SubValue chain.
 */
@Keep
public class SubValue {

    @a_2
    @c_2("id")
    private String id;
    @a_2
    @c_2("displayText")
    private String displayText;
    /**
     * count is an Integer and may be null; unboxing it to int then throws NullPointerException.
     */
    @a_2
    @c_2("count")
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
        // May return null; check before arithmetic.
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
