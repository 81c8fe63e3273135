/*
 * Fetches one page of similar CVs for a CV id and stores it locally. sendRequest, for task code 11
 * only, takes the page number and CV id from data, keeps them in fields, and sends a GET expecting
 * SRPTuples, with this request as both callbacks. onProcessData later reads the same fields to
 * save the tuples under that CV id and page and to update the page for the response's sid. Because
 * of this, sendRequest must run before the response is processed; other task codes do nothing in
 * either method.
 */
package com.bribetro.recruiterapp.similarcv.db;

import android.content.Context;

import com.bribetro.recruiterapp.helper.ApiRequest;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.search.service.SearchRepository;
import com.bribetro.recruiterapp.search.vo.SRPTuples;
import com.bribetro.volley.RestClient;

public class SimilarCvRequest extends ApiRequest {

    /**
     * Defaults to the first page until sendRequest sets it from data[0].
     */
    private String pageNo = "1";
    private String cvId;

    public SimilarCvRequest(Context context, RestClient restClient, ServiceListener apiServiceListener, int taskCode, String type_by) {
        super(context, taskCode, apiServiceListener, restClient, type_by);
    }

    @Override
    protected void onProcessData(Object response) {
        super.onProcessData(response);
        if (taskCode == 11) {
            SearchRepository repository = new SearchRepository(context);
            SRPTuples tuples = (SRPTuples) response;
            repository.saveSrpTuplesWithPage(tuples, cvId, pageNo);
            repository.updateSrpPage(tuples.sid, pageNo);
        }
    }

    @Override
    protected void sendRequest(Object... data) {
        if (taskCode == 11) {
            apiServiceListener.onServiceBegin(taskCode);
            // data must hold the page number at index 0 and the CV id at index 1, both as strings.
            pageNo = (String) data[0];
            cvId = (String) data[1];
            // The CV id goes in the path and the page number in the query, with 20 resumes asked
            // per page.
            properties.url = "https://www.api-host.example/resdex/v1/similarCvs/" + cvId + "?pageNo=" + pageNo + "&resumesPerPage=20";
            // 0 is a GET request
            properties.method = 0;
            properties.cls = SRPTuples.class;
            restClient.sendGSONRequest(properties, this, this);
        }
    }
}
