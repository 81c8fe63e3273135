/*
 * Fetches a preview of a mail and shows its subject, recipient count and HTML body, with ways to
 * open the body full screen and to send the mail. onCreate sends the request with the serialized
 * PreviewRMJ argument before the view exists. The response callback therefore stores its results
 * in fields and updates widgets only while they are bound. setUpViews then renders whatever is
 * stored when the view is created. The count and reference key it receives decide whether sending
 * is allowed, and both are passed on to PreviewMailFullScreen.
 */
package com.bribetro.recruiterapp.rmj.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.rmj.vo.PreviewRMJ;
import com.bribetro.recruiterapp.rmj.vo.PreviewRMJResponse;

import java.util.Locale;

public class PreviewMailView extends SendMailFragment {

	@BindView(R.id.tv_matching_candidates)
	TextView tvMatchingCandidates;
	@BindView(R.id.tv_mail_subject)
	TextView tvMailSubject;
	@BindView(R.id.webview_preview_mail)
	WebView webViewPreviewMail;
	@BindView(R.id.card_web_view)
	CardView cardViewPreview;
	@BindView(R.id.button_send_mail)
	Button buttonSendMail;
	private String mailSubject;
	/**
	 * onCreate replaces this with the argument, and retries resend the same object.
	 */
	private PreviewRMJ previewRMJ = new PreviewRMJ();
	private String referenceKey;
	private int filterCount;
	private String mailBody;
	private Unbinder unbinder;

	/**
	 * A confirmed single tap on the preview opens the full screen view, but a tap that is part of
	 * a double tap does not.
	 */
	private class TapZoomListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			openFullScreen();
			return true;
		}
	}

	private GestureDetector gestureDetector;
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			return gestureDetector.onTouchEvent(motionEvent);
		}
	};

	// 57 is the request code of the mail preview call
	private void getScrollScript() {
		RequestFactory.createRequest(getActivity(), 57, new PreviewMailView.PreviewResponseCallback()).send(previewRMJ);
	}

	private void setUpViews() {
		webViewPreviewMail.setOnTouchListener(touchListener);
		gestureDetector = new GestureDetector(getActivity(), new PreviewMailView.TapZoomListener());
		// A body of only whitespace counts as empty. For example, for "  " the card is hidden and
		// nothing loads.
		if (!TextUtils.isEmpty(mailBody) && !TextUtils.isEmpty(mailBody.trim())) {
			cardViewPreview.setVisibility(View.VISIBLE);
			loadHtml(webViewPreviewMail, mailBody, false);
		} else {
			cardViewPreview.setVisibility(View.GONE);

		}
		// Locale.ENGLISH keeps the count in ASCII digits whatever the device locale; for example,
		// 12 gives "Mail will be sent to: 12". Before any response arrives this shows 0.
		tvMatchingCandidates.setText(String.format(Locale.ENGLISH, "Mail will be sent to: %d", filterCount));
		if (!TextUtils.isEmpty(mailSubject)) {
			tvMailSubject.setText(mailSubject);
		}
	}

	private void openFullScreen() {
		// Only a non-blank body opens the full screen. The key and count go along with it, so
		// sending also works from there.
		if (!TextUtils.isEmpty(mailBody) && !TextUtils.isEmpty(mailBody.trim())) {
			Bundle bundle = new Bundle();
			bundle.putString("mail_body_preview", mailBody);
			bundle.putString("reference_key", referenceKey);
			bundle.putInt("filter_count", filterCount);
			PreviewMailFullScreen previewMailFullScreen = new PreviewMailFullScreen();
			previewMailFullScreen.setArguments(bundle);
			startFragment(previewMailFullScreen, "PreviewMailFullScreen");
		}
	}

	@Override
	protected int getLayout() {
		// Sets the screen title as a side effect each time the layout id is requested.
		setTitle(getString(R.string.mail_preview));
		return R.layout.layout_preview_mail;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			previewRMJ = (PreviewRMJ) getArguments().getSerializable("preview mail");
			// Without arguments no request is made, and the screen keeps its default empty state.
			getScrollScript();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(unbinder!=null){
			unbinder.unbind();
		}
	}

	@Override
	protected void onRetryClicked() {
		super.onRetryClicked();
		// A retry resends the same previewRMJ with the same request code.
		getScrollScript();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		unbinder = ButterKnife.bind(this, view);
		// Runs after binding, so it can draw data from a response that arrived before the view
		// existed.
		setUpViews();
	}

	@OnClick({ R.id.iv_zoom_web_view, R.id.button_send_mail })
	public void sendRMJ(View view) {
		switch (view.getId()) {
			case R.id.iv_zoom_web_view:
				openFullScreen();
				break;
			case R.id.button_send_mail:
				if (filterCount > 0 && !TextUtils.isEmpty(referenceKey)) {
					sendMail(referenceKey);
				} else {
					showError(getString(R.string.no_matching_candidates));
				}
				break;
		}
	}

	@Override
	public String getScreenName() {
		return "PreviewMail View";
	}

	private class PreviewResponseCallback implements ServiceListener {

		@Override
		public void onRequestError(ErrorResult errorResult, int requestCode) {
			hideMessage();
			// An error from any other request code only hides the message.
			if (requestCode == 57) {
				showError(errorResult.message, true);
			}
		}

		@Override
		public void onServiceBegin(int requestCode) {
			// Shows a message with empty text while the request runs. onRequestError and
			// onServiceEnd both hide it.
			showMessage("");
		}

		@Override
		public void onServiceEnd(Object result, int requestCode, Object... extra) {
			hideMessage();
			if (requestCode == 57 && result != null) {
				PreviewRMJResponse response = (PreviewRMJResponse) result;
				filterCount = response.filterCount;
				// Widgets are null before onViewCreated and after unbind. Results are therefore
				// always stored but only drawn while bound, and setUpViews draws them later
				// otherwise.
				boolean viewBound = tvMatchingCandidates != null;
				if (viewBound) {
					tvMatchingCandidates.setText(String.format(Locale.ENGLISH, "Mail will be sent to: %d", filterCount));
				}
				mailSubject = response.mailSubject;
				if (viewBound && !TextUtils.isEmpty(mailSubject)) {
					tvMailSubject.setText(mailSubject);
				}
				referenceKey = response.referenceKey;
				// A blank body in the response hides the card and leaves mailBody as it was.
				if (!TextUtils.isEmpty(response.mailBody) && !TextUtils.isEmpty(response.mailBody.trim())) {
					mailBody = response.mailBody;
					if (viewBound) {
						cardViewPreview.setVisibility(View.VISIBLE);
						loadHtml(webViewPreviewMail, mailBody, false);
					}
				} else if (viewBound) {
					cardViewPreview.setVisibility(View.GONE);
				}

			}
		}
	}
}
