package com.bribetro.recruiterapp.cvview.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Fields are private, so access goes through the getters and setters below. Every field carries
 * both the Expose and SerializedName annotations.
 */
@Keep
public class CommetResponse {

	@Expose
	@SerializedName("comment")
	private String comment;
	@Expose
	@SerializedName("commentDateTime")
	private String commentDateTime;
	/**
	 * commentId and editable are Integer, not int, so they can be null. Unboxing a null into an
	 * int throws NullPointerException.
	 */
	@Expose
	@SerializedName("commentId")
	private Integer commentId;
	/**
	 * commentTimestamp is a String here, while CommentResults keeps timeStamp as a long, so
	 * convert explicitly.
	 */
	@Expose
	@SerializedName("commentTimestamp")
	private String commentTimestamp;
	@Expose
	@SerializedName("companyId")
	private String companyId;
	@Expose
	@SerializedName("editable")
	private Integer editable;
	@Expose
	@SerializedName("rdxUserId")
	private String rdxUserId;
	@Expose
	@SerializedName("rdxUserName")
	private String rdxUserName;
	@Expose
	@SerializedName("suggestedComment")
	private String suggestedComment;

	/**
	 * 
	 * @return
	 *     The comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * 
	 * @param comment
	 *     The comment
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * 
	 * @return
	 *     The commentDateTime
	 */
	public String getCommentDateTime() {
		return commentDateTime;
	}

	/**
	 * 
	 * @param commentDateTime
	 *     The commentDateTime
	 */
	public void setCommentDateTime(String commentDateTime) {
		this.commentDateTime = commentDateTime;
	}

	/**
	 * 
	 * @return
	 *     The commentId
	 */
	public Integer getCommentId() {
		// RecComments reads the same "commentId" string into a String field, so compare ids as
		// text or convert them first.
		return commentId;
	}

	/**
	 * 
	 * @param commentId
	 *     The commentId
	 */
	public void setCommentId(Integer commentId) {
		this.commentId = commentId;
	}

	/**
	 * 
	 * @return
	 *     The commentTimestamp
	 */
	public String getCommentTimestamp() {
		return commentTimestamp;
	}

	/**
	 * 
	 * @param commentTimestamp
	 *     The commentTimestamp
	 */
	public void setCommentTimestamp(String commentTimestamp) {
		this.commentTimestamp = commentTimestamp;
	}

	/**
	 * 
	 * @return
	 *     The companyId
	 */
	public String getCompanyId() {
		return companyId;
	}

	/**
	 * 
	 * @param companyId
	 *     The companyId
	 */
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	/**
	 * 
	 * @return
	 *     The editable
	 */
	public Integer getEditable() {
		// May return null, so check it before treating it as a flag.
		return editable;
	}

	/**
	 * 
	 * @param editable
	 *     The editable
	 */
	public void setEditable(Integer editable) {
		this.editable = editable;
	}

	/**
	 * 
	 * @return
	 *     The rdxUserId
	 */
	public String getRdxUserId() {
		return rdxUserId;
	}

	/**
	 * 
	 * @param rdxUserId
	 *     The rdxUserId
	 */
	public void setRdxUserId(String rdxUserId) {
		this.rdxUserId = rdxUserId;
	}

	/**
	 * 
	 * @return
	 *     The rdxUserName
	 */
	public String getRdxUserName() {
		return rdxUserName;
	}

	/**
	 * 
	 * @param rdxUserName
	 *     The rdxUserName
	 */
	public void setRdxUserName(String rdxUserName) {
		this.rdxUserName = rdxUserName;
	}

	/**
	 * 
	 * @return
	 *     The suggestedComment
	 */
	public String getSuggestedComment() {
		return suggestedComment;
	}

	/**
	 * 
	 * @param suggestedComment
	 *     The suggestedComment
	 */
	public void setSuggestedComment(String suggestedComment) {
		this.suggestedComment = suggestedComment;
	}

}
