/*
 * Shows a contact screen that lets the user text or email a CV's candidate. onViewCreated reads
 * the "cvid", "is_csm" and "index" arguments and starts a cursor loader, and onCreateLoader picks
 * the content-provider table from index. onLoadFinished fills the shared emailAddress and
 * phoneNumber fields: it uses applyCursor for non-"is_csm" screens and primary/secondary phone
 * columns otherwise. When no row is found, or no phone is found for index 1 or 2, it falls back to
 * a network request. The click handlers launchMessage and launchMail then read those fields, so
 * they only work once loading has finished.
 */
package com.bribetro.recruiterapp.cvview.view;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.OnClick;
import butterknife.Optional;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.cvstore.RequestSender;
import com.bribetro.recruiterapp.util.AppUtils;

/**
 * A Mail and SMSMessage Screen for Cv Details And Drawer Details
 *
 */
public class MailMessage extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id shared by initLoader, the id check in onLoadFinished and both destroyLoader calls,
     * so all four must use the same value.
     */
    private static final int LOADER_MAIL_MESSAGE = 112;

    /**
     * Filled only from the loaded cursor; phoneNumber prefers the mobile column and falls back to
     * the residential one, and requirementTitle is set only on the "is_csm" path.
     */
    private String cvId, emailAddress, phoneNumber, requirementTitle;
    /**
     * Selects the data source in onCreateLoader; it defaults to 0 when the "index" argument is
     * absent.
     */
    private int index;
    private boolean isCsm;

    @Override
    public String getScreenName() {
        return "MailMessageScreen";
    }

    /**
     * Reads email only for index 0 because the index 1 and 2 projections in onCreateLoader do not
     * include email_address. For index 1 or 2 with no phone, it starts a network fetch that shows
     * the loading indicator again. Otherwise it hides the indicator.
     */
    private void applyCursor(Cursor mCursor) {
        if (index == 0)
            emailAddress = AppUtils.getStringColumn(mCursor, "email_address");
        // The right-hand title is set only while the view exists, so a late load after the view is
        // gone skips it.
        if (getView() != null)
            setTitleRight(AppUtils.getStringColumn(mCursor, "name"));
        phoneNumber = AppUtils.getStringColumn(mCursor, "phone_mb");
        if (TextUtils.isEmpty(phoneNumber))
            phoneNumber = AppUtils.getStringColumn(mCursor, "phone_resi");
        if (index == 1 || index == 2) {
            if (TextUtils.isEmpty(phoneNumber)) {
                fetchContactDetails();
            } else {
                hideLoadingIndicator();
            }
        }
    }

    /**
     * Sends request code 6 with the CV id and index as a string (index 2 becomes "2"); only the
     * error callback acts here, hiding the indicator and showing the message.
     */
    private void fetchContactDetails() {
        showLoadingIndicator(null);
        new RequestSender(getActivity(), new ServiceListener() {
            @Override
            public void onServiceEnd(Object object, int requestCode, Object... headers) {
            }

            @Override
            public void onServiceBegin(int requestCode) {
            }

            @Override
            public void onRequestError(ErrorResult errorResult, int requestCode) {
                hideLoadingIndicator();
                showError(errorResult.message);
            }
        }, 6, new String[]{cvId, index + ""}).send2();
    }

    private void sendSms(String mPhoneNumber) {
        Intent messageIntent;
        // From KitKat on, an smsto: URI with the encoded number is used and pinned to the default
        // SMS app when the platform reports one; older versions use the mms-sms MIME type with an
        // "address" extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String myPackageName = Telephony.Sms.getDefaultSmsPackage(getActivity());
            messageIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(mPhoneNumber)));
            if (myPackageName != null)
                messageIntent.setPackage(myPackageName);
        } else {
            messageIntent = new Intent(Intent.ACTION_VIEW);
            messageIntent.setType("vnd.android-dir/mms-sms");
            messageIntent.putExtra("address", mPhoneNumber);
        }
        startActivity(messageIntent);
    }

    @OnClick(R.id.iv_custom_toolbar_back)
    @Optional
    public void exitMail() {
        popBackstack();
    }

    /**
     * Four views route here; an empty or null phoneNumber shows the error instead of starting an
     * intent.
     */
    @OnClick({R.id.iv_sms, R.id.tv_sms_desc, R.id.tv_sms_header, R.id.ll_msg_container})
    public void launchMessage(View v) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            sendSms(phoneNumber);
        } else {
            showError(getString(R.string.cv_error_no_phone_no_email));
        }
    }

    @OnClick({R.id.iv_mail, R.id.tv_mail_header, R.id.tv_mail_desc, R.id.mail_msg_bottm_header})
    public void launchMail(View v) {
        if (!TextUtils.isEmpty(emailAddress)) {
            // Builds a mailto: URI from the address; the subject is added only when
            // requirementTitle was set on the "is_csm" path, and the chooser has no title.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null));
            if (!TextUtils.isEmpty(requirementTitle)) {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, requirementTitle);
            }
            startActivity(Intent.createChooser(emailIntent, null));
        } else {
            showError(getString(R.string.cv_error_no_phone_no_email));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mail_msg, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PerfLogger.log("Message Form Started", true);
        Bundle args = getBundle(savedInstanceState);
        // Without arguments there is no CV to load, so the screen is popped.
        if (args != null) {
            showLoadingIndicator(null);
            cvId = args.getString("cvid");
            isCsm = args.getBoolean("is_csm");
            if (args.containsKey("index"))
                index = args.getInt("index");
            else
                index = 0;
            // The mail header is hidden for every index except 0 and 99, for example 1 or 2, whose
            // projections carry no email.
            if (index != 0 && index != 99) {
                view.findViewById(R.id.mail_msg_bottm_header).setVisibility(View.GONE);
            }
            // onCreateLoader reads the cvId and index fields rather than the bundle, so they must
            // be assigned before this call.
            initLoader(LOADER_MAIL_MESSAGE, args, MailMessage.this);
        } else
            popBackstack();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        // Index 0 reads basic details with email, 1 reads the srp table by cv_id, 2 reads the
        // drawer list, and 99 reads every column; any other index, such as 3, gets a null loader.
        if (loaderId == LOADER_MAIL_MESSAGE) {
            if (index == 0) {
                return new CursorLoader(getActivity(), RecruiterProviderUris.cvBasicDetails, new String[]{"name", "phone_mb", "phone_resi", "email_address"}, "_id = ? ", new String[]{cvId}, null);
            } else if (index == 1) {
                return new CursorLoader(getActivity(), RecruiterProviderUris.srpTable, new String[]{"phone_mb", "name", "phone_resi"}, "cv_id = ? ", new String[]{cvId}, null);
            } else if (index == 2) {
                return new CursorLoader(getActivity(), RecruiterProviderUris.drawerList, new String[]{"phone_mb", "name", "phone_resi"}, "_id = ?  ", new String[]{cvId}, null);
            } else if (index == 99) {
                return new CursorLoader(getActivity(), RecruiterProviderUris.cvBasicDetailsCsm, null, "_id = ?  ", new String[]{cvId}, null);
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyLoader(LOADER_MAIL_MESSAGE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the right-hand title that applyCursor set, so it does not stay visible after this
        // screen.
        setTitleRight("");
        destroyLoader(LOADER_MAIL_MESSAGE);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == LOADER_MAIL_MESSAGE) {
            // Only the first row is used.
            if (data.moveToFirst()) {
                PerfLogger.log("Message Form Visible", true);
                hideLoadingIndicator();
                if (!isCsm)
                    applyCursor(data);
                else {
                    // Reads the title from getArguments, not from the bundle that onViewCreated
                    // chose.
                    requirementTitle = getArguments().getString("requirement_title");
                    phoneNumber = AppUtils.getStringColumn(data, "primary_phone");
                    if (TextUtils.isEmpty(phoneNumber))
                        phoneNumber = AppUtils.getStringColumn(data, "secondary_phone");
                    emailAddress = AppUtils.getStringColumn(data, "email_address");
                }

            } else {
                // When no row is found, non-"is_csm" screens try the network, while "is_csm"
                // screens just stop the indicator, leaving both fields empty.
                if (!isCsm)
                    fetchContactDetails();
                else
                    hideLoadingIndicator();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
