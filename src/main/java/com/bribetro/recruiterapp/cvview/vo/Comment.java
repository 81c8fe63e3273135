/*
 * Maps one recruiter comment JSON object, with creator, company, search and requirement fields, to
 * public fields.
 */
package com.bribetro.recruiterapp.cvview.vo;

import com.google.gson.annotations.SerializedName;

public class Comment {
	
	@SerializedName("comment")
	public String comment;
	
	@SerializedName("comment_time")
	public String commentTime;

	@SerializedName("CompID")
	public String compId;
	
	@SerializedName("commentId")
	public String commentId;
	
	@SerializedName("USERNAME")
	public String commentCreator;
	
	@SerializedName("mobileNumber")
	public String mobileNumber;
	
	@SerializedName("suggestedComment")
	public String suggestedComment;
	
	@SerializedName("creator_id")
	public String creatorId;
	
	@SerializedName("creator")
	public String creator;
	
	@SerializedName("sid")
	public String searchId;

	/**
	 * Read from the text key.
	 */
	@SerializedName("text")
	public String requirementComment;
	
	/**
	 * Transient fields below are skipped by Gson and by Java serialization, so they are filled
	 * only in code and default to null or 0.
	 */
	public transient String cvId;
	
	public transient String commentDate;
	
	public transient int isModifiable;
	
	public transient int isDeletable;
	
	public transient long timeStamp;
	
	public transient String userName;
}
