package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.util.List;

@Keep
public class SRPTuples {
    @c_2("tuples")
    public List<SRPResult> tuples;
    @c_2("totalResults")
    public int totalResults;
    @c_2("sid")
    public String sid;
    @c_2("keywordAny")
    public String keywordAny;
    @c_2("keywordAll")
    public String keywordAll;
    @c_2("highlightKeywords")
    public HighlightKeyword highlightKeyword;
    @c_2("uniqueId")
    public String cvId;
    public KeywordMatch keywordMatch;

    /**
     * When built here, keywordMatch is never null and its lists start empty.
     */
    public SRPTuples() {
        keywordMatch = new KeywordMatch();
    }
}
