/*
 * Serializable, @Keep-annotated data holder for one notification: a requirement's id and title, a
 * CV id, an int type and an apply count.
 */
package com.bribetro.csm.ApplyNotification.vo;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class NotificationTuple implements Serializable {

    public String requirementId;
    public String requirementTitle;
    public String cvId;
    public int type;
    /**
     * Set by neither constructor, so it stays 0 until assigned directly.
     */
    public int applyCount;

    public NotificationTuple(String requirementId, String requirementTitle, String cvId, int
            type) {
        this.requirementId = requirementId;
        this.requirementTitle = requirementTitle;
        this.cvId = cvId;
        this.type = type;
    }

    public NotificationTuple() {

    }
}
