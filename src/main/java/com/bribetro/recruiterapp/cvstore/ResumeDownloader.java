/*
 * Saves a resume held in memory as bytes to the app's external files folder, naming it from the
 * Content-Disposition header, and reports progress in a notification. download copies the bytes in
 * 1024-byte chunks and updates a single notification (id 1) after each chunk. It then turns that
 * notification into a completion notice whose tap opens the file through the intent built by
 * createOpenFileIntent. The notification manager and builder are created inside download and kept
 * in fields, and setNotificationIcon adds the app's large icon to that builder. download returns
 * the written file, or null when content is null or an exception is caught.
 */
package com.bribetro.recruiterapp.cvstore;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.bribetro.recruiterapp.AppController;
import com.bribetro.recruiterapp.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class ResumeDownloader {

    private final Context context;
    private final byte[] content;
    private final Map<String, String> headers;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;


    public ResumeDownloader(Context context, byte[] content, Map<String, String> headers) {

        this.content = content;
        this.headers = headers;
        this.context = context;
    }

    /**
     * Returns null rather than throwing: IO failures are caught by the inner handler, and any
     * other exception, such as one from reading the headers or from setNotificationIcon, is caught
     * by the outer one.
     */
    public File download() {
        try {
            if (content != null) {

                // Default name, kept when the header is absent, when filename= is not found after
                // its first character, or when parsing yields an empty, "." or ".." name.
                String fileName = "resume.txt";
                String contentDisposition = headers.get("Content-Disposition");
                if (contentDisposition != null) {
                    int index = contentDisposition.indexOf("filename=");
                    if (index > 0) {
                        // skips "filename=", then takes the quoted value or the value up to the next ";"
                        String value = contentDisposition.substring(index + 9).trim();
                        // Example: attachment; filename="cv.pdf" gives the value "cv.pdf" with its
                        // quotes, the closing quote is found at index 7, so the name is cv.pdf; an
                        // unquoted filename=cv.doc; size=3 is cut at the semicolon to cv.doc.
                        if (value.startsWith("\"")) {
                            int end = value.indexOf('"', 1);
                            // A missing closing quote keeps everything after the opening quote.
                            fileName = end > 0 ? value.substring(1, end) : value.substring(1);
                        } else {
                            int end = value.indexOf(';');
                            fileName = (end >= 0 ? value.substring(0, end) : value).trim();
                        }
                        // keeps only the last path segment so the file stays in the download folder
                        fileName = new File(fileName).getName();
                        if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
                            fileName = "resume.txt";
                        }
                    }
                }
                Log.d("DEBUG::FILE NAME", fileName);

                try {
                    int count;
                    long total = content.length;
                    InputStream input = new ByteArrayInputStream(content);
                    // The file is written under the app-specific external files directory, and
                    // FileOutputStream overwrites any existing file with the same name.
                    File path = AppController.getAppContext().getExternalFilesDir(null);

                    File outputFile = new File(path, fileName);
                    BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(outputFile));


                    byte[] data = new byte[1024];
                    long totalProgress = 0;
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    // On Android 8 and later the notification is shown only if a channel with this
                    // id exists.
                    notificationBuilder = new NotificationCompat.Builder(context, "NOTIFICATION_GENERAL_UPDATE_ID");
                    NotificationCompat.Builder builder = notificationBuilder;
                    builder.setContentTitle("Resume Download");
                    builder.setContentText("Download in progress");
                    builder.setAutoCancel(true);

                    builder.setSmallIcon(R.drawable.notif_logo_recruiter_1);
                    setNotificationIcon(notificationBuilder, R.mipmap.app_icon);

                    while ((count = input.read(data)) != -1) {
                        totalProgress += count;
                        output.write(data, 0, count);
                        // The casts bind before the multiplication. Example: for 2500 bytes the
                        // progress is 1024*100/2500 = 40, then 2048*100/2500 = 81, then 100 after
                        // the last 452 bytes.
                        int progress = (int) totalProgress * 100 / (int) total;
                        builder.setProgress(100, progress, false);
                        // Posting again with the same id 1 replaces the notification instead of
                        // adding a new one.
                        notificationManager.notify(1, builder.build());
                    }
                    builder.setContentText("Download complete");
                    // Removes the progress bar
                    builder.setProgress(0, 0, false);
                    Intent intent = createOpenFileIntent(outputFile, context);
                    // Android 12 and later require a mutability flag on a PendingIntent, and
                    // FLAG_IMMUTABLE is the one given here.
                    builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
                    notificationManager.notify(1, builder.build());

                    // Writes out any bytes still held in the stream's buffer before the streams
                    // are closed and the file is returned.
                    output.flush();


                    output.close();
                    input.close();

                    return outputFile;

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sets the large icon from a drawable resource and returns its bitmap, or null when iconResID
     * is 0. The cast requires the resource to resolve to a BitmapDrawable; any other drawable type
     * throws ClassCastException, which download's outer handler catches.
     */
    private Bitmap setNotificationIcon(NotificationCompat.Builder builder, int iconResID) {
        Bitmap bitmap = null;
        if (iconResID != 0) {
            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(iconResID);
            bitmap = drawable.getBitmap();
            if (null != bitmap) {
                builder.setLargeIcon(bitmap);
            }
        }
        return bitmap;
    }


    /**
     * Builds an ACTION_VIEW intent for the file through a FileProvider content URI under the given
     * authority, so the file must lie in a path that provider shares. The MIME type comes from the
     * file's extension: for cv.pdf the extension is pdf and the type is application/pdf.
     */
    public static Intent createOpenFileIntent(File file, Context context) {

        Intent newIntent = new Intent(Intent.ACTION_VIEW);
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        // Lets the app that handles the intent read the content URI.
        newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (fileExtension.equalsIgnoreCase("") || mimetype == null) {
            // if there is no extension or there is no definite mimetype, still try to open the file
            newIntent.setDataAndType(FileProvider.getUriForFile(context, "com.bribetro.recruiterapp.fileprovider", file), "text/*");
        } else {
            newIntent.setDataAndType(FileProvider.getUriForFile(context, "com.bribetro.recruiterapp.fileprovider", file), mimetype);
        }
        return newIntent;
    }
}
