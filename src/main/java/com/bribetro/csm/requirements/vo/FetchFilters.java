/*
 * Plain holder for two insertion-ordered string-to-string filter maps; both are null until
 * assigned.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import java.util.LinkedHashMap;

@Keep
public class FetchFilters {
    
    public LinkedHashMap<String, String> filterMap;
    
    public LinkedHashMap<String, String> filterOthersMap;

}
