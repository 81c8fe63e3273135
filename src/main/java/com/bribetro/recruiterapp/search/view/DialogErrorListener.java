/*
 * Callback for reporting a dialog error, identified by a string flag.
 */
package com.bribetro.recruiterapp.search.view;

public interface DialogErrorListener {

	void onDialogError(String flag);

}
