/*
 * Maps the upper-case JSON path KEYWORDS.SEARCHED to a list of strings. The nested Keywords class
 * mirrors the middle JSON object.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class HighlightKeyword {

    @SerializedName("KEYWORDS")
    public Keywords keywords;

    public static class Keywords {
        @SerializedName("SEARCHED")
        public List<String> searched;

    }
}
