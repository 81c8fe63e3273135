package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.util.List;

@Keep
public class HighlightKeyword {

    @c_2("KEYWORDS")
    public Keywords keywords;

    /**
     * Static nested class, so it can be built without an outer instance.
     */
    public static class Keywords {
        @c_2("SEARCHED")
        public List<String> searched;

    }
}
