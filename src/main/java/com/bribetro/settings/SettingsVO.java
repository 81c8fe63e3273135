/*
 * Gson wrapper for the settings response. Its "settings" object becomes a PullBlockerVO, which
 * PullBlockerService unwraps with getSettings and passes to PullBlockerHelper.takeAction.
 */
package com.bribetro.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SettingsVO {

    @SerializedName("settings")
    @Expose
    private PullBlockerVO settings;

    /**
     *
     * @return
     * The settings
     */
    public PullBlockerVO getSettings() {
        return settings;
    }

    /**
     *
     * @param settings
     * The settings
     */
    public void setSettings(PullBlockerVO settings) {
        this.settings = settings;
    }

}
