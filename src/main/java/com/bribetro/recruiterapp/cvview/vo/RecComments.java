package com.bribetro.recruiterapp.cvview.vo;

import b.a.d.x.c_2;

public class RecComments {
	
	@c_2("comment")
	public  String comment;
	
	@c_2("commentDateTime")
	public String commentTime;

	@c_2("rdxUserName")
	public String userName;
	
	@c_2("commentId")
	public String cmntId;

	@c_2("rdxUserId")
	public String creatorId;
	
	@c_2("companyId")
	public String compid;
	
	@c_2("suggcomment")
	public String suggestComment;
	
	/**
	 * editable is an int here, so an unset value reads 0, while CommetResponse keeps it as a
	 * nullable Integer.
	 */
	@c_2("editable")
	public int isModifiable;
}
