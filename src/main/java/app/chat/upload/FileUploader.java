/*
 * Uploads a file in two steps. A multipart upload to the file service returns a JSON object whose
 * first key becomes the stored file's key. saveRecord then sends that key and the file's metadata
 * to the conversation's content endpoint. On success, the returned message is written to the local
 * message table and its id is copied back into the request. The result is true only when both
 * calls succeed. An unknown-host failure of the upload throws a no-network exception, and other
 * failures give false.
 */
package app.chat.upload;

import android.content.Context;
import android.util.Log;

import app.chat.ResultMapper;
import app.chat.util.ChatFileUtils;
import app.http.HttpClient;
import app.http.HttpResponse;
import app.res.base.StringResources;

import com.dratetra.naukri.chat.database.ChatDatabase;
import com.dratetra.naukri.chat.message.ChatMessage;

import okhttp3.MediaType;

import java.io.File;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploader implements ResultMapper<FileUploader.UploadRequest, Boolean> {
    Context context;

    public FileUploader(Context mainActivity) {
        this.context = mainActivity;
    }

    /**
     * Builds the content record from the request. mimeType, size and extension come from the
     * caller, fileKey from the upload step, and the file name doubles as the notification text.
     */
    private boolean saveRecord(UploadRequest request) throws JSONException {
        final String path = "https://api.chatservice.example/chat-services/v1/conversations/%s/content";
        final String apiPath = String.format(path, request.conversationId);
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("fileKey", request.fileKey);
        jsonObject.put("fileName", request.fileName);
        jsonObject.put("mimeType", request.mimeType);
        jsonObject.put("fileSize", request.size);
        jsonObject.put("notificationText", request.fileName);
        jsonObject.put("extention", request.extension);
        // HttpClient.put sends a POST carrying a method-override header naming put.
        final HttpResponse response = HttpClient.getInstance().put(apiPath, jsonObject.toString());
        Log.d("horse", "notifySdk: "+response);
        if (response.isSuccessful()) {
            // A body that is not JSON throws JSONException here, before any local write, and fetch
            // turns that into false.
            final JSONObject source = new JSONObject(response.getBody());
            final ChatMessage message = ChatFileUtils.parseChatMessage(source, "");
            ChatDatabase.getDatabase(context).messageDao().updateMessage(message);
            // The caller's request object carries the new message id out after fetch returns.
            request.messageId = message.messageId;
            return true;
        }
        return false;
    }

    @Override
    public Boolean fetch(UploadRequest source) {
        final HttpClient client = HttpClient.getInstance();

        // fileKey is passed as the multipart form field name and fileName as the part's file name;
        // mimeType must be parseable for the body to get a type.
        final HttpResponse response = client.upload("https://api.chatservice.example/files/saveFile.php/appId/YOUR_APP_ID",
                source.file, source.fileKey, source.fileName, MediaType.parse(source.mimeType));

        boolean result = false;

        if (response.isSuccessful() && !ChatFileUtils.isBlank(response.getBody())) {
            try {
                final JSONObject jsonObject = new JSONObject(response.getBody());
                // The first key of the upload reply overwrites the fileKey sent as the field name,
                // and saveRecord uses the new value.
                source.fileKey = jsonObject.keys().next();
                result = saveRecord(source);
            } catch (JSONException e) {
                Log.e("Horse", response.toString(), e );
                e.printStackTrace();
                result = false;
            }
        } else if (response.getCode() == -100) {
            throw new RuntimeException(context.getString(StringResources.no_network));
        }

        return result;
    }

    /**
     * Mutable request: fetch overwrites fileKey, and saveRecord fills messageId on success.
     */
    @SuppressWarnings("WeakerAccess")
    public static class UploadRequest {
        public File file;
        public String conversationId;
        public InputStream stream;
        public String fileKey;
        public String mimeType;
        public String fileName;
        public String messageId;
        public long size;
        public String extension;
    }
}
