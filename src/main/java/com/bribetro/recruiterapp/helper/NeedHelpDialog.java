/*
 * Help dialog offering a support email and two phone numbers. A call tap needs CALL_PHONE: with it
 * the number is dialed at once. Without it, a permission request goes out with request code 1 or
 * 2, and onPermissionGranted dials the matching number. Views are bound in onCreateView and
 * unbound in onDestroyView.
 */
package com.bribetro.recruiterapp.helper;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseDialogFragment;
import com.bribetro.recruiterapp.util.PermissionUtils;
import com.bribetro.recruiterapp.util.AppUtils;

public class NeedHelpDialog extends BaseDialogFragment {

	/**
	 * The request codes tell onPermissionGranted which of the two numbers was tapped.
	 */
	private static final int REQUEST_CALL_1 = 1;
	private static final int REQUEST_CALL_2 = 2;

	@BindView(R.id.tv_need_help_email)
	TextView tvNeedHelpEmail;
	@BindView(R.id.tv_need_help_call1)
	TextView tvNeedHelpCall1;
	@BindView(R.id.tv_need_help_call2)
	TextView tvNeedHelpCall2;
	@BindView(R.id.tv_need_help_close)
	Button tvNeedHelpClose;

	private Drawable emailIcon;
	private Unbinder unbinder;

	private void callNumber(String phoneNumber) {

		// ACTION_CALL dials directly without the dialer screen, which is why CALL_PHONE is needed
		// first; the query avoids starting an activity no app can handle.
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
		PackageManager packageManager = getContext().getPackageManager();
		List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(callIntent, 0);

		if (resolveInfoList.size() > 0) {
			startActivity(callIntent);
		} else {
			showError("No application for call available");
		}
	}

	@OnClick({R.id.tv_need_help_call1, R.id.tv_need_help_call2, R.id.tv_need_help_close, R.id.tv_need_help_email})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_need_help_call1:
				if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.CALL_PHONE))
					PermissionUtils.requestPermissions(NeedHelpDialog.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_1);
				else
					callNumber("18000000000");
				break;
			case R.id.tv_need_help_call2:
				if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.CALL_PHONE))
					PermissionUtils.requestPermissions(NeedHelpDialog.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_2);
				else
					callNumber("+910000000000");
				break;
			case R.id.tv_need_help_email:
				ToastHelper.sendEmail(getString(R.string.supprot_email), getString(R.string.need_help_title), getContext());
				break;
			case R.id.tv_need_help_close:
				dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// A title-less window has to be requested before content is set, so it happens here rather
		// than after the view exists.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the root tag's layout params are not applied against any container.
		View v = inflater.inflate(R.layout.needhelp_dialog, null);

		unbinder = ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The null check skips unbinding when no binding was made; the binding itself throws if
		// cleared twice.
		if (unbinder != null) unbinder.unbind();
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		super.onPermissionGranted(requestCode);
		// Any code other than 1 dials the second number, so a new request code added here would
		// dial it too.
		if (requestCode == REQUEST_CALL_1)
			callNumber("18000000000");
		else
			callNumber("+910000000000");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The mail icon is tinted with the keyword text color and placed to the left of the email
		// text.
		emailIcon = AppUtils.getTintedDrawable(R.color.keyword_text_color, R.drawable.ic_mail, getContext());
		tvNeedHelpEmail.setCompoundDrawablesWithIntrinsicBounds(emailIcon, null, null, null);
	}
}
