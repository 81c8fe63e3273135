/*
 * Sends cv comment requests and mirrors each successful result into the local store through
 * CvDataWriter. The task code picks the operation: 17 posts a new comment, 18 puts an edited one,
 * 19 deletes one by cv and comment id, and 7 fetches the comment list for a cv. sendRequest must
 * run first, since it keeps the Comment that onProcessData later reads for ids and for fields
 * copied onto the server's result. Results of 17 and 18 go through the same writer call, differing
 * only in its boolean flag.
 */
package com.bribetro.recruiterapp.cvstore;

import android.content.Context;

import com.android.volley.Request;
import com.bribetro.recruiterapp.cvview.vo.Comment;
import com.bribetro.recruiterapp.cvview.vo.CommentResults;
import com.bribetro.recruiterapp.cvview.vo.CommetResponse;
import com.bribetro.recruiterapp.cvview.vo.CommentsList;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.JsonHelper;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.volley.RestClient;

import java.util.ArrayList;

/**
 * Api request that saves, updates, deletes and lists cv comments
 */
public class CommentTask extends ApiRequest {

    private Context context;
    /**
     * Set by sendRequest and read in onProcessData; for the list request it is a new Comment
     * carrying only the cv id.
     */
    private Comment comment;

    /**
     * Constructor
     *
     * @param listener listener after update
     */
    public CommentTask(Context context, RestClient requestQueue, ServiceListener listener
            , int taskCode, String screenInstanceId) {

        super(context, taskCode, listener, requestQueue, screenInstanceId);

        this.context = context;
    }

    @Override
    public void onError(ErrorResult errorResult) {
        super.onError(errorResult);
    }

    @Override
    protected void onProcessData(Object data) {

        super.onProcessData(data);

        // A new writer is created for each response, bound to the task's context.
        CvDataWriter writer = new CvDataWriter(context);

        switch (taskCode) {

            // remove the deleted comment locally by its ids
            case 19:
                // Uses the ids kept from sendRequest; the delete response's data is not read.
                writer.deleteComment(comment.cvId, comment.commentId);
                break;

            case 7:

                // The fetched comments are stored under the cv id kept from the request.
                CommentsList commentsListData = (CommentsList) data;
                ArrayList<CommetResponse> comments = commentsListData.comments;

                writer.saveCommentResponses(comments, comment.cvId);

                break;

            default:
                // Any other code is treated as a single-comment response; text, date, user name,
                // timestamp and modifiable flag are copied from the sent comment onto it before
                // saving.
                CommentResults commentResult = (CommentResults) data;

                commentResult.cvId = comment.cvId;
                commentResult.comment = comment.comment;
                commentResult.commentDate = comment.commentDate;
                commentResult.userName = comment.userName;
                commentResult.timeStamp = comment.timeStamp;
                commentResult.isModifiable = comment.isModifiable;

                if (taskCode == 17) {

                    // Codes 17 and 18 differ only in the flag passed to saveCommentResult; any
                    // other code reaching this branch saves nothing.
                    writer.saveCommentResult(commentResult, false);
                } else if (taskCode == 18) {

                    writer.saveCommentResult(commentResult, true);
                }

                break;
        }
    }

    @Override
    protected void sendRequest(Object... extras) {

        // Without extras there is no comment or cv id to build a request from, so nothing is sent.
        if (extras == null || extras.length <= 0)
            return;

        switch (taskCode) {

            case 17:

                comment = (Comment) extras[0];

                properties.url = "https://api.recruiter.example/resdex/v1/jsprofile/" + comment.cvId + "/comments";
                properties.method = Request.Method.POST;
                properties.cls = CommentResults.class;
                // The comment is serialised to JSON as the request body.
                properties.postParams = new JsonHelper().toJsonObject(comment);

                restClient.sendGSONRequest(properties,this,this);

                break;

            case 18:
                comment = (Comment) extras[0];

                properties.url = "https://api.recruiter.example/resdex/v1/jsprofile/" + comment.cvId + "/comments";
                properties.method = Request.Method.PUT;
                properties.cls = CommentResults.class;
                properties.postParams = new JsonHelper().toJsonObject(comment);

                restClient.sendGSONRequest(properties,this,this);

                break;

            case 19:

                comment = (Comment) extras[0];

                properties.url = "https://api.recruiter.example/resdex/v1/jsprofile/"
                        + comment.cvId + "/comments/" + comment.commentId;
                properties.method = Request.Method.DELETE;

                // Delete sets no response class; both ids travel in the path.
                restClient.sendGSONRequest(properties, this, this);

                break;

            case 7:

                // A new Comment holding only the cv id is built so onProcessData can store the
                // fetched list under that id.
                comment = new Comment();

                String cvId = (String) extras[0];
                comment.cvId = cvId;

                properties.url = "https://api.recruiter.example/resdex/v1/jsprofile/" + cvId + "/comments";
                properties.method = Request.Method.GET;
                properties.cls = CommentsList.class;
                properties.postParams = new JsonHelper().toJsonObject(comment);

                restClient.sendGSONRequest(properties,this,this);

                break;
        }
    }
}
