/*
 * Receives the error message from a failed status request after StatusPopUp has dismissed its
 * popup.
 */
package com.bribetro.csm.baseView;

public interface UpdateStatusCallBacks {
    void onError(String message);
}
