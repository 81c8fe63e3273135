/*
 * Plain holder with no serialized-name annotations, so JSON mapping uses these field names exactly
 * as written.
 */
package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

@Keep
public class DDVersionPojo {
    public String tableName;
    public String name;
    public String updateVersion;
    public String id;
    public String dependentName;
    public String hasSearch;
}
