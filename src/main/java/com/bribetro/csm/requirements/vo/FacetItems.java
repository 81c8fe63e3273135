package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one facet, holding a key and its values.
 */
@Keep
public class FacetItems {

@SerializedName("key")
@Expose
private String key;

/**
 * values starts empty, so it stays non-null when the JSON omits the key.
 */
@SerializedName("values")
@Expose
private List<Value> values = new ArrayList<Value>();

/**
 *
 * @return
 * The key
 */
public String getKey() {
return key;
}

/**
 *
 * @return
 * The values
 */
public List<Value> getValues() {
return values;
}

/**
 *
 * @param key
 * The key
 */
public void setKey(String key) {
this.key = key;
}

/**
 *
 * @param values
 * The values
 */
public void setValues(List<Value> values) {
this.values = values;
}

}
