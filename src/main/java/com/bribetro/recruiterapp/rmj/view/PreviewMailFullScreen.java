/*
 * Shows a mail body full screen in a WebView, with a back link and a send button that a single tap
 * on the page hides or shows together. It reads the body, the candidate count and the reference
 * key from its arguments. It hides the activity toolbar while its view exists and shows it again
 * in onDestroyView. Sending goes through the inherited sendMail only when the count is positive
 * and a key is present.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bribetro.recruiterapp.R;

public class PreviewMailFullScreen extends SendMailFragment {

	@BindView(R.id.webview_preview_mail)
	WebView webView;
	@BindView(R.id.tv_back_preview)
	TextView tvBackPreview;
	@BindView(R.id.button_send_mail)
	Button buttonSendMail;
	private String referenceKey;
	private int filterCount;
	private Unbinder unbinder;

	/**
	 * Both controls toggle only when they share a state. If one is visible and the other is gone,
	 * a tap changes nothing.
	 */
	private class TapToggleListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			if(buttonSendMail.getVisibility()== View.VISIBLE && tvBackPreview.getVisibility()== View.VISIBLE){
				buttonSendMail.setVisibility(View.GONE);
				tvBackPreview.setVisibility(View.GONE);

			}else if(buttonSendMail.getVisibility()== View.GONE && tvBackPreview.getVisibility()==View.GONE){
				buttonSendMail.setVisibility(View.VISIBLE);
				tvBackPreview.setVisibility(View.VISIBLE);
			}
			return true;
		}
	}

	private GestureDetector gestureDetector;
	/**
	 * Forwards WebView touches to gestureDetector. That field is assigned in onViewCreated in the
	 * same call that sets this listener, so it is ready before any touch arrives.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			return gestureDetector.onTouchEvent(motionEvent);
		}
	};

	@Override
	protected int getLayout() {
		return R.layout.layout_preview_mail_full;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		(getActivity().findViewById(R.id.toolbar)).setVisibility(View.VISIBLE);
		if(unbinder!=null){
			unbinder.unbind();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		unbinder = ButterKnife.bind(this, view);
		(getActivity().findViewById(R.id.toolbar)).setVisibility(View.GONE);
		tvBackPreview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.crosswhite, 0, 0, 0);
		webView.setOnTouchListener(touchListener);
		gestureDetector = new GestureDetector(getActivity(), new PreviewMailFullScreen.TapToggleListener());
		// The keys match the ones PreviewMailView.openFullScreen writes. Without arguments nothing
		// loads and filterCount stays 0, so the send button shows the no-candidates error.
		if (getArguments() != null) {
			Bundle bundle = getArguments();
			loadHtml(webView, bundle.getString("mail_body_preview"), true);
			filterCount = bundle.getInt("filter_count");
			referenceKey = bundle.getString("reference_key");
		}
	}

	@OnClick({ R.id.tv_back_preview, R.id.button_send_mail })
	public void sendRMJ(View view) {
		switch (view.getId()) {
			case R.id.tv_back_preview:
				popBackstack();
				break;
			case R.id.button_send_mail:
				// For example, filterCount 5 with a key set sends the mail. A filterCount of 0, or
				// a null or empty key, shows the error instead.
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
		return "PreviewMail Full Screen";
	}

}
