/*
 * Lists the operations on the requirement tables: schema setup and teardown, storing requirement,
 * inbox, comment, status and interviewer data, and per-requirement bookmark and rating flags.
 * Several calls made on RequirementsDao in this package share these names and signatures,
 * including saveInboxData, deleteComment and isBookmarked.
 */
package app.requirements;

import android.database.sqlite.SQLiteDatabase;

import com.bribetro.csm.requirements.vo.Comment;
import com.bribetro.csm.requirements.vo.CommentsList;
import com.bribetro.csm.requirements.vo.InterviewerContacts;
import com.bribetro.csm.requirements.vo.RequirementInboxData;
import com.bribetro.csm.requirements.vo.StatusResponsePojo;
import com.bribetro.csm.requirements.vo.UpdateStatus;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;

import java.util.LinkedHashMap;

/**
 * Declares the requirement tables' store; it also inherits RecruiterProviderUris for requirements.
 */
public interface RequirementStore extends RecruiterProviderUris {

	void createTables(SQLiteDatabase db);

	void dropTables(SQLiteDatabase db);

	void saveRequirementsData(Object data);

	void clearRequirements();

	void deleteComments(String applicationId);

	void deleteSearchRequirements();

	void clearStatusUpdates();

	void saveApplyRequirementsData(Object data);

	void clearInterviewers();

	/**
	 * RequirementBookmarkTask uses the same-named DAO check to decide whether to send code 49 or
	 * code 50.
	 */
	boolean isBookmarked(String rid);

	void clearNewAppliesRequirements();

	void clearNewApplies();

	void updateStarRating(String rid, int starRating);

	void updateBookmark(String rid, int bookmarkStatus);

	void saveApplyRequirements(Object data);

	void saveRequirementsPage(Object data, String isSearch, int bookmarkCount);

	/**
	 * CommentsTask sends the same-named DAO result as maxId and leaves it out of the URL when the
	 * value is empty.
	 */
	String getOldestCommentId(String applicationId);

	LinkedHashMap<String, String> getSourcesMap(String isOther);

	boolean saveNewApplies(Object data);

	void setDashboardBookmark(String rid, int bookmarkStatus);

	void clearSources(int type);

	/**
	 * RequirementInboxTask's same-named DAO call passes false for code 47 and true for code 48.
	 */
	void saveInboxData(RequirementInboxData inboxData, String rid, boolean isGroupByApplyDate);

	void deleteInboxRequirement(String rid, boolean isGroupByApplyDate);

	void saveComments(Comment comment, String applicationId);

	void addComment(CommentsList commentsList);

	/**
	 * CommentsTask's same-named DAO call passes the ids and count from the posted list, not from
	 * the server reply.
	 */
	void deleteComment(String applicationId, String commentId, int totalCommentCount);

	void saveStatusUpdates(UpdateStatus upStatus, String rid, String ApplicationId);

	void updateStatus(String applicationId, StatusResponsePojo statusPojo, boolean isDeleteAction);

	void saveInterviewers(InterviewerContacts interviewerContacts);
}
