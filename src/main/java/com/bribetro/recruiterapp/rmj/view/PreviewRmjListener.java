/*
 * Callback that receives the assembled job preview when the user confirms it.
 */
package com.bribetro.recruiterapp.rmj.view;

import com.bribetro.recruiterapp.rmj.vo.PreviewRMJ;

public interface PreviewRmjListener
{
	void onPreviewReady(PreviewRMJ jobDetails);
}
