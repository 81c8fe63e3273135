/*
 * Element of CVData's comments list, mapping commentDateTime, rdxUserName, rdxUserId and companyId
 * keys onto differently named fields.
 */
package com.bribetro.recruiterapp.cvview.vo;

import com.google.gson.annotations.SerializedName;

public class RecComments {
	
	@SerializedName("comment")
	public  String comment;
	
	@SerializedName("commentDateTime")
	public String commentTime;

	@SerializedName("rdxUserName")
	public String userName;
	
	@SerializedName("commentId")
	public String cmntId;

	@SerializedName("rdxUserId")
	public String creatorId;
	
	@SerializedName("companyId")
	public String compid;
	
	@SerializedName("suggcomment")
	public String suggestComment;
	
	/**
	 * The editable key fills this int, which stays 0 when the key is absent.
	 */
	@SerializedName("editable")
	public int isModifiable;
}
