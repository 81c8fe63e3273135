/*
 * Candidate filter selection serialized with Gson. Each list marked with @Expose and
 * @SerializedName holds the chosen keys for one facet, such as status, sub-status, CTC,
 * experience, city, rating, employer, industry, FA, role and source, and booleans carry the
 * added-by-me and premium flags. The TextList fields have no @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation leaves them out. Two copy paths exist, and they differ in
 * whether lists are shared.
 */
package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class FilterInput implements Serializable,Cloneable {

	@Expose
	@SerializedName("facet")
	public String facet;


	@Expose
	@SerializedName("CURR_STATUS")
	public List<String> currSTATUS = new ArrayList<>();

	@Expose
	@SerializedName("CURR_SUB_STATUS")
	public List<String> currSUBSTATUS = new ArrayList<>();

	@Expose
	@SerializedName("CTC_LACS")
	public List<String> ctc = new ArrayList<>();

	@Expose
	@SerializedName("TOTALEXPYEAR")
	public List<String> exp = new ArrayList<>();

	@Expose
	@SerializedName("CURR_CITY")
	public List<String> currCITY = new ArrayList<>();


	/**
	 * Unlike the other facet lists, ratings are kept as Integer values.
	 */
	@Expose
	@SerializedName("RATING")
	public List<Integer> starRATING = new ArrayList<>();

	@Expose
	@SerializedName("EMPLOYER_KEYS")
	public List<String> currEMPLOYER = new ArrayList<>();

	@Expose
	@SerializedName("IND_ID")
	public List<String> indID = new ArrayList<>();

	@Expose
	@SerializedName("FA_ID")
	public List<String> faID = new ArrayList<>();

	@Expose
	@SerializedName("ROLE")
	public List<String> role = new ArrayList<>();

	@Expose
	@SerializedName("CVSUBSOURCE_MOBILE")
	public ArrayList<String> filterSource = new ArrayList<>();

	/**
	 * Primitive booleans, so both are false when the JSON omits them.
	 */
	@Expose
	@SerializedName("ADDED_BY_ME")
	public boolean isAddedByMe;

	@Expose
	@SerializedName("SHOW_ONLY_PREMIUM")
	public boolean isPremium;

	/**
	 * This list has no initializer, so it is null unless JSON or code sets it.
	 */
	@Expose
	@SerializedName("PROCESSED")
	public List<String> processedStatus;

	public List<String> currStatusTextList = new ArrayList<>();
	public List<String> currCtcTextList = new ArrayList<>();
	public List<String> currCityTextList = new ArrayList<>();
	public List<String> currExpTextList = new ArrayList<>();
	public List<String> currEmployerTextList = new ArrayList<>();
	public List<String> currIndustryTextList = new ArrayList<>();
	public List<String> currRoleTextList = new ArrayList<>();
	public List<String> currFATextList = new ArrayList<>();
	public List<String> currSourceTextList = new ArrayList<>();

	/**
	 * Copies elements into this object's own freshly created lists, so later edits to either
	 * object's lists do not affect the other. facet and processedStatus are not copied. Every list
	 * copied from other must be non-null, since addAll(null) throws.
	 */
	public FilterInput(FilterInput other) {
		this.starRATING.addAll(other.starRATING);
		this.filterSource.addAll(other.filterSource);
		this.currEMPLOYER.addAll(other.currEMPLOYER);
		this.currSTATUS.addAll(other.currSTATUS);
		this.currSUBSTATUS.addAll(other.currSUBSTATUS);
		this.ctc.addAll(other.ctc);
		this.role.addAll(other.role);
		this.faID.addAll(other.faID);
		this.currCITY.addAll(other.currCITY);
		this.exp.addAll(other.exp);
		this.indID.addAll(other.indID);

		this.isAddedByMe = other.isAddedByMe;
		this.isPremium = other.isPremium;


		this.currStatusTextList.addAll(other.currStatusTextList);
		this.currCtcTextList.addAll(other.currCtcTextList);
		this.currExpTextList.addAll(other.currExpTextList);
		this.currCityTextList.addAll(other.currCityTextList);
		this.currEmployerTextList.addAll(other.currEmployerTextList);
		this.currFATextList.addAll(other.currFATextList);
		this.currRoleTextList.addAll(other.currRoleTextList);
		this.currIndustryTextList.addAll(other.currIndustryTextList);
		this.currSourceTextList.addAll(other.currSourceTextList);
	}

	public FilterInput(){

	}

	/**
	 * Shallow Object.clone: the clone shares every list with the original, so a change to a list
	 * shows in both. Because the class implements Cloneable, the catch is not expected to run, and
	 * null is returned only in that case.
	 */
	@Override
	public FilterInput clone(){
		try {
			return (FilterInput) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return null;
	}

}
