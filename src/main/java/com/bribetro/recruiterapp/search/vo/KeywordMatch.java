/*
 * Holds the keyword match results for one input text.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class KeywordMatch {
    public List<String> match;
    public List<String> exactMatch;
    public String inputText;
    public List<KeywordMatchedIndex> matchedIndexes;

    /**
     * All three lists start empty rather than null, so callers can add to them without a null
     * check.
     */
    public KeywordMatch() {
        match = new ArrayList<>();
        exactMatch = new ArrayList<>();
        matchedIndexes = new ArrayList<>();
    }
}
