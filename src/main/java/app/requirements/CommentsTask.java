/*
 * Loads, posts and deletes comments for one application, with task code 34, 35 or 45 choosing the
 * action. sendRequest stores the application id or the outgoing CommentsList in fields.
 * onProcessData reads those fields back to update RequirementsDao, so it depends on sendRequest
 * having run on the same instance. Any other code, or null or empty params, sends nothing.
 */
package app.requirements;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.bribetro.csm.requirements.vo.Comment;
import com.bribetro.csm.requirements.vo.CommentsList;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.JsonHelper;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.volley.RestClient;

public class CommentsTask extends ApiRequest {
    private Context appContext;
    /**
     * Set for codes 35 and 45. onProcessData reads its totalCount, applicationId and commentId
     * rather than values from the server's reply.
     */
    private CommentsList pendingComments;
    private String applicationId;

    public CommentsTask(final Context context, final RestClient restClient,
                        final ServiceListener listener, final int taskCode,
                        final String screenInstanceId) {
        super(context, taskCode, listener, restClient, screenInstanceId);
        appContext = context;
    }

    @Override
    public void onError(final ErrorResult error) {
        super.onError(error);
    }

    @Override
    protected void onProcessData(final Object data) {
        super.onProcessData(data);
        if (taskCode == 34) {
            final Comment comment = (Comment) data;
            new RequirementsDao(appContext).saveComments(comment, applicationId);
        } else if (taskCode == 35) {
            final CommentsList commentsList = (CommentsList) data;
            // The saved list takes totalCount and applicationId from the list that was posted,
            // overwriting whatever the response held.
            commentsList.totalCount = pendingComments.totalCount;
            commentsList.applicationId = pendingComments.applicationId;
            new RequirementsDao(appContext).addComment(commentsList);
        } else if (taskCode == 45) {
            final RequirementsDao requirementsDao = new RequirementsDao(appContext);
            // Deletion is keyed entirely on the posted list's ids and count, and the response body
            // is not read.
            requirementsDao.deleteComment(pendingComments.applicationId, pendingComments.commentId, pendingComments.totalCount);
        }
    }

    @Override
    protected void sendRequest(final Object... params) {
        if (params != null && params.length > 0) {
            if (taskCode == 34) {
                applicationId = (String) params[0];
                final int limit = (Integer) params[1];
                final RequirementsDao requirementsDao = new RequirementsDao(appContext);
                // The oldest stored comment id, if any, is sent as maxId. With none stored,
                // applicationId A1 and limit 10 give .../applications/A1/comments?limit=10. With
                // stored id 900 the URL becomes ...?maxId=900&limit=10.
                final String maxId = requirementsDao.getOldestCommentId(applicationId);
                if (TextUtils.isEmpty(maxId)) {
                    properties.url = "https://api.recruiter.example/csm/v1/applications/" + applicationId + "/comments?limit=" + limit;
                } else {
                    properties.url = "https://api.recruiter.example/csm/v1/applications/" + applicationId + "/comments?maxId=" + maxId + "&limit=" + limit;
                }
                properties.method = Request.Method.GET;
                properties.cls = Comment.class;
                restClient.sendGSONRequest(properties, this, this);
            } else if (taskCode == 35) {
                pendingComments = (CommentsList) params[0];
                properties.url = "https://api.recruiter.example/csm/v1/applications/" + pendingComments.applicationId + "/comments?body=1";
                properties.method = Request.Method.POST;
                properties.cls = CommentsList.class;
                properties.postParams = new JsonHelper().toJsonObject(pendingComments);
                restClient.sendGSONRequest(properties, this, this);
            } else if (taskCode == 45) {
                // Deletion needs exactly one param, and any other count leaves the request unsent.
                if (params.length == 1) {
                    pendingComments = (CommentsList) params[0];
                    properties.url = "https://api.recruiter.example/csm/v1/applications/" + pendingComments.applicationId + "/comments/" + pendingComments.commentId;
                    properties.method = Request.Method.DELETE;
                    restClient.sendGSONRequest(properties, this, this);
                }
            }
        }
    }
}
