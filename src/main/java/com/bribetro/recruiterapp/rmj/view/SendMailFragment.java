/*
 * Base for screens that show an HTML message in a WebView and send a mail request. loadHtml
 * configures the WebView and wraps the message in a page whose script disables links. sendMail
 * issues request code 60, and SendMailCallback shows progress and errors. On success, the callback
 * builds a summary text, returns it under "Send RMJ success" with RESULT_OK and finishes the
 * activity.
 */
package com.bribetro.recruiterapp.rmj.view;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.rmj.vo.SendMailResponse;

import java.util.Locale;

public abstract class SendMailFragment extends BaseFragment
{
	/**
	 * The message is inserted into the body as is. The script is placed after the closing body
	 * tag, so it runs once every anchor has been parsed.
	 */
	private String buildHtmlDocument(String htmlText)
	{
		String html_text = "<html>";
		String head = "<head>";
		head = head + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" />";
		html_text = html_text + head;
		html_text = html_text + "</head>";
		html_text = html_text + "<body>" + htmlText;

		String js_script = getScrollScript();
		html_text = html_text + "</body>" + js_script + "</html>";
		return html_text;
	}

	protected void sendMail(String urlParams)
	{
		// Request code 60 is the one onServiceEnd checks before handling the result.
		RequestFactory.createRequest(getActivity(), 60, new SendMailCallback()).send(urlParams);
	}

	protected void loadHtml(WebView webView, String htmlMessage, boolean userZoomEnable)
	{
		// Initial scale 1, overview mode and a wide viewport fit the page to the width. Zoom
		// controls are on but their buttons are hidden, and userZoomEnable turns pinch zoom on or
		// off. JavaScript must be enabled for the link script to run.
		webView.setInitialScale(1);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(userZoomEnable);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);
		String html_text = buildHtmlDocument(htmlMessage);
		webView.loadDataWithBaseURL(null, html_text, "text/html", "UTF-8", null);
	}

	private String getScrollScript()
	{
		// Points every anchor at javascript:void(0) and clears its target, so tapping a link does
		// not navigate.
		String scriptText = "<script> var aObj = document.getElementsByTagName('a');\n";
		scriptText += "for(var i=0;i< aObj.length; i++){\n";
		scriptText += "aObj[i].setAttribute('href','javascript:void(0)');\n";
		scriptText += "aObj[i].setAttribute('target',''); }";
		scriptText += "</script>";
		return scriptText;
	}

	private class SendMailCallback implements ServiceListener
	{
		@Override
		public void onRequestError(ErrorResult error, int reqCode)
		{
			hideMessage();
			showError(error.message);
		}

		@Override
		public void onServiceBegin(int reqCode)
		{
			showMessage("");
		}

		@Override
		public void onServiceEnd(Object data, int reqCode, Object... args)
		{
			hideMessage();
			// Other codes or null data are ignored after the progress message is hidden.
			if(reqCode == 60 && data != null)
			{
				SendMailResponse response = (SendMailResponse) data;
				String toastMessage = "";
				// Plural forms are chosen by a count above 1, and the mixed case follows the
				// invalid count. For example, duplicate 2 and invalid 0 gives "2 duplicate
				// candidates not contacted". If no branch matches, the message stays empty.
				if(response.duplicateCandidate == 0 && response.invalidCandidate == 0)
					toastMessage = String.format(Locale.ENGLISH, response.totalCandidate > 1 ? "%d out of %d candidates successfully contacted" : "%d out of %d candidate successfully contacted", response.totalContacted, response.totalCandidate);
				else if(response.duplicateCandidate > 0 && response.invalidCandidate == 0)
					toastMessage = String.format(Locale.ENGLISH, response.duplicateCandidate > 1 ? "%d duplicate candidates not contacted" : "%d duplicate candidate not contacted", response.duplicateCandidate);
				else if(response.duplicateCandidate == 0 && response.invalidCandidate > 0)
					toastMessage = String.format(Locale.ENGLISH, response.invalidCandidate > 1 ? "%d invalid candidates not contacted" : "%d invalid candidate not contacted", response.invalidCandidate);
				else if(response.duplicateCandidate > 0 && response.invalidCandidate > 0)
					toastMessage = String.format(Locale.ENGLISH, response.invalidCandidate > 1 ? "%d duplicate, %d invalid candidates not contacted" : "%d duplicate, %d invalid candidate not contacted", response.duplicateCandidate, response.invalidCandidate);

				Intent resultIntent = new Intent();
				resultIntent.putExtra("Send RMJ success", toastMessage);
				// This assumes the fragment is still attached to its activity.
				getActivity().setResult(Activity.RESULT_OK, resultIntent);
				getActivity().finish();
			}
		}
	}
}
