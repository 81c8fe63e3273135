/*
 * A mutable holder for one JSON object, which stays null until assigned.
 */
package com.bribetro.userbehaviourtracker.pojo;

import org.json.JSONObject;

public class EventPayload {
    public JSONObject payload;

    public EventPayload(){}
}
