/*
 * Gson model of the "settings" object: a message, a minimum and a maximum version code, and a type
 * flag, all read by PullBlockerHelper.takeAction. The fields are boxed, so a key missing from the
 * JSON leaves the field null.
 */
package com.bribetro.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PullBlockerVO {


    /**
     * Version code above which an optional upgrade is offered; takeAction compares it with the
     * installed version code.
     */
    @SerializedName("maxVersion")
    @Expose
    private Integer maxVersion;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Version code that forces an upgrade when it is above the installed version code.
     */
    @SerializedName("minVersion")
    @Expose
    private Integer minVersion;
    /**
     * One of the FLAG_ values 0, 1 or 2 that PullBlockerHelper defines.
     */
    @SerializedName("type")
    @Expose
    private Integer type;

    /**
     *
     * @return
     * The maxVersion
     */
    public Integer getMaxVersion() {
        return maxVersion;
    }

    /**
     *
     * @param maxVersion
     * The maxVersion
     */
    public void setMaxVersion(Integer maxVersion) {
        this.maxVersion = maxVersion;
    }

    /**
     *
     * @return
     * The message
     */
    public String getMessage() {
        return message;
    }

    /**
     *
     * @param message
     * The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     *
     * @return
     * The minVersion
     */
    public Integer getMinVersion() {
        return minVersion;
    }

    /**
     *
     * @param minVersion
     * The minVersion
     */
    public void setMinVersion(Integer minVersion) {
        this.minVersion = minVersion;
    }

    /**
     *
     * @return
     * The type
     */
    public Integer getType() {
        return type;
    }

    /**
     *
     * @param type
     * The type
     */
    public void setType(Integer type) {
        this.type = type;
    }

}
