/*
 * Maps an integer request code to a RequestSender and returns it unsent; callers then invoke send
 * on the result. Each call builds a fresh RestClient and passes it to the chosen sender with the
 * context, the listener and the code itself, so one class can serve several codes. A code with no
 * case yields null. Most senders also receive the string "foreground"; codes 81, 82 and 88 use
 * constructors that take the code before the listener and the client last, with no such string.
 */
package com.bribetro.recruiterapp.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.bribetro.firebase.FcmRequestTask;
import com.bribetro.recruiterapp.cvstore.CommentTask;
import com.bribetro.recruiterapp.cvstore.CvDownloadTask;
import com.bribetro.recruiterapp.dashboard.request.NewAppliesRequest;
import com.bribetro.recruiterapp.folder.data.FolderCvRequestTask;
import com.bribetro.recruiterapp.folder.data.FolderRequestTask;
import com.bribetro.recruiterapp.login.AuthRequest;
import com.bribetro.recruiterapp.login.InSessionRequest;
import com.bribetro.recruiterapp.login.ResetSubUserRequest;
import com.bribetro.recruiterapp.login.SubUserStateRequest;
import com.bribetro.recruiterapp.rmj.database.RmjTemplateRequest;
import com.bribetro.recruiterapp.search.service.RecentSearchRequest;
import com.bribetro.recruiterapp.search.service.RequirementInboxRequest;
import com.bribetro.recruiterapp.search.service.SavedSearchService;
import com.bribetro.recruiterapp.search.service.SearchService;
import com.bribetro.recruiterapp.search.service.SetAlertRequest;
import com.bribetro.recruiterapp.search.service.SharedSearchService;
import com.bribetro.recruiterapp.similarcv.db.SimilarCvRequest;
import com.bribetro.settings.SettingsManager;
import com.bribetro.volley.RestClient;

import app.cvview.CvViewTask;
import app.requirements.ApplicationStatusTask;
import app.requirements.ApplyRequirementsTask;
import app.requirements.CommentsTask;
import app.requirements.RequirementApplicationsApi;
import app.requirements.RequirementBookmarkTask;
import app.requirements.RequirementInboxTask;
import app.requirements.RequirementsApi;

public class RequestFactory {

    /**
     * Returns a new Gson on every call; nothing is cached or shared.
     */
    public static Gson createGson() {
        return new Gson();
    }

    /**
     * A new client on every call, so no two senders built here share a client.
     */
    public static RestClient createClient(Context context) {
		return new RestClient(context);
	}

	/**
	 * The sender class depends on requestCode alone; context, client and listener are passed
	 * through unchanged.
	 */
	public static RequestSender createRequest(Context context, int requestCode, ServiceListener serviceListener) {
		// Stays null for codes with no case, such as 9, 51 and 87, so callers must check before
		// calling send.
		RequestSender requestSender = null;

		// Built before the switch, so a client is created even when the code matches no case and
		// null is returned.
		RestClient client = createClient(context);

		createGson();

		// Some classes appear under separate cases, such as FolderRequestTask for 10, 13, 14 and
		// 24 and CommentTask for 7 and 17 to 19. Their arguments are identical, so grouping
		// those cases would not change behaviour.
		switch (requestCode) {
			// Code 1 and codes 66 to 75, 83 and 84 all build AuthRequest. ErrorMapper.parseError
			// reads code 1's error body differently and gives 69 and 84 their own 401 handling.
			case 1:
				requestSender = new AuthRequest(context, client, serviceListener, requestCode,
						"foreground");
				break;
			// Grouped labels fall through to one constructor call; each code still reaches the
			// sender as its own value.
			case 2:
			case 8:
			case 77:
			case 79:
			case 85:
				requestSender = new CvDownloadTask(context, client, serviceListener, requestCode,
						"foreground");
				break;
			// SearchService serves 3 to 6 and 21.
			case 3:
			case 4:
			case 5:
			case 6:
			case 21:
				requestSender = new SearchService(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 7:
				requestSender = new CommentTask(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 10:
				requestSender = new FolderRequestTask(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 11:
				requestSender = new SimilarCvRequest(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 12:
				requestSender = new FolderCvRequestTask(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 13:
				requestSender = new FolderRequestTask(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 14:
				requestSender = new FolderRequestTask(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 15:
			case 61:
			case 80:
				// SavedSearchService is also built for 23, 26 and 28 under separate cases below.
				requestSender = new SavedSearchService(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 16:
				requestSender = new RecentSearchRequest(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 17:
				requestSender = new CommentTask(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 18:
				requestSender = new CommentTask(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 19:
				requestSender = new CommentTask(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 20:
				requestSender = new SharedSearchService(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 22:
				requestSender = new SetAlertRequest(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 23:
				requestSender = new SavedSearchService(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 24:
				requestSender = new FolderRequestTask(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 25:
				requestSender = new FolderCvRequestTask(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 26:
				requestSender = new SavedSearchService(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 27:
			case 57:
			case 60:
				// RmjTemplateRequest also serves 29 in a case of its own.
				requestSender = new RmjTemplateRequest(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 28:
				requestSender = new SavedSearchService(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 29:
				requestSender = new RmjTemplateRequest(context, client, serviceListener, requestCode,
						"foreground");
				break;
			// Codes 30, 31, 32, 58, 59 and 63 all build RequirementsApi with the same arguments.
			case 30:
				requestSender = new RequirementsApi(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 31:
			case 32:
			case 58:
			case 59:
			case 63:
				requestSender = new RequirementsApi(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 33:
			case 37:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 52:
			case 53:
				// Nine codes share RequirementApplicationsApi: 33, 37, 39 to 43, 52 and 53.
				requestSender = new RequirementApplicationsApi(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 34:
			case 35:
			case 45:
				requestSender = new CommentsTask(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 36:
			case 62:
			case 78:
			case 86:
				requestSender = new CvViewTask(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 38:
				requestSender = new RequirementInboxRequest(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 44:
				requestSender = new ApplicationStatusTask(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 46:
			case 47:
			case 48:
				requestSender = new RequirementInboxTask(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 49:
			case 50:
				requestSender = new RequirementBookmarkTask(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 54:
			case 55:
			case 56:
			case 76:
                // FcmRequestTask comes from a package outside the recruiter app packages, but is
                // built exactly like the others.
                requestSender = new FcmRequestTask(context, client, serviceListener, requestCode,
                        "foreground");
                break;
			case 64:
				requestSender = new NewAppliesRequest(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 65:
				requestSender = new SettingsManager(context, client, serviceListener, requestCode,
						"foreground");
				break;
			case 66:
			case 67:
			case 68:
			case 69:
			case 70:
			case 71:
			case 72:
			case 73:
			case 74:
			case 75:
			case 83:
			case 84:
				requestSender = new AuthRequest(context, client, serviceListener, requestCode,
						"foreground");
				break;
            case 81:
                // This constructor takes the code second and the client last, with no "foreground"
                // argument; the same shape is used for 82 and 88.
                requestSender = new ApplyRequirementsTask(context, requestCode, serviceListener, client);
                break;
            case 82:
                requestSender = new InSessionRequest(context, requestCode, serviceListener, client);
                break;
            case 88:
                requestSender = new SubUserStateRequest(context, requestCode, serviceListener, client);
                break;
            case 89:
                // Code 89 goes back to the common constructor shape, unlike 88 just above.
                requestSender = new ResetSubUserRequest(context, client, serviceListener, requestCode,
                        "foreground");
                break;
        }

		// Returned without being sent; the caller decides when to call send and with which
		// parameters.
		return requestSender;
	}
}
