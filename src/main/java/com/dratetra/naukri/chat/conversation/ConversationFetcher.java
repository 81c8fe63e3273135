/*
 * Loads a page of conversations from the chat service with an HTTP GET and parses the JSON into
 * Conversation objects, each with its last message when present and the other participant's
 * profile. fetch builds the query from the request, records the fetch time on a successful or 304
 * reply and hands the body to parseConversations, which calls parseConversation per entry, which
 * in turn calls parseMessage. Subclasses reuse the parsers and the shared context. Both nested
 * request types are Parcelable and share the ConversationParameter marker, so they pass through
 * one fetch signature.
 */
package com.dratetra.naukri.chat.conversation;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.chat.ChatSession;
import app.chat.ResultMapper;
import app.chat.user.UserProfile;
import app.chat.util.ChatFileUtils;
import app.chat.util.PrefsStore;
import app.http.HttpClient;
import app.http.HttpResponse;

import com.dratetra.naukri.chat.database.ChatDatabase;
import com.dratetra.naukri.chat.message.FileMetaData;
import com.dratetra.naukri.chat.message.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationFetcher implements
        ResultMapper<ConversationFetcher.ConversationParameter, List<Conversation>> {

    /**
     * Used for preferences here and for database access in ConversationCreator.
     */
    protected Context context;

    public ConversationFetcher(Context context) {
        this.context = context;
    }

    /**
     * Null comes back for other parameter kinds, a failed request or an unparsable body; an empty
     * list means the server answered 304, so callers can tell "nothing new" from failure.
     */
    public List<Conversation> fetch(ConversationParameter arg) {
        if (arg instanceof ConversationGetRequestPojo) {
            ConversationGetRequestPojo requestPojo = (ConversationGetRequestPojo) arg;
            HttpClient httpClient = HttpClient.getInstance();
            Uri uri = Uri.parse("https://www.chat-service.example/chat-services/v1/conversations");

            Uri.Builder builder = uri.buildUpon();

            ChatSession chatSession = ChatSession.getInstance();
            // Defaults are the environment page size, page 1 and lastmode 0; request values of
            // zero or below keep these defaults.
            int size = chatSession.getEnvironment().getPageSize();
            int page = 1;
            long lastMode = 0;

            if (arg != null) {
                if (requestPojo.lastMode > 0) {
                    lastMode = requestPojo.lastMode;
                }
                if (requestPojo.size > 0) {
                    size = requestPojo.size;
                }
                if (requestPojo.page > 0) {
                    page = requestPojo.page;
                }
            }

            // lastmode is sent only with page 1. A request of page 2, size 0 gives
            // size=<environment page size>&page=2; page 1, lastMode 5, size 20 gives
            // lastmode=5&size=20&page=1.
            if (page == 1) {
                builder.appendQueryParameter("lastmode", String.valueOf(lastMode));
            }
            builder.appendQueryParameter("size", String.valueOf(size));
            builder.appendQueryParameter("page", String.valueOf(page));

            HttpResponse response = httpClient.get(builder.build().toString());
            // Stamps conversationFetchedTime with the device clock for both a success and a 304,
            // before the body is parsed, so it is set even when parsing later fails.
            if (response.isSuccessful() || response.getCode() == 304) {
                PrefsStore.getInstance(context).putLong(
                        "conversationFetchedTime", System.currentTimeMillis()
                );
            }
            if (response.isSuccessful()) {
                String responseContent = response.getBody();

                try {
                    // A successful body must be a top-level JSON array.
                    JSONArray jsonArray = new JSONArray(responseContent);
                    return parseConversations(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (response.getCode() == 304) {
                return new ArrayList<>();
            }
        }
        return null;
    }

    /**
     * Keeps server order; one malformed entry throws and discards the whole page.
     */
    protected List<Conversation> parseConversations(JSONArray jsonArray) throws JSONException {
        List<Conversation> conversations = new ArrayList<>();
        for (int x = 0; x < jsonArray.length(); x++) {
            JSONObject jsonObject = jsonArray.getJSONObject(x);
            Conversation c = parseConversation(jsonObject);
            conversations.add(c);
        }
        return conversations;
    }

    /**
     * Required keys are conversationId, the chosen p1IdentityId or p2IdentityId,
     * unreadMessageCount and participants, since getString, getInt and getJSONArray throw when
     * they are missing; the timestamps default to 0 and blocked to false.
     */
    protected Conversation parseConversation(JSONObject jsonObject) throws JSONException {
        Conversation conversation = new Conversation(jsonObject.getString("conversationId"));
        conversation.createdAt = jsonObject.optLong("createdAt");
        conversation.updatedAt = jsonObject.optLong("updatedAt");
        conversation.deepUpdatedAt = jsonObject.optLong("deepUpdatedAt");
        // The same flag decides both the identity id key read here and the USER_TYPE searched for
        // below, 1 when true and 2 when false.
        boolean isEmployeeParticipant = ChatSession.getInstance().getEnvironment().isPeerFirstParticipant();

        if (isEmployeeParticipant) {
            conversation.participantIdentityId = jsonObject.getString("p1IdentityId");
        } else {
            conversation.participantIdentityId = jsonObject.getString("p2IdentityId");
        }
        conversation.unreadMessageCount = jsonObject.getInt("unreadMessageCount");
        conversation.blocked = jsonObject.optBoolean("blocked");

        // Optional: without it lastMessage stays null.
        JSONObject json = jsonObject.optJSONObject("lastMessage");
        if (json != null) {
            conversation.lastMessage = parseMessage(json);
        }

        JSONArray participantList = jsonObject.getJSONArray("participants");
        if (participantList != null && participantList.length() > 0) {
            json = null;
            // With both parties listed, pick the other one by USER_TYPE; otherwise use the first entry
            if (participantList.length() >= 2) {
                for (int x = 0; x < participantList.length(); x++) {
                    JSONObject candidate = participantList.getJSONObject(x);
                    if (candidate != null &&
                            ((ChatSession.getInstance().getEnvironment().isPeerFirstParticipant()
                                    && candidate.optInt("USER_TYPE") == 1)
                                    || (!ChatSession.getInstance().getEnvironment().isPeerFirstParticipant()
                                    && candidate.optInt("USER_TYPE") == 2)
                            )) {
                        json = candidate;
                        break;
                    }
                }
            }

            // Reached with fewer than two entries or when no entry has the wanted USER_TYPE.
            if (json == null) {
                json = participantList.optJSONObject(0);
            }

            Participant p = new Participant();
            UserProfile.parse(json, p);

            conversation.participant = p;

            // Display name rules, with designation D and employer E: both present gives "D at E";
            // only E gives E and also sets designation to "HR"; only D gives D; neither gives
            // "HR".
            boolean flag1 = ChatFileUtils.isBlank(conversation.participant.designation);
            boolean flag2 = ChatFileUtils.isBlank(conversation.participant.employerName);

            if (!flag1 && !flag2) {
                conversation.participant.displayName = conversation.participant.designation + " at " + conversation.participant.employerName;
            } else if (!flag2) {
                conversation.participant.displayName = conversation.participant.employerName;
                conversation.participant.designation = "HR";
            } else if (!flag1) {
                conversation.participant.displayName = conversation.participant.designation;
            } else {
                conversation.participant.displayName = "HR";
            }
        }
        return conversation;
    }

    private Message parseMessage(JSONObject jsonObject) throws JSONException {
        // oldId is the locally stored identity id; isMsgFromOtherUser below is true when the
        // sender differs from it, ignoring case.
        String oldId = ChatDatabase.getIdentityDao((Context) null).getIdentityId();

        Message m = new Message();
        m.messageId = jsonObject.getString("messageId");
        m.conversationId = jsonObject.getString("conversationId");
        m.createdAt = jsonObject.optLong("createdAt");
        m.senderIdentityId = jsonObject.getString("senderIdentityId");
        m.readTime = jsonObject.optLong("readTime");
        m.deliveryTime = jsonObject.optLong("deliveryTime");
        m.mimeType = jsonObject.getString("mimeType");
        // Mime types found inside the string "text/plain,app/text" take the text branch, whose
        // content is run through ChatFileUtils.toSpanned and trimmed; any other type is treated as
        // a file whose content field holds a JSON string with fileName and fileSize.
        if ("text/plain,app/text".contains(m.mimeType)) {
            m.content = jsonObject.getString("content");
            m.content = TextUtils.isEmpty(m.content) ? m.content :
                    ChatFileUtils.toSpanned(m.content).toString()
                    .trim();
        } else {
            // content arrives as a string that is parsed again as JSON; a missing fileName throws
            // JSONException.
            JSONObject content = new JSONObject(jsonObject.getString("content"));
            m.fileMetaData = new FileMetaData();
            m.fileMetaData.fileName = content.getString("fileName");
            m.content = "File: " + m.fileMetaData.fileName;
            // For fileName "report.pdf": content becomes "File: report.pdf", fileName "report" and
            // fileExtension "pdf". Without a dot, fileName keeps the full name and fileExtension stays unset.
            int extensionIndex = m.fileMetaData.fileName.lastIndexOf(".");
            if (extensionIndex != -1) {
                m.fileMetaData.fileExtension = m.fileMetaData.fileName.substring(extensionIndex + 1);
                m.fileMetaData.fileName = m.fileMetaData.fileName.substring(0, extensionIndex);
            }
            // fileSize holds the formatted size text.
            m.fileMetaData.fileSize = ChatFileUtils.formatFileSize(content.optLong("fileSize"));
        }
        m.isMsgFromOtherUser = !m.senderIdentityId.equalsIgnoreCase(oldId);
        // Trims again for both branches; null or empty content is left untouched.
        m.content = TextUtils.isEmpty(m.content) ? m.content :  m.content.trim();
        m.updatedAt = jsonObject.optLong("updatedAt");
        // State and date label are computed last because getMessageState receives the whole
        // message and so sees every field set above; visibleStatus also feeds Conversation.equals.
        m.visibleStatus = ChatFileUtils.getMessageState(m);
        m.visibleDate = ChatFileUtils.getDateLabel(m.createdAt);
        return m;
    }

    /**
     * Paging request for fetch; lastMode, size and page at 0 mean "use the default".
     */
    public static class ConversationGetRequestPojo implements ConversationParameter, Parcelable {
        public long lastMode;
        public int size;
        public int page;

        public static final Creator<ConversationGetRequestPojo> CREATOR =
                new Creator<ConversationGetRequestPojo>() {
                    @Override
                    public ConversationGetRequestPojo createFromParcel(Parcel in) {
                        return new ConversationGetRequestPojo(in);
                    }

                    @Override
                    public ConversationGetRequestPojo[] newArray(int size) {
                        return new ConversationGetRequestPojo[size];
                    }
                };

        public ConversationGetRequestPojo() {

        }

        /**
         * Writes lastMode, page, size, an order that differs from the field declarations; the
         * Parcel constructor reads the same order, and both must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(lastMode);
            dest.writeInt(page);
            dest.writeInt(size);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected ConversationGetRequestPojo(Parcel in) {
            lastMode = in.readLong();
            page = in.readInt();
            size = in.readInt();
        }
    }

    /**
     * Body fields for creating a conversation; each maps to a JSON key in
     * ConversationCreator.buildRequestBody.
     */
    public static class ConversationCreatorRequestPojo implements ConversationParameter, Parcelable {
        public String company;
        public String designation;
        public String hash;
        public String cvId;
        public String displayName;
        public String chatSource;
        public String avatarUrl;
        public String firstMessage;

        public static final Creator<ConversationCreatorRequestPojo> CREATOR =
                new Creator<ConversationCreatorRequestPojo>() {
                    @Override
                    public ConversationCreatorRequestPojo createFromParcel(Parcel in) {
                        return new ConversationCreatorRequestPojo(in);
                    }

                    @Override
                    public ConversationCreatorRequestPojo[] newArray(int size) {
                        return new ConversationCreatorRequestPojo[size];
                    }
                };

        public ConversationCreatorRequestPojo() {

        }

        /**
         * Eight strings in a fixed order, mirrored exactly by the Parcel constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(company);
            dest.writeString(designation);
            dest.writeString(hash);
            dest.writeString(cvId);
            dest.writeString(displayName);
            dest.writeString(chatSource);
            dest.writeString(avatarUrl);
            dest.writeString(firstMessage);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected ConversationCreatorRequestPojo(Parcel in) {
            company = in.readString();
            designation = in.readString();
            hash = in.readString();
            cvId = in.readString();
            displayName = in.readString();
            chatSource = in.readString();
            avatarUrl = in.readString();
            firstMessage = in.readString();
        }
    }

    /**
     * Marker shared by both request types so one ResultMapper signature covers them; each fetch
     * picks its own type with instanceof and returns null for the other.
     */
    public interface ConversationParameter extends Parcelable {
    }
}
