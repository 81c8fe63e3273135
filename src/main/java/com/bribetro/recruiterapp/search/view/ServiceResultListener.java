/*
 * Callback passing a request type and an untyped result object.
 */
package com.bribetro.recruiterapp.search.view;

public interface ServiceResultListener {

  void onServiceResult(int requestType, Object object);

}
