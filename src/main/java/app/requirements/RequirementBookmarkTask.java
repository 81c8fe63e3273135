/*
 * Toggles a requirement's bookmark on the server and mirrors the result into RequirementsDao.
 * sendRequest reads the local bookmark flag and overwrites taskCode with 50 when it is set or 49
 * when it is not. Both callbacks branch on that rewritten code and on the requirementId field it
 * stores.
 */
package app.requirements;

import android.content.Context;

import com.android.volley.Request;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.JsonHelper;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.volley.RestClient;

public class RequirementBookmarkTask extends ApiRequest {
    private String requirementId;

    public RequirementBookmarkTask(final Context context, final RestClient restClient,
                                   final ServiceListener listener, final int taskCode, final String screenInstanceId) {
        super(context, taskCode, listener, restClient, screenInstanceId);
        this.context = context;
    }

    @Override
    public void onError(final ErrorResult error) {
        super.onError(error);
        // The DAO write runs on a new thread. For 49 the flag becomes 1 only when the error
        // message equals the duplicate_bookmark string, otherwise 0. For any other code it becomes
        // 1.
        new Thread() {
            @Override
            public void run() {
                final RequirementsDao dao = new RequirementsDao(context);
                boolean duplicateBookmark = false;
                if (context.getString(R.string.duplicate_bookmark).equals(error.message)) {
                    duplicateBookmark = true;
                }

                dao.updateBookmark(requirementId, taskCode == 49 ? duplicateBookmark ? 1 : 0 : 1);
            }
        }.start();
    }

    @Override
    protected void onProcessData(final Object data) {
        super.onProcessData(data);
        final RequirementsDao dao = new RequirementsDao(context);
        // Success sets both updateBookmark and setDashboardBookmark to 1 after code 49 and to 0
        // after code 50.
        if (taskCode == 49) {
            dao.updateBookmark(requirementId, 1);
            dao.setDashboardBookmark(requirementId, 1);
        } else if ( taskCode == 50 ) {
            dao.updateBookmark(requirementId, 0);
            dao.setDashboardBookmark(requirementId, 0);
        }
    }

    @Override
    protected void sendRequest(final Object... params) {
        requirementId = (String) params[0];

        final boolean bookmarked = new RequirementsDao(context).isBookmarked(requirementId);
        taskCode = bookmarked ? 50 : 49;

        properties.method = Request.Method.PUT;
        properties.url = "https://api.recruiter.example/csm/v1/requirements/" + requirementId;
        // The PUT bodies differ only in their action value: the string 1 for 49 and the string 2
        // for 50.
        if (taskCode == 49) {
            properties.postParams = new JsonHelper().stringJson("action", "1");
        } else if (taskCode == 50) {
            properties.postParams = new JsonHelper().stringJson("action", "2");
        }
        restClient.sendGSONRequest(properties, this, this);
    }
}
