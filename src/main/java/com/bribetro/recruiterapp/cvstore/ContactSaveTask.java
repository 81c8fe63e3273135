/*
 * Looks up the device contacts for a candidate's primary and secondary phone numbers on a
 * background thread and acts on the result on the main thread. The mode given at construction
 * picks the path. Save mode reports through the callback whether a query cursor came back, view
 * mode asks the callback to start an edit screen for the matching contact, and sync mode reports
 * whether either number exactly matches a stored number. doInBackground keeps the save and view
 * cursor in a field so onPostExecute can use it and then close it.
 */
package com.bribetro.recruiterapp.cvstore;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.bribetro.recruiterapp.cvview.view.CvCallDialog;
import com.bribetro.recruiterapp.search.vo.VCard;

import java.util.List;

/**
 * AsyncTask that checks for existing contact
 */
public class ContactSaveTask extends AsyncTask<String, Long, Boolean> {

    /**
     * Mode values passed to the constructor; each selects one branch in doInBackground and in
     * onPostExecute.
     */
    private static final int MODE_SAVE = 0;
    private static final int MODE_VIEW = 1;
    private static final int MODE_SYNC = 2;

    private String primaryNumber;
    private String secondaryNumber;

    private int mode;

    private Context context;
    private Cursor cursor;
    /**
     * May stay null; every use is guarded, so a null callback just drops the result.
     */
    private CvCallDialog.ContactCallback callback;

    public ContactSaveTask(Context context, VCard vCard, int mode, CvCallDialog.ContactCallback callback) {

        this.context = context;

        primaryNumber = vCard.primaryNumber;
        secondaryNumber = vCard.secondaryNumber;
        String name = vCard.firstName;
        this.mode = mode;

        if (callback != null)
            this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... strings) {

        //ignore if read contact permission is not given
        if (mode == MODE_SYNC
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            return false;

        if (mode == MODE_SAVE || mode == MODE_VIEW) {

            // Queried with MODE_VIEW so the cursor is left on the first exactly matching row, or
            // past the end if none matches.
            cursor = queryContacts(primaryNumber, secondaryNumber, MODE_VIEW);

            // False when both numbers are empty and no query runs; a query returning no rows still
            // gives true.
            return cursor != null;

        } else if (mode == MODE_SYNC) {

            return hasMatchingNumber(primaryNumber, secondaryNumber);
        }

        // Reached only for a mode outside the three constants, which onPostExecute also ignores.
        return null;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        switch (mode) {

            case MODE_SAVE:

                // reports whether a contact query result is available
                if (callback != null)
                    callback.onSaveResult(result);

                break;

            case MODE_VIEW:
                //existing contact can be edited and saved
                if (result && cursor != null && cursor.getCount() > 0)
                    openContact(cursor);
                break;

            case MODE_SYNC:
                if (callback != null)
                    callback.onContactStateChanged(result);
                break;
        }

        // Closed after every mode, so openContact must read the cursor before this point.
        if (cursor != null)
            cursor.close();
    }

    /**
     * Opens Contacts App for the user to edit/save the contact details
     */
    private void openContact(Cursor cursor) {

        // Reads the cursor's current row, where the view-mode scan stopped.
        String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.LOOKUP_KEY));
        long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));

        // The lookup URI pairs the contact id with its lookup key so the contacts app can resolve
        // the contact.
        Uri contactUri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey);
        Intent intent = new Intent(Intent.ACTION_EDIT);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

        intent.setDataAndType(contactUri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
// Sets the special extended data for navigation
        intent.putExtra("finishActivityOnSaveCompleted", true);
        // The edit screen is started by the callback holder, not by this task.
        if (callback != null)
            callback.onStartActivityIntent(intent);
    }

    private boolean hasMatchingNumber(String primaryNumber, String secondaryNumber) {

        boolean numberPresent = false;

        Cursor cursor = queryContacts(primaryNumber, secondaryNumber, MODE_SYNC);

        if (cursor == null)
            return numberPresent;

        String contactNumber;

        // Scans the returned rows and stops at the first whose number equals either input as an
        // exact string.
        while (cursor.moveToNext()) {
            contactNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            if (contactNumber.equals(primaryNumber) || contactNumber.equals(secondaryNumber)) {

                numberPresent = true;
                break;
            }
        }

        //close cursor as we don't need the matches
        cursor.close();

        return numberPresent;
    }

    private Cursor queryContacts(String primaryNumber, String secondaryNumber, int mode) {

        // With both numbers empty nothing is queried and null is returned; a single empty number
        // becomes an empty string so the two-placeholder selection still gets two arguments.
        if (TextUtils.isEmpty(primaryNumber) && TextUtils.isEmpty(secondaryNumber))
            return null;

        if (TextUtils.isEmpty(secondaryNumber))
            secondaryNumber = "";

        if (TextUtils.isEmpty(primaryNumber))
            primaryNumber = "";

        ContentResolver contentResolver = context.getContentResolver();
        // Selects phone rows whose number is one of the two values, with all columns and default
        // order.
        Cursor cursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.NUMBER + " IN ( ?,? ) ",
                new String[]{primaryNumber, secondaryNumber}, null);

        // Only view mode moves the cursor here, to the first exact match for openContact; sync
        // mode gets it unmoved and scans it in hasMatchingNumber.
        if (mode == MODE_VIEW) {

            String contactNumber;

            while (cursor.moveToNext()) {
                contactNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                if (contactNumber.equals(primaryNumber) || contactNumber.equals(secondaryNumber)) {

                    break;
                }
            }
        }

        return cursor;
    }
}
