/*
 * One page of search results: the tuples list, total count, search id, the keywords used and
 * highlight data.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class SRPTuples {
    @SerializedName("tuples")
    public List<SRPResult> tuples;
    @SerializedName("totalResults")
    public int totalResults;
    @SerializedName("sid")
    public String sid;
    @SerializedName("keywordAny")
    public String keywordAny;
    @SerializedName("keywordAll")
    public String keywordAll;
    @SerializedName("highlightKeywords")
    public HighlightKeyword highlightKeyword;
    /**
     * The top-level "uniqueId" key fills cvId.
     */
    @SerializedName("uniqueId")
    public String cvId;
    /**
     * Has no annotation, so Gson reads it from a "keywordMatch" key. The constructor pre-fills it,
     * so it stays non-null when that key is absent, but an explicit JSON null replaces it with
     * null.
     */
    public KeywordMatch keywordMatch;

    public SRPTuples() {
        keywordMatch = new KeywordMatch();
    }
}
