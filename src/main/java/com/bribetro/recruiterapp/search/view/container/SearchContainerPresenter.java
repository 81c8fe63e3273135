/*
 * Presenter for the search container: refresh sends a request built by RequestFactory with service
 * id 3 and then asks the view to show its content with the toolbar. Content is shown right away
 * rather than on response, and every callback method is empty, so the request's outcome has no
 * effect here.
 */
package com.bribetro.recruiterapp.search.view.container;

import android.content.Context;

import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;

public class SearchContainerPresenter {

    private SearchContainerView view;
    private Context context;

    public SearchContainerPresenter(SearchContainerView view, Context context) {
        this.view = view;
        this.context = context;

    }

    public void refresh() {
        sendRequest();
        // Runs immediately after sending, not from onServiceEnd, so the screen never waits on the
        // request.
        view.showContent(true);
    }

    public void sendRequest() {
        RequestCallback callback = new RequestCallback();

        RequestFactory.createRequest(context, 3, callback).send();
    }

    public class RequestCallback implements ServiceListener {


        @Override
        public void onRequestError(ErrorResult errorResult, int serviceCallId) {
        }

        @Override
        public void onServiceBegin(int serviceCallId) {
        }

        @Override
        public void onServiceEnd(Object response, int serviceCallId, Object... params) {
        }
    }
}
