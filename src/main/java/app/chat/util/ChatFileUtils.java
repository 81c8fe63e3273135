/*
 * Static helpers for the chat screen that turn picked or captured content into upload requests,
 * check them, copy them into a chat folder under the app's external files directory, and open
 * saved files in other apps. readFileInfo builds a FileUploader.UploadRequest from a Uri,
 * validateFile checks it, and copyStreamToFile writes its stream to a file name not yet taken,
 * closing the stream. parseChatMessage turns server JSON into a ChatMessage and fills its display
 * fields through getMessageState, formatTimestamp and formatFileSize. Two static MIME and
 * extension maps, filled once at class load, are shared by the lookup and validation methods.
 */
package app.chat.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.chat.ChatEnvironment;
import app.chat.ChatSession;
import app.chat.upload.FileUploader;
import app.res.base.StringResources;

import com.dratetra.naukri.chat.message.ChatMessage;
import com.dratetra.naukri.chat.message.FileMetaData;
import com.dratetra.naukri.chat.message.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFileUtils {
    /**
     * Keys form the list of accepted upload types, because validateFile rejects any MIME type not
     * found here; keep it the mirror of mimeByExtension.
     */
    private static final HashMap<String, String> extensionsByMime = new HashMap<String, String>();
    private static final HashMap<String, String> mimeByExtension;

    static {
        extensionsByMime.put("application/pdf", "pdf");
        extensionsByMime.put("application/msword", "doc");
        extensionsByMime.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx");
        extensionsByMime.put("application/rtf", "rtf");
        extensionsByMime.put("image/jpg", "jpg");
        extensionsByMime.put("image/jpeg", "jpeg");
        extensionsByMime.put("image/png", "png");
        extensionsByMime.put("application/vnd.ms-powerpoint", "ppt");
        extensionsByMime.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx");
        extensionsByMime.put("application/vnd.ms-excel", "xls");
        extensionsByMime.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx");
        extensionsByMime.put("text/plain", "txt");

        // Reverse map, used only to guess a MIME type from the extension of a "file" Uri; both
        // "jpg" and "jpeg" have entries.
        mimeByExtension = new HashMap<String, String>();

        mimeByExtension.put("pdf", "application/pdf");
        mimeByExtension.put("doc", "application/msword");
        mimeByExtension.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        mimeByExtension.put("rtf", "application/rtf");
        mimeByExtension.put("jpg", "image/jpg");
        mimeByExtension.put("jpeg", "image/jpeg");
        mimeByExtension.put("png", "image/png");
        mimeByExtension.put("ppt", "application/vnd.ms-powerpoint");
        mimeByExtension.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        mimeByExtension.put("xls", "application/vnd.ms-excel");
        mimeByExtension.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        mimeByExtension.put("txt", "text/plain");
    }

    public static File getExternalDir(Context context) {
        return context.getExternalFilesDir(null);
    }

    /**
     * Every chat file path goes through here, so the folder is created on first use; the result of
     * mkdirs is not checked.
     */
    public static File getChatFilesDir(Context context) {
        File externalDir = getExternalDir(context);
        File destDir = new File(externalDir, "naukri_chat_files");
        if (destDir.exists())
            return destDir;
        destDir.mkdirs();
        return destDir;
    }

    public static String formatTimestamp(long timeStamp) {
        // The environment's profile id value is used as the date pattern here, so whatever that
        // string holds decides the output format.
        SimpleDateFormat sdf = new SimpleDateFormat(ChatSession.getInstance().getEnvironment().getProfileId(),
                Locale.ENGLISH);
        return sdf.format(new Date(timeStamp));
    }

    public static boolean isBlank(String string) {
        // A literal "null" in any case counts as blank as well, which covers values that arrive as
        // the text "null".
        return string == null || string.trim().length() == 0 || string.equalsIgnoreCase("null");
    }

    public static void runOnMainThread(Runnable r) {
        // Always posts, so even a call made on the main thread runs the Runnable later rather than
        // at once.
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static String extensionToMime(String extension) {
        return mimeByExtension.get(extension);
    }

    /**
     * Checks go in a fixed order, so the highest reached stage wins: a message with both readTime
     * and deliveryTime set yields 4, not 3; messages from the other user always yield 0 whatever
     * their times.
     */
    public static int getMessageState(Message message) {
        if (message.isMsgFromOtherUser)
            return 0;
        else if (message.readTime != 0)
            return 4;
        else if (message.deliveryTime != 0)
            return 3;
        else if (message.updatedAt != 0)
            return 2;
        return 1;
    }

    public static File createCameraFile(Context context) {
        // The name has one-second resolution and no file is created, so two calls within the same
        // second return the same path.
        String imageFileName = "camera_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(new Date()) + ".jpeg";
        File destDir = getChatFilesDir(context);
        return new File(destDir, imageFileName);
    }

    public static String getDayLabel(int dayStamp) {
        // dayStamp counts whole days since the epoch, as parseChatMessage builds it, so this is
        // midnight UTC of that day.
        long timestamp = dayStamp * 60L * 60L * 24L * 1000L;
        // Despite its name, this calendar holds midnight at the start of the current local day.
        Calendar yesterdayCal = Calendar.getInstance();
        yesterdayCal.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayCal.set(Calendar.MINUTE, 0);
        yesterdayCal.set(Calendar.SECOND, 0);
        yesterdayCal.set(Calendar.MILLISECOND, 0);
        long timeDiff = yesterdayCal.getTimeInMillis() - timestamp;
        // toDays truncates, so a gap of 2.5 days gives 2 and "2 days ago"; a gap under one day
        // gives 0 and "Yesterday", while a timestamp at or after local midnight returns "Today"
        // first.
        long dayDiff = TimeUnit.MILLISECONDS.toDays(yesterdayCal.getTimeInMillis() - timestamp);
        if (timeDiff <= 0)
            return "Today";
        else if (dayDiff == 0)
            return "Yesterday";
        else if (dayDiff < 7)
            return dayDiff + " days ago";
        SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
        return sdf.format(new Date(timestamp));
    }

    public static String getDateLabel(long timestamp) {
        if (timestamp <= 0)
            return "";
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTimeInMillis(timestamp);
        Calendar yesterdayCal = Calendar.getInstance();
        yesterdayCal.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayCal.set(Calendar.MINUTE, 0);
        yesterdayCal.set(Calendar.SECOND, 0);
        yesterdayCal.set(Calendar.MILLISECOND, 0);
        // Positive diff means the time falls before local midnight today; toDays truncates toward
        // zero, so days is 0 both for the previous 24 hours and for any time within a day after
        // midnight.
        long diff = yesterdayCal.getTimeInMillis() - timestamp;
        long days = TimeUnit.MILLISECONDS.toDays(diff);
        if (diff > 0 && days == 0)
            return "Yesterday";
        ChatEnvironment env = ChatSession.getInstance().getEnvironment();
        // Times in the 24 hours before midnight already returned "Yesterday"; of the rest, those
        // with days equal to 0 use the profile id value as pattern, and older ones use the country
        // code value.
        String format = days == 0 ? env.getProfileId() : env.getCountryCode();
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        return sdf.format(new Date(timestamp));
    }

    public static String getExtensionForMime(String mimeType) {
        return extensionsByMime.get(mimeType);
    }

    /**
     * Requires request.file to be set; request.fileName loses its extension, and request.extension
     * supplies the one for renamed copies.
     */
    public static void copyStreamToFile(Context context, FileUploader.UploadRequest request) {
        final int idx = request.fileName.lastIndexOf(".");
        if (idx != -1)
            request.fileName = request.fileName.substring(0, idx);
        File destDir = getChatFilesDir(context);
        int counter = 0;
        // Counts up until a free name appears: if "cv.pdf" exists the next tries are "cv1.pdf",
        // then "cv2.pdf", and so on.
        while (request.file.exists()) {
            counter++;
            request.file = new File(destDir, "/" + request.fileName + counter + "." + request.extension);
        }
        // If the first path was already free, this keeps that file's own name with its extension.
        request.fileName = request.file.getName();
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(request.file);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = request.stream.read(buffer);
                if (read == -1)
                    break;
                os.write(buffer, 0, read);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Both open and copy failures surface as a RuntimeException carrying the localized
            // "something went wrong" text for display.
            throw new RuntimeException(context.getString(StringResources.something_went_wrong));
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(context.getString(StringResources.something_went_wrong));
        } finally {
            try {
                // The source stream is closed and cleared whatever happened, so the request cannot
                // be copied twice.
                request.stream.close();
                request.stream = null;
            } catch (Exception e) {
            }
            try {
                if (os != null)
                    os.close();
            } catch (Exception e) {
            }
        }
    }

    public static String randomString(int length) {
        // Each character is picked independently from this literal alphabet with java.util.Random;
        // a length of 0 returns an empty string.
        final String possible = "WaSDGw1f8Zp0qMC6TlAKhVFdJjovyc4EX3QLHInuOYb5rRxePNz9gks7mBt2iU";
        StringBuilder builder = new StringBuilder(length);
        Random rand = new Random();
        for (int i = 0; i < length; ++i)
            builder.append(possible.charAt(rand.nextInt(possible.length())));
        return builder.toString();
    }

    /**
     * Returns null when the scheme is neither "content" nor "file", or when the content query has
     * no row; an unreadable source throws FileNotFoundException from opening the stream.
     */
    public static FileUploader.UploadRequest readFileInfo(Context context, Uri uri, boolean rename)
            throws FileNotFoundException {
        FileUploader.UploadRequest request = null;

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                    MediaStore.Images.Media.MIME_TYPE};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // Only the first row is read; an empty cursor leaves request null.
                if (cursor.moveToFirst()) {
                    request = new FileUploader.UploadRequest();
                    request.fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    // Keeps only the last path segment if the provider's display name contains
                    // separators.
                    if (request.fileName != null)
                        request.fileName = new File(request.fileName).getName();
                    request.size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                    request.stream = context.getContentResolver().openInputStream(uri);
                    if (rename) {
                        // With rename set, the MIME type is forced to JPEG whatever the provider
                        // reports; this branch never sets request.extension.
                        request.mimeType = "image/jpeg";
                    } else {
                        request.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            request = new FileUploader.UploadRequest();
            File file = new File(uri.getPath());
            request.fileName = file.getName();
            request.size = file.length();
            final int idx = request.fileName.lastIndexOf(".");
            // A trailing dot, as in "notes.", yields no extension; an extension missing from
            // mimeByExtension leaves mimeType null, so validateFile later rejects it.
            if (idx != -1 && idx < request.fileName.length() - 1) {
                request.extension = request.fileName.substring(idx + 1);
                request.mimeType = extensionToMime(request.extension);
            }

            request.stream = new FileInputStream(file);
        }

        return request;
    }

    public static String formatFileSize(long bytes) {
        if (bytes <= 0)
            return "";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        // Takes the floor of log base 1024: 1536 bytes gives 1.058, so group 1, 1.5, "1.5 KB";
        // 5242880 bytes gives "5 MB".
        final int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Returns null both when the file is missing and when the name resolves outside the chat
     * folder.
     */
    public static File findChatFile(Context context, String fileName) {
        File destDir = getChatFilesDir(context);
        File fileInfo = new File(destDir, fileName);
        if (fileInfo.exists() && isInsideDir(destDir, fileInfo))
            return fileInfo;
        return null;
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // Canonical paths resolve "..", so "../x" ends up outside and fails; the added
            // separator also stops a sibling such as "naukri_chat_files2" from matching, and the
            // folder itself does not count as inside it.
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Checks run in order and the first failure throws a RuntimeException with a localized
     * message; the size limit is 5 * 1024 * 1024 = 5242880 bytes, and a null mimeType fails the
     * last check.
     */
    public static void validateFile(Context context, FileUploader.UploadRequest request) {
        if (isBlank(request.fileName))
            throw new RuntimeException(context.getString(StringResources.format_not_supported));
        else if (request.size > 5 * 1024 * 1024)
            throw new RuntimeException(context.getString(StringResources.size_exceed));
        else if (!extensionsByMime.containsKey(request.mimeType))
            throw new RuntimeException(context.getString(StringResources.format_not_supported));
    }

    public static ChatMessage parseChatMessage(JSONObject objMessage, String agentIdentityId) throws JSONException {
        ChatMessage msg = new ChatMessage();
        // getString throws JSONException when a required field is absent, while each optLong field
        // falls back to 0.
        msg.messageId = objMessage.getString("messageId");
        msg.conversationId = objMessage.getString("conversationId");
        msg.createdAt = objMessage.optLong("createdAt");
        msg.senderIdentityId = objMessage.getString("senderIdentityId");
        msg.readTime = objMessage.optLong("readTime");
        msg.deliveryTime = objMessage.optLong("deliveryTime");
        msg.mimeType = objMessage.getString("mimeType");
        // This is a substring test on the literal, so "text/plain" and "app/text" both take the
        // text path, as does any other substring of it.
        if ("text/plain,app/text".contains(msg.mimeType)) {
            msg.content = objMessage.getString("content");
            msg.content = TextUtils.isEmpty(msg.content) ? msg.content
                    : toSpanned(msg.content.trim().replaceAll("\n", "@~")).toString().trim().replaceAll("@~", "\n");
        } else {
            try {
                // File messages carry JSON in content. For example, "cv.pdf" with fileSize 1536
                // gives fileName "cv", fileExtension "PDF" and fileSize "1.5 KB".
                JSONObject objFile = new JSONObject(objMessage.getString("content"));
                msg.fileMetaData = new FileMetaData();
                msg.fileMetaData.fileName = objFile.getString("fileName");
                int index = msg.fileMetaData.fileName.lastIndexOf(".");
                if (index != -1) {
                    msg.fileMetaData.fileExtension = msg.fileMetaData.fileName.substring(index + 1).toUpperCase();
                    msg.fileMetaData.fileName = msg.fileMetaData.fileName.substring(0, index);
                }
                msg.fileMetaData.fileSize = formatFileSize(objFile.optLong("fileSize"));
            } catch (JSONException e) {
                e.printStackTrace();
                msg.fileMetaData = null;
                // Bad file JSON downgrades the message to plain text with this notice, so callers
                // never see a file message without metadata.
                msg.content = "ERROR: Something went wrong while trying to display the message. Please ask the sender to send it again.";
                msg.mimeType = "text/plain";
            }
        }

        // Without an agent id every message counts as own; otherwise the sender id is compared
        // ignoring case.
        if (TextUtils.isEmpty(agentIdentityId))
            msg.isMsgFromOtherUser = false;
        else
            msg.isMsgFromOtherUser = !msg.senderIdentityId.equalsIgnoreCase(agentIdentityId);
        // updatedAt must be set before getMessageState runs below, because it picks the state for
        // messages with neither read nor delivery time.
        msg.updatedAt = objMessage.optLong("updatedAt");
        // Whole days since the epoch, truncated; this is the value getDayLabel expects.
        msg.dateStamp = (int) (msg.createdAt / (24 * 60 * 60 * 1000L) /*millis to days*/);
        msg.visibleStatus = getMessageState(msg);
        msg.visibleDate = ChatFileUtils.formatTimestamp(msg.createdAt);
        return msg;
    }

    public static boolean openFile(Context context, File file, String mimeType) {
        // Map "textx/plain" to the standard "text/plain"
        if ("textx/plain".equals(mimeType))
            mimeType = "text/plain";

        boolean res = false;
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // From Android N a file Uri may not be shared with another app, so a FileProvider content
        // Uri with a read grant is used instead; the provider must be declared under the package
        // name plus ".fileprovider".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, mimeType);
        } else {
            intent.setDataAndType(Uri.fromFile(file), mimeType);
        }
        // Returns false without starting anything when no installed app handles this type.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            res = true;
        }

        return res;
    }

    /**
     * Unlike findChatFile, the file need not exist, and a name escaping the chat folder throws
     * instead of returning null.
     */
    public static File getChatFile(Context context, String fileName) {
        File destDir = getChatFilesDir(context);
        File file = new File(destDir, fileName);
        if (!isInsideDir(destDir, file))
            throw new IllegalArgumentException("Invalid file name: " + fileName);
        return file;
    }

    public static String buildSenderPreview(boolean isAgent, String contentPreview, String senderName) {
        if (isBlank(senderName)) {
            if (isAgent)
                senderName = "Job Seeker";
            else
                senderName = "Recruiter";
        }
        // Previews of 70 or more characters are cut to the first 70 plus "...", so exactly 70
        // characters still gains the ellipsis.
        if (contentPreview.length() >= 70)
            contentPreview = contentPreview.substring(0, 70) + "...";
        return senderName + ": " + contentPreview;
    }

    /**
     * The single-argument fromHtml is used only before Android N, where the mode flag is not
     * available.
     */
    public static Spanned toSpanned(final String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(html);
    }
}
