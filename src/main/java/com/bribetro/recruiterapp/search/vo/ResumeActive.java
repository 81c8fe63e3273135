/*
 * Wraps a string map, read from the "resumeActive" key by field name.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class ResumeActive {
    public Map<String, String> resumeActive;
}
