/*
 * Sends one of four folder requests, chosen by taskCode, and then updates the local folder table
 * through FolderDao. sendRequest records the folder type, folder id and share status in fields, so
 * that onProcessData, called on the same instance with the response, can use them. A null or empty
 * params array sends nothing. Task code 10 loads the folder list for a type, 13 creates a folder,
 * 14 adds CVs to a folder and 24 shares or unshares one.
 */
package com.bribetro.recruiterapp.folder.data;

import android.content.Context;

import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.folder.vo.AddCVToFolder;
import com.bribetro.recruiterapp.folder.vo.FoldersListResult;
import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.JsonHelper;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.volley.RestClient;

import org.json.JSONObject;

public class FolderRequestTask extends ApiRequest {
    private Context context;
    private int folderType;
    private int shareStatus;
    private String folderId;

    public FolderRequestTask(Context context, RestClient restClient, ServiceListener apiServiceListener, int taskCode, String screenTag) {
        super(context, taskCode, apiServiceListener, restClient, screenTag);
        this.context = context;
    }

    @Override
    protected void sendRequest(Object... params) {
        if (params == null || params.length <= 0) return;
        switch (taskCode) {
            // folder list
            case 10: {
                // params[0] must be a boxed Integer. The same type goes into the query and later
                // selects which stored rows the result replaces.
                folderType = (int) params[0];

                properties.url = "https://recruiter-api.example/v1/folders?type=" + this.folderType;
                properties.method = 0;
                properties.cls = FoldersListResult.class;

                restClient.sendGSONRequest(properties, this, this);
                break;
            }
            // create folder
            case 13: {
                AddCVToFolder folder = (AddCVToFolder) params[0];

                // A shared folder maps to type 1 and a private one to type 0.
                folderType = folder.share ? 1 : 0;

                properties.url = "https://recruiter-api.example/v1/folders";
                properties.method = 1;
                properties.cls = FoldersListResult.class;
                // The whole AddCVToFolder object is serialized as the request body.
                properties.postParams = new JsonHelper().toJsonObject(folder);

                restClient.sendGSONRequest(properties, this, this);
                break;
            }
            // add CVs to folder
            case 14: {
                AddCVToFolder folder = (AddCVToFolder) params[0];
                properties.url = "https://recruiter-api.example/v1/folders/" + folder.folderId + "/cvs";
                properties.method = 2;

                // A fresh object carrying only uniqueIds keeps the folder id, which is already in
                // the URL, and any other fields out of the body.
                AddCVToFolder cvToFolder = new AddCVToFolder();
                cvToFolder.uniqueIds = folder.uniqueIds;

                properties.postParams = putAdditionalAction(new JsonHelper().toJsonObject(cvToFolder), "add");

                restClient.sendGSONRequest(properties, this, this);
                break;
            }
            // share or unshare folder
            case 24: {
                this.folderId = (String) params[0];
                this.shareStatus = (int) params[1];
                properties.url = "https://recruiter-api.example/v1/folders/" + this.folderId;
                properties.method = 2;

                // Any positive status shares the folder, and 0 or a negative status unshares it;
                // the body is an otherwise empty JSON object holding just that action.
                String action = shareStatus > 0 ? "share" : "unshare";
                properties.postParams = putAdditionalAction(new JSONObject(), action);
                restClient.sendGSONRequest(properties, this, this);
                break;
            }
        }
    }

    @Override
    protected void onProcessData(Object response) {
        super.onProcessData(response);
        FolderDao folderDao = new FolderDao(context);
        switch (taskCode) {
            case 10: {
                FoldersListResult result = (FoldersListResult) response;
                // Replaces every stored folder of the type requested in sendRequest with the
                // returned list.
                folderDao.insertFolders(result, folderType);
                break;
            }
            case 13:
            case 14: {
                // Both responses are stored as type 0, which replaces all type-0 rows with the
                // returned folders; a response without a folder list changes nothing.
                FoldersListResult result = (FoldersListResult) response;
                folderDao.insertFolders(result, 0);
                break;
            }
            case 24: {
                // Writes the requested share status into the local row for that folder id; nothing
                // is read from the response.
                folderDao.updateFolderShared(folderId, shareStatus);
                break;
            }
        }

    }

    @Override
    public void onError(ErrorResult result) {
        super.onError(result);
    }
}
