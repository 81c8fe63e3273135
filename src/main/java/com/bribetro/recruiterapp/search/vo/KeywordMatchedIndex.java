/*
 * Start and end positions of one keyword hit. It is Serializable, so it can be carried inside
 * Java-serialized objects.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class KeywordMatchedIndex implements Serializable{
    public int start;
    public  int end;

    public KeywordMatchedIndex(int start, int end){
        this.start = start;
        this.end = end;
    }
}
