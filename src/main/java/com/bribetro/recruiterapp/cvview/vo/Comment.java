package com.bribetro.recruiterapp.cvview.vo;

import b.a.d.x.c_2;

public class Comment {
	
	@c_2("comment")
	public String comment;
	
	@c_2("comment_time")
	public String commentTime;

	/**
	 * Annotation strings mix cases ("CompID", "USERNAME"), so match them exactly.
	 */
	@c_2("CompID")
	public String compId;
	
	@c_2("commentId")
	public String commentId;
	
	@c_2("USERNAME")
	public String commentCreator;
	
	@c_2("mobileNumber")
	public String mobileNumber;
	
	@c_2("suggestedComment")
	public String suggestedComment;
	
	@c_2("creator_id")
	public String creatorId;
	
	@c_2("creator")
	public String creator;
	
	@c_2("sid")
	public String searchId;

	@c_2("text")
	public String requirementComment;
	
	/**
	 * The fields below are transient and carry no annotation, unlike those above.
	 */
	public transient String cvId;
	
	public transient String commentDate;
	
	public transient int isModifiable;
	
	public transient int isDeletable;
	
	public transient long timeStamp;
	
	public transient String userName;
}
