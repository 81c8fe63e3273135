/*
 * Sends one of two folder-CV requests, chosen by taskCode, and onProcessData mirrors the response
 * into SearchRepository. sendRequest keeps its parameters in fields because onProcessData, called
 * on the same instance, needs the folder id, page number and CV ids to key the local write. One
 * instance therefore serves one request. Task code 12 fetches a page of a folder's CVs and 25
 * removes CVs from a folder; any other code sends nothing.
 */
package com.bribetro.recruiterapp.folder.data;

import android.content.Context;

import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.JsonHelper;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.search.service.SearchRepository;
import com.bribetro.recruiterapp.search.vo.SRPTuples;
import com.bribetro.volley.RestClient;

import java.util.ArrayList;

public class FolderCvRequestTask extends ApiRequest {
    private String folderId;
    private String pageNo;
    private ArrayList<String> cvIds;

    public FolderCvRequestTask(Context context, RestClient restClient, ServiceListener apiServiceListener, int taskCode, String screenTag) {
        super(context, taskCode, apiServiceListener, restClient, screenTag);

    }

    @Override
    protected void sendRequest(Object... params) {
        switch (taskCode) {
            // paged CVs of a folder
            case 12: {
                apiServiceListener.onServiceBegin(taskCode);
                // Params are positional: index 0 is the folder id and index 1 the page number,
                // both as Strings; any other type fails the cast.
                this.folderId = (String) params[0];
                this.pageNo = (String) params[1];
                // The page size is fixed at 20 in the query string, and pageNo is inserted as
                // given.
                properties.url = "https://recruiter-api.example/v1/folders/" + folderId + "/profiles?" + "pageNo=" + pageNo +
                        "&resumesPerPage=20";
                properties.method = 0;
                properties.cls = SRPTuples.class;
                restClient.sendGSONRequest(properties, this, this);
                break;
            }
            // delete CVs from a folder
            case 25: {
                // The order is reversed here: index 0 is the CV id list and index 1 the folder id.
                cvIds = (ArrayList<String>) params[0];
                folderId = (String) params[1];
                properties.url = "https://recruiter-api.example/v1/folders/" + folderId + "/cvs";
                properties.method = 2;

                // The ids go into a JSON array under "uniqIds", and putAdditionalAction adds the
                // "delete" action to that body.
                properties.postParams = putAdditionalAction(new JsonHelper().stringArrayJson("uniqIds", cvIds), "delete");

                restClient.sendGSONRequest(properties, this, this);
                break;
            }
        }
    }

    @Override
    protected void onProcessData(Object response) {
        super.onProcessData(response);
        SearchRepository searchRepository = new SearchRepository(context);
        switch (taskCode) {
            case 12: {
                SRPTuples tuples = (SRPTuples) response;
                // The page is saved under the folder id and page number recorded in sendRequest,
                // so pages of different folders and page numbers stay apart.
                searchRepository.saveSrpTuplesWithPage(tuples, folderId, pageNo);
                break;
            }
            case 25: {
                // Removes locally the same ids that were sent, once the response has been
                // processed.
                searchRepository.deleteSrpCvs(folderId, cvIds);
                break;
            }
        }
    }
}
