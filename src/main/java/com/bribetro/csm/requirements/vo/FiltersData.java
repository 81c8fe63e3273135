/*
 * Gson model wrapping one "facetItems" object, which is a key with its values. The public field
 * and its getter and setter all refer to the same value.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class FiltersData {

@SerializedName("facetItems")
@Expose
public FacetItems facetItems;

/**
 *
 * @return
 * The facetItems
 */
public FacetItems getFacetItems() {
return facetItems;
}

/**
 *
 * @param facetItems
 * The facetItems
 */
public void setFacetItems(FacetItems facetItems) {
this.facetItems = facetItems;
}

}
