/*
 * Drives a chat screen between the signed-in recruiter and one job seeker, passing messages and
 * attachments between a ChatDetailsView and the ChatManager singleton. loadFromIntent has to run
 * first: it takes either an existing Conversation or a creation request from the Intent, and
 * initChat then subscribes to message and unread updates, registers the chat with
 * ChatNotificationConfig and fills the header. While no conversation exists, sends go out with the
 * creation request, and the callbacks that hand back a conversation re-run initChat to switch over
 * to it. Each message list delivered through save feeds showChatHints, which works out on a worker
 * thread whether input stays open: blocked, older than 90 days when that check is on, or past the
 * limit on unanswered messages. Most user actions also log analytics events.
 */
package com.bribetro.recruiterapp.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.util.LongSparseArray;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.chat.ChatManager;
import app.http.ResponseCallback;
import app.chat.presence.LastOnlineCallback;
import app.chat.upload.FileUploader.UploadRequest;
import app.chat.util.ChatFileUtils;

import com.dratetra.naukri.chat.conversation.Conversation;
import com.dratetra.naukri.chat.conversation.ConversationFetcher;
import com.dratetra.naukri.chat.database.ChatDatabase;
import com.dratetra.naukri.chat.message.ChatKey;
import com.dratetra.naukri.chat.message.ChatMessage;
import com.dratetra.naukri.chat.message.ChatMessageWriter;
import com.bribetro.firebase.RemoteConfigHelper;
import com.bribetro.recruiterapp.AppController;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.analytics.UserBehaviourTracker;
import com.bribetro.recruiterapp.preferencehelper.UserPreference;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.userbehaviourtracker.pojo.UbaEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Presenter class for Chat details screen.
 * Responsible for listening to new messages and sending chat messages to the recipient.
 */
public class ChatDetailsPresenter implements ChatMessageWriter, ChatManager.AttachmentCallback,
        ChatMessagingAdapter.ChatActionListener, Observer<Boolean>, LastOnlineCallback, ChatManager.ConversationCallback {

    private Context context;
    private ChatDetailsView view;
    private Intent intent;
    private LifecycleOwner lifecycleOwner;
    /**
     * True while the screen has no stored conversation; it is reported as isFirstMsg in the
     * analytics events and flips to false once the database lookup in initChat finds one.
     */
    public Boolean isNewConversation = false;
    public String toId;
    /**
     * Identifies the recipient whenever conversation is null; sends, attachments and the database
     * lookup all fall back to it in that case.
     */
    private ConversationFetcher.ConversationCreatorRequestPojo creatorRequest;
    /**
     * Set by onMessageClicked and read later by openAttachment and showDownloadedFile, so both act
     * on the message tapped last.
     */
    private ChatMessage selectedMessage;
    /**
     * Maps download ids returned by ChatManager.downloadAttachment to their target files; initChat
     * replaces it, so ids started before a re-init are no longer matched.
     */
    private LongSparseArray<File> downloadedFiles;
    /**
     * Size of the previous list passed to save, used to detect that the list grew; 0 means no list
     * has arrived yet.
     */
    private int lastMessageCount;
    protected Conversation conversation;
    protected ChatMessagingAdapter messagingAdapter;
    /**
     * Read from the Intent on each initChat; while true, the next growth of the list seen in save
     * consumes it instead of marking the chat read.
     */
    private boolean hasNewMessage;

    public static String recruiterType = "recruiter";
    public static String jobSeekerType = "jobseeker";
    public static String blockStatus = "block";
    public static String unblockStatus = "unblock";

    /**
     * Maximum number of own messages in a row before a reply is needed; 0 turns the count off in
     * showChatHints.
     */
    private long messageLimit;
    /**
     * When true, showChatHints skips the 90-day age check and treats every conversation as
     * current.
     */
    private boolean featureEnabled;
    /**
     * Cached result of the age check: null means not yet worked out, and it is reset by initChat
     * and by any non-empty list passed to showChatHints.
     */
    private Boolean isOldConversation;


    /**
     * Builds the adapter with this presenter as its action listener and attaches it to the view at
     * once; both remote config values are read only here, so a change takes effect only for a new
     * presenter.
     */
    public ChatDetailsPresenter(Context context, ChatDetailsView view, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.view = view;
        this.lifecycleOwner = lifecycleOwner;
        messagingAdapter = new ChatMessagingAdapter(context, this);
        featureEnabled = RemoteConfigHelper.getInstance().isConversationBeyondNinetyDaysEnabled();
        messageLimit = RemoteConfigHelper.getInstance().getChatMessageLimit();
        view.setAdapter(messagingAdapter);
    }

    /**
     * Sends the current blocked flag to ChatManager.updateFlag and, on success, flips the flag
     * locally, saves the conversation and re-runs subscribeToUpdates and showChatHints so the
     * observers and input state match the new state. Nothing happens without a conversation, and
     * callbacks that arrive after the screen starts finishing are ignored.
     */
    private void blockConversation() {
        if (conversation != null) {
            if (conversation.blocked) {
                AnalyticsTracker.logAnalyticsEvent("CHAT_DETAILS", "Click", "UNBLOCK");
            } else {
                AnalyticsTracker.logAnalyticsEvent("CHAT_DETAILS", "Click", "BLOCK");
            }
            view.showProgress();
            ChatManager.getInstance(context).updateFlag(conversation.blocked, conversation.participantIdentityId, new ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    if (!view.isFinishing()) {
                        view.hideProgress();
                        // The flip happens only after the server accepts; on error the local flag
                        // is left as it was.
                        conversation.blocked = !conversation.blocked;
                        if (conversation.blocked) {
                            // A blocked chat hides date headers; unblocking clears the input box
                            // instead.
                            messagingAdapter.setShowDateHeader(false);
                        } else {
                            view.clearInput();
                        }
                        ChatManager.getInstance(context).saveConversation(conversation);
                        subscribeToUpdates();
                        showChatHints(null);
                    }
                }

                @Override
                public void onError(Object response) {
                    if (!view.isFinishing()) {
                        view.hideProgress();
                        view.showErrorResource(R.string.something_went_wrong);
                    }
                }
            });
        }
    }

    /**
     * Calls ChatManager.checkStatus for the conversation id and shows the deleted state on success
     * or a generic error on failure; it does nothing without a conversation or once the screen is
     * finishing.
     */
    private void deleteConversation() {
        if (conversation != null && !view.isFinishing()) {
            ChatManager.getInstance(context).checkStatus(conversation.conversationId, new ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    if (!view.isFinishing()) {
                        view.showDeleted();
                    }
                }

                @Override
                public void onError(Object response) {
                    if (!view.isFinishing()) {
                        view.showErrorResource(R.string.something_went_wrong);
                    }
                }
            });
        }
    }

    /**
     * The getters below return an empty string when the conversation or its participant is
     * missing, so analytics properties get "" instead of a dereference of null.
     */
    private String getConversationId() {
        return conversation != null ? conversation.conversationId : "";
    }

    private String getToCompany() {
        return conversation != null && conversation.participant != null ? conversation.participant.employerName : "";
    }

    private String getLastMessageTime() {
        return conversation != null && conversation.lastMessage != null ? String.valueOf(conversation.lastMessage.createdAt) : "";
    }

    private String getToId() {
        return conversation != null ? conversation.participantIdentityId : "";
    }

    /**
     * Runs once per intent and again whenever a conversation appears (database lookup, first text
     * sent, first attachment uploaded). Every run re-subscribes for the current conversation and
     * caches it as the open chat, so its pushes are fetched into this screen.
     */
    private void initChat() {
        // Both flag and download map are reset on every run, including the run triggered from the
        // database lookup below.
        hasNewMessage = intent.getBooleanExtra("hasNewMessage", false);
        downloadedFiles = new LongSparseArray<>();
        clearNewMessages();
        // Has effect only when the Intent said new messages were waiting and a conversation
        // exists.
        markRead(hasNewMessage);
        subscribeToConversation();
        subscribeToUpdates();
        cacheConversation();
        // Forces showChatHints to redo the age check for the conversation now in place.
        isOldConversation = null;
        showChatHints(null);
        if (conversation != null && conversation.participant != null) {
            toId = conversation.participant.cvId;
            ChatManager.getInstance(context).loadText(conversation.participant.cvId, this);
            view.showRecipientName(conversation.participant.name);
            view.setInputText(conversation.participant.avatarUrl);
            view.showTitle(context.getString(R.string.chat_hint, conversation.participant.name));
        } else if (creatorRequest != null) {
            ChatManager.getInstance(context).loadText(creatorRequest.cvId, this);
            view.showRecipientName(creatorRequest.displayName);
            view.setInputText(creatorRequest.avatarUrl);
            // The database lookup by cvId runs on a new thread, and its result is posted back to
            // the main looper before any field or view is touched. If a stored conversation is
            // found, initChat runs again and takes the first branch, so this lookup happens at
            // most once per chain; otherwise the screen stays in new-conversation mode and shows
            // the intro hint.
            Thread thread = new Thread(() -> {
                Conversation conversation = ChatDatabase.getDatabase(context).conversationDao().getById(creatorRequest.cvId);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (conversation != null) {
                        this.conversation = conversation;
                        isNewConversation = false;
                        initChat();
                    } else {
                        isNewConversation = true;
                        view.showChatHint(creatorRequest.displayName, UserPreference.getUsername(context), UserPreference.getCompanyName(context));
                    }
                    // Runs after the lookup so isFirstMsg and chatId reflect its outcome; for a
                    // conversation passed in the Intent, loadFromIntent tracks the view instead.
                    trackChatDetailsView();
                });
            });
            thread.start();
        }
        trackNotificationClick(intent);
    }

    /**
     * Logs a view of the chat screen; hasAttachment is always false here, and isFirstMsg comes
     * from isNewConversation at the moment of the call.
     */
    private void trackChatDetailsView() {
        UserBehaviourTracker userBehaviourTracker = UserBehaviourTracker.getInstance(context);
        UbaEvent ubaEvent = new UbaEvent();
        ubaEvent.setEventName("chatMsgEvent");
        ubaEvent.setScreenName("Chat Details");
        ubaEvent.setActionType("view");
        ubaEvent.putStringProperty("lastMsgReceivedTime", getLastMessageTime());
        ubaEvent.putStringProperty("chatId", getConversationId());
        ubaEvent.putStringProperty("fromType", recruiterType);
        ubaEvent.putStringProperty("fromId", UserPreference.getChatIdentityId(context));
        ubaEvent.putStringProperty("fromCompany", UserPreference.getCompanyName(context));
        ubaEvent.putStringProperty("toId", conversation != null ? conversation.participantIdentityId : "");
        ubaEvent.putStringProperty("toType", jobSeekerType);
        ubaEvent.putStringProperty("toCompany", getToCompany());
        ubaEvent.putBooleanProperty("isFirstMsg", isNewConversation);
        ubaEvent.putStringProperty("cvId", getCvId());
        ubaEvent.putBooleanProperty("hasAttachment", false);
        userBehaviourTracker.trackEvent(ubaEvent);
    }


    private void clearNewMessages() {
        ChatManager.getInstance(context).clearChats();
    }

    /**
     * An unblocked conversation is observed for unread changes tied to the lifecycle owner; a
     * blocked or missing one only gets the global unread flag observer. Either way this presenter
     * receives the Boolean through onChanged, which toggles date headers.
     */
    private void subscribeToUpdates() {
        if (conversation != null && !conversation.blocked) {
            ChatManager.getInstance(context.getApplicationContext()).observeUnread(conversation.conversationId, lifecycleOwner, this);
        } else {
            ChatManager.getInstance(context.getApplicationContext()).observeUnreadFlag(this);
        }
    }

    public void resetNotificationState() {
        ChatNotificationConfig.getInstance().setChatId(null);
    }

    /**
     * Logs only when the Intent carries isFromNotification set to true.
     */
    private void trackNotificationClick(Intent intent) {
        if (intent.getBooleanExtra("isFromNotification", false)) {
            AnalyticsTracker.logAnalyticsEvent("CHAT_DETAILS", "Click", "NOTIFICATION_LAYER_CHAT");
            UserBehaviourTracker userBehaviourTracker = UserBehaviourTracker.getInstance(AppController.getAppContext());
            UbaEvent ubaEvent = new UbaEvent();
            ubaEvent.setEventName("chatNotification");
            ubaEvent.setScreenName("Chat Details");
            ubaEvent.setActionType("view");
            ubaEvent.putStringProperty("chatId", getConversationId());
            ubaEvent.putStringProperty("fromType", recruiterType);
            ubaEvent.putStringProperty("fromId", UserPreference.getChatIdentityId(context));
            ubaEvent.putStringProperty("fromCompany", UserPreference.getCompanyName(context));
            ubaEvent.putStringProperty("toId", getToId());
            ubaEvent.putStringProperty("toType", jobSeekerType);
            ubaEvent.putStringProperty("cvId", getCvId());
            ubaEvent.putStringProperty("toCompany", getToCompany());
            userBehaviourTracker.trackEvent(ubaEvent);
        }
    }

    /**
     * Blocking an unblocked conversation asks for confirmation first; in every other case,
     * including a missing conversation, blockConversation runs at once and an event with status
     * unblock is logged. blockConversation itself does nothing when the conversation is null.
     */
    public void onBlockClicked() {
        if (conversation != null && !conversation.blocked) {
            AppUtils.showTitledDialog(
                    (Activity) context, context.getString(R.string.title_block_conversation), context.getString(R.string.message_when_user_blocked), context.getString(R.string.block_recruiter), context.getString(R.string.cancel_1),
                    new AppUtils.DialogResultListener() {
                        @Override
                        public void onAction() {
                            // The dialog can outlive the screen, so the block request is sent only
                            // while the view is not finishing.
                            if (!view.isFinishing()) {
                                blockConversation();

                                AnalyticsTracker.logAnalyticsEvent("CHAT_DETAILS", "BLOCKED_CONVERSATION", "CONVERSATION");
                                UserBehaviourTracker userBehaviourTracker = UserBehaviourTracker.getInstance(context);
                                UbaEvent ubaEvent = new UbaEvent();
                                ubaEvent.setEventName("chatBlocked");
                                ubaEvent.setScreenName("Chat Details");
                                ubaEvent.setActionType("click");
                                ubaEvent.putStringProperty("chatId", getConversationId());
                                ubaEvent.putStringProperty("blockedBy", recruiterType);
                                ubaEvent.putStringProperty("fromType", recruiterType);
                                ubaEvent.putStringProperty("fromId", UserPreference.getChatIdentityId(context));
                                ubaEvent.putStringProperty("fromCompany", UserPreference.getCompanyName(context));
                                ubaEvent.putStringProperty("toId", getToId());
                                ubaEvent.putStringProperty("toType", jobSeekerType);
                                ubaEvent.putStringProperty("toCompany", getToCompany());
                                ubaEvent.putStringProperty("cvId", getCvId());
                                ubaEvent.putStringProperty("status", blockStatus);
                                userBehaviourTracker.trackEvent(ubaEvent);
                            }
                        }

                        @Override
                        public void onDismissed(boolean present) {

                        }
                    }, 0);
        } else {
            blockConversation();
            UserBehaviourTracker userBehaviourTracker = UserBehaviourTracker.getInstance(context);
            UbaEvent ubaEvent = new UbaEvent();
            ubaEvent.setEventName("chatBlocked");
            ubaEvent.setScreenName("Chat Details");
            ubaEvent.setActionType("click");
            ubaEvent.putStringProperty("chatId", getConversationId());
            ubaEvent.putStringProperty("blockedBy", recruiterType);
            ubaEvent.putStringProperty("fromType", recruiterType);
            ubaEvent.putStringProperty("fromId", UserPreference.getChatIdentityId(context));
            ubaEvent.putStringProperty("fromCompany", UserPreference.getCompanyName(context));
            ubaEvent.putStringProperty("toId", getToId());
            ubaEvent.putStringProperty("toType", jobSeekerType);
            ubaEvent.putStringProperty("toCompany", getToCompany());
            ubaEvent.putStringProperty("cvId", getCvId());
            ubaEvent.putStringProperty("status", unblockStatus);
            userBehaviourTracker.trackEvent(ubaEvent);
        }
    }

    /**
     * Both the delete request and its analytics run only after the user confirms in the dialog;
     * dismissal does nothing.
     */
    public void onDeleteClicked() {
        AppUtils.showTitledDialog(
                (Activity) context, context.getString(R.string.title_delete_conversation_message), context.getString(R.string.message_delete_conversation_message), context.getString(R.string.conversation_delete_options), context.getString(R.string.conversation_cancel_options),
                new AppUtils.DialogResultListener() {
                    @Override
                    public void onAction() {
                        deleteConversation();
                        AnalyticsTracker.logAnalyticsEvent("CHAT_DETAILS", "DELETE", "CONVERSATION");
                        UserBehaviourTracker userBehaviourTracker = UserBehaviourTracker.getInstance(context);
                        UbaEvent ubaEvent = new UbaEvent();
                        ubaEvent.setEventName("chatButtonClick");
                        ubaEvent.setScreenName("Chat Details");
                        ubaEvent.setActionType("delete");
                        ubaEvent.putStringProperty("buttonSource", "DELETE");
                        ubaEvent.putStringProperty("fromId", UserPreference.getChatIdentityId(context));
                        ubaEvent.putStringProperty("cvId", getCvId());
                        ubaEvent.putStringProperty("fromType", recruiterType);
                        userBehaviourTracker.trackEvent(ubaEvent);
                    }

                    @Override
                    public void onDismissed(boolean present) {
                    }
                }, 0);
    }

    /**
     * Shows a loading state and observes the conversation's messages, handing over this presenter
     * as the receiver of message updates; nothing happens without a conversation.
     */
    public void subscribeToConversation() {
        if (conversation != null) {
            view.showConversationLoading();
            ChatManager.getInstance(context.getApplicationContext()).observeMessages(conversation.conversationId, lifecycleOwner, this);
        }
    }

    /**
     * Builds the file name as name plus "." plus the lowercased extension, so "Resume" with "PDF"
     * becomes "Resume.pdf". A file already on disk opens at once; otherwise a download starts and
     * its id is stored so showDownloadedFile can open it later, leaving the progress indicator up
     * until then.
     */
    public void openAttachment() {
        if (selectedMessage != null) {
            view.showProgress();
            String filename = selectedMessage.fileMetaData.fileName + "." + selectedMessage.fileMetaData.fileExtension.toLowerCase();
            File file = ChatFileUtils.findChatFile(context, filename);
            if (file != null) {
                boolean result = ChatFileUtils.openFile(context, file, selectedMessage.mimeType);
                view.hideProgress();
                if (!result) {
                    view.showErrorResource(R.string.error_open_file);
                }
            } else {
                file = ChatFileUtils.getChatFile(context, filename);
                long downloadId = ChatManager.downloadAttachment(context, selectedMessage, file);
                downloadedFiles.append(downloadId, file);
            }
        }
    }

    public String getCvId() {
        return conversation != null && conversation.participant != null ? conversation.participant.cvId : "";
    }

    public String getCandidateName() {
        return conversation != null && conversation.participant != null ? conversation.participant.name : "";
    }

    /**
     * Stores the open chat's id and conversation in ChatNotificationConfig; resetNotificationState
     * clears the id again.
     */
    public void cacheConversation() {
        if (conversation != null) {
            ChatNotificationConfig.getInstance().setChatId(conversation.conversationId);
            ChatNotificationConfig.getInstance().setConversation(conversation);
        }
    }

    /**
     * Entry point for a new Intent: a Conversation extra means an existing chat, otherwise the
     * screen switches to new-conversation mode and reads the creation request used for every later
     * send.
     */
    public void loadFromIntent(Intent intent) {
        this.intent = intent;
        conversation = intent.getParcelableExtra("conversation");
        intent.getStringExtra("JOB_SEEKER_USER_NAME");
        if (conversation == null) {
            isNewConversation = true;
            creatorRequest = intent.getParcelableExtra("IDENTITY_CREATE_REQUEST_POJO");
        } else {
            trackChatDetailsView();
        }
        initChat();
    }

    /**
     * Passes the conversation id to ChatManager.deleteConversation only when the flag is true and
     * a conversation exists.
     */
    private void markRead(boolean hasNewMessages) {
        if (hasNewMessages && conversation != null) {
            ChatManager.getInstance(context).deleteConversation(conversation.conversationId);
        }
    }

    /**
     * Empties the adapter before loading so messages from the previous chat are not shown while
     * the new one subscribes.
     */
    public void reloadFromIntent(Intent intent) {
        messagingAdapter.setMessages(new ArrayList<>());
        messagingAdapter.notifyDataSetChanged();
        loadFromIntent(intent);
    }

    @Override
    public void onResult(String toId) {
        view.showMessage(toId);
    }

    @Override
    public void clear() {
        if (!view.isFinishing()) {
            view.refreshList();
            if (messagingAdapter.getItemCount() == 0) {
                view.showEmptyState();
            }
        }
    }

    /**
     * Builds an outgoing text message from either the input box or the stored draft, chosen by
     * isInput. Without a conversation it goes through sendMessage with the creation request and
     * this presenter as the ConversationCallback, whose onConversationLoaded then re-runs
     * initChat; with one it is saved into the existing conversation.
     */
    public void sendTextMessage(boolean isInput) {
        ChatMessage message = new ChatMessage();
        // The id and the timestamp each come from their own clock read, so they can differ by a
        // millisecond.
        message.messageId = String.valueOf(System.currentTimeMillis());
        message.conversationId = conversation != null ? conversation.conversationId : "";
        message.createdAt = System.currentTimeMillis();
        message.isMsgFromOtherUser = false;
        message.mimeType = "text/plain";
        message.content = isInput ? view.getInputText() : view.getDraftMessage();
        message.visibleDate = "";
        message.visibleStatus = 1;
        // Whole days since the epoch in UTC: 86,400,000 ms is one day, so createdAt 172,900,000
        // gives 2.
        message.dateStamp = (int) (message.createdAt / 86_400_000);
        if (conversation == null) {
            ChatManager.getInstance(context).sendMessage(message, creatorRequest, this);
        } else {
            ChatManager.getInstance(context).saveMessage(message, conversation);
        }
        UserBehaviourTracker userBehaviourTracker = UserBehaviourTracker.getInstance(context);
        UbaEvent ubaEvent = new UbaEvent();
        ubaEvent.setEventName("chatMsgEvent");
        ubaEvent.setScreenName("Chat Details");
        ubaEvent.setActionType("click");
        ubaEvent.putStringProperty("lastMsgReceivedTime", getLastMessageTime());
        ubaEvent.putStringProperty("chatId", getConversationId());
        ubaEvent.putStringProperty("msgId", message.messageId);
        ubaEvent.putStringProperty("fromType", recruiterType);
        ubaEvent.putStringProperty("fromId", UserPreference.getChatIdentityId(context));
        ubaEvent.putStringProperty("fromCompany", UserPreference.getCompanyName(context));
        ubaEvent.putStringProperty("toId", getToId());
        ubaEvent.putStringProperty("toType", jobSeekerType);
        ubaEvent.putStringProperty("toCompany", getToCompany());
        ubaEvent.putBooleanProperty("isFirstMsg", isNewConversation);
        ubaEvent.putStringProperty("cvId", getCvId());
        ubaEvent.putBooleanProperty("hasAttachment", false);
        userBehaviourTracker.trackEvent(ubaEvent);

        view.notifyMessageChanged();
        view.clearInput();
        showChatHints(null);
    }

    /**
     * Upload setup finished, so progress and input are cleared and the send is logged; a null
     * request falls back to "", "" and "0" for the id, type and size.
     */
    @Override
    public void onAttachmentPrepared(UploadRequest request) {
        view.hideProgress();
        view.clearInput();
        UserBehaviourTracker userBehaviourTracker = UserBehaviourTracker.getInstance(context);
        UbaEvent ubaEvent = new UbaEvent();
        ubaEvent.setEventName("chatMsgEvent");
        ubaEvent.setScreenName("Chat Details");
        ubaEvent.setActionType("click");
        ubaEvent.putStringProperty("lastMsgReceivedTime", getLastMessageTime());
        ubaEvent.putStringProperty("chatId", getConversationId());
        ubaEvent.putStringProperty("msgId", request != null ? request.messageId : "");
        ubaEvent.putStringProperty("fromType", recruiterType);
        ubaEvent.putStringProperty("fromId", UserPreference.getChatIdentityId(context));
        ubaEvent.putStringProperty("fromCompany", UserPreference.getCompanyName(context));
        ubaEvent.putStringProperty("toId", getToId());
        ubaEvent.putStringProperty("toType", jobSeekerType);
        ubaEvent.putStringProperty("toCompany", getToCompany());
        ubaEvent.putBooleanProperty("isFirstMsg", isNewConversation);
        ubaEvent.putBooleanProperty("hasAttachment", true);
        ubaEvent.putStringProperty("attachmentType", request != null ? request.mimeType : "");
        ubaEvent.putStringProperty("cvId", getCvId());
        ubaEvent.putStringProperty("attachmentSize", request != null ? String.valueOf(request.size) : "0");
        userBehaviourTracker.trackEvent(ubaEvent);
    }

    @Override
    public void onAttachmentSuccess(UploadRequest request, Conversation conversation) {
        this.conversation = conversation;
        initChat();
    }

    @Override
    public void onAttachmentFailure(UploadRequest request, String errorMessage) {
        // The view calls are posted through AppUtils.runOnMainThread rather than made directly
        // here.
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                view.hideProgress();
                view.showErrorMessage(errorMessage);
            }
        });

    }

    @Override
    public void onConversationLoaded(Conversation newConversation) {
        conversation = newConversation;
        initChat();
    }

    @Override
    public void onConversationError(String error) {
        view.hideProgress();
        view.refreshList();
        view.showErrorMessage(error);
    }

    // A failed attachment before upload is shown the same way as a failed conversation.
    @Override
    public void onAttachmentError(String error) {
        onConversationError(error);
    }

    @Override
    public void onMessageClicked(ChatMessage message) {
        selectedMessage = message;
        view.showAttachmentDialog();
    }

    /**
     * Opens the file only for download ids recorded by openAttachment; any other id is ignored and
     * the progress indicator stays as it is.
     */
    public void showDownloadedFile(long downloadId) {
        File file = downloadedFiles.get(downloadId);
        if (file != null) {
            view.hideProgress();
            if (!ChatFileUtils.openFile(context, file, selectedMessage.mimeType)) {
                view.showErrorResource(R.string.error_open_file);
            }
        }
    }

    /**
     * The recipient name comes from the participant when a conversation exists, otherwise from the
     * creation request. Confirming sends only while the view is still active; dismissing logs a
     * CANCEL_FILE event.
     */
    public void confirmSendFile(Uri file, boolean isImage) {
        String to = conversation != null ? conversation.participant.name : creatorRequest.displayName;
        AppUtils.showTitledDialog(
                (Activity) context, context.getString(R.string.send_file_message, getFileName(file), to), "", context.getString(R.string.send), context.getString(R.string.conversation_cancel_options),
                new AppUtils.DialogResultListener() {
                    @Override
                    public void onAction() {
                        if (view != null && !view.isFinishing()) {
                            sendFile(file, isImage);
                        }
                    }

                    @Override
                    public void onDismissed(boolean present) {
                        AnalyticsTracker.logAnalyticsEvent("CHAT_DETAILS", "Click", "CANCEL_FILE");
                        UserBehaviourTracker userBehaviourTracker = UserBehaviourTracker.getInstance(context);
                        UbaEvent ubaEvent = new UbaEvent();
                        ubaEvent.setEventName("chatButtonClick");
                        ubaEvent.setScreenName("Chat Details");
                        ubaEvent.setActionType("click");
                        ubaEvent.putStringProperty("buttonSource", "CANCEL_FILE");
                        ubaEvent.putStringProperty("fromId", UserPreference.getChatIdentityId(context));
                        ubaEvent.putStringProperty("cvId", getCvId());
                        ubaEvent.putStringProperty("fromType", recruiterType);
                        userBehaviourTracker.trackEvent(ubaEvent);
                    }
                }, 0);
    }

    /**
     * When the Uri resolves to a file path, its last path segment is the name; otherwise the
     * content provider's DISPLAY_NAME column is queried.
     */
    private String getFileName(Uri uri) {
        String filePath = AppUtils.getFilePathFromUri(uri);
        if (filePath != null) {
            return uri.getLastPathSegment();
        } else {
            return AppUtils.getColumnFromUri(OpenableColumns.DISPLAY_NAME, context.getApplicationContext(), uri);
        }
    }

    /**
     * Starts an attachment send with this presenter as callback: into the existing conversation by
     * id, or with the creation request when none exists yet. The progress shown here is hidden by
     * onAttachmentPrepared, onAttachmentFailure or onAttachmentError.
     */
    public void sendFile(Uri file, boolean isImage) {
        view.showProgress();
        if (conversation != null) {
            ChatManager.getInstance(context).downloadFile(context, file, conversation.conversationId, this, isImage);
        } else {
            ChatManager.getInstance(context).sendAttachment(context, file, this, isImage, creatorRequest);
        }
        showChatHints(null);
    }

    @Override
    public void onBlockRecruiter() {
        onBlockClicked();
    }

    @Override
    public void onRetryClicked(ChatMessage message) {
        // Retry overwrites the status with 5 and resubmits through the same save or send path a
        // new message uses.
        message.visibleStatus = 5;
        if (conversation != null) {
            ChatManager.getInstance(context).saveMessage(message, conversation);
        } else {
            ChatManager.getInstance(context).sendMessage(message, creatorRequest, this);
        }
    }

    @Override
    public void flush() {
        if (!view.isFinishing()) {
            view.refreshList();
            if (messagingAdapter.getItemCount() == 0) {
                view.scrollToBottom();
                view.showMessageList();
                if (conversation != null && conversation.participant != null) {
                    view.showChatHint(conversation.participant.name, UserPreference.getUsername(context), UserPreference.getCompanyName(context));
                }
            }
        }
    }

    /**
     * Runs on AsyncTask's shared pool and posts every view change back to the main thread. A
     * non-empty list replaces the cached age result; a null or empty list reuses the adapter's
     * current messages. The checks run in order, blocked first, then age, then the message limit,
     * so a blocked chat shows the blocked state whatever its age or count.
     */
    public void showChatHints(List<ChatKey> list) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<ChatKey> cachedList = null;
                if (list != null && !list.isEmpty()) {
                    isOldConversation = null;
                    cachedList = list;
                } else {
                    cachedList = messagingAdapter.getMessages();
                }
                if (isOldConversation == null) {
                    if (!featureEnabled) {
                        // With nothing to inspect, no decision is made and the view keeps its
                        // current state.
                        if (cachedList == null) {
                            return;
                        }
                        // A conversation whose latest message is older than 90 days is treated as old
                        for (ChatKey chatKey : cachedList) {
                            if (chatKey instanceof ChatMessage) {
                                // toDays truncates, so a message 91 days old counts as old, while
                                // one 90 days and 23 hours old does not.
                                isOldConversation = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - ((ChatMessage) chatKey).createdAt) > 90;
                                break;
                            }
                        }
                    } else {
                        isOldConversation = false;
                    }
                }
                if (conversation != null && conversation.blocked) {
                    AppUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showStatusResource(R.string.message_unblock_recruiter);
                            view.showInfoMessage(context.getString(R.string.message_when_user_blocked_2));
                            view.showBlockedState();
                        }
                    });
                } else if (isOldConversation != null && isOldConversation) {
                    AppUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showStatusResource(R.string.message_block_recruiter);
                            view.showBlockedState();
                            view.showInfoMessage(context.getString(R.string.old_conversation_message));
                            view.disableInput();
                        }
                    });
                } else if (messageLimit == 0) {
                    AppUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showStatusResource(R.string.message_block_recruiter);
                            view.enableInput();
                        }
                    });
                } else {
                    // Count own messages sent since the other user's last reply
                    long remainingMessages = messageLimit;
                    // Only items whose class is exactly ChatMessage count; other ChatKey entries
                    // are skipped. With a limit of 3 and a list starting with two own messages and
                    // then a reply, 1 remains: input stays open and the title shows the remaining
                    // count. Three own messages in a row bring it to 0 and lock the input.
                    for (ChatKey chatKey : cachedList) {
                        if (chatKey.getClass().equals(ChatMessage.class)) {
                            if (((ChatMessage) chatKey).isMsgFromOtherUser) {
                                break;
                            }
                            remainingMessages--;

                            if (remainingMessages <= 0) {
                                break;
                            }
                        }
                    }

                    final long finalRemainingMessage = remainingMessages;
                    AppUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showStatusResource(R.string.message_block_recruiter);
                            if (finalRemainingMessage > 0) {
                                // The counter hint appears only after at least one own message; an
                                // untouched count keeps the existing title.
                                if (finalRemainingMessage != messageLimit) {
                                    view.showTitle(context.getString(R.string.chat_enter_message_hint, finalRemainingMessage));
                                }
                                view.enableInput();
                            } else {
                                view.showBlockedState();
                                view.showInfoMessage(context.getString(R.string.recruiter_not_reply_yet));
                                view.disableInput();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void save(List<ChatKey> list) {
        boolean needsClear = false;
        if (lastMessageCount > 0) {
            int listSize = list.size();
            if (lastMessageCount < listSize) {
                if (!hasNewMessage) {
                    if (list.get(0) instanceof ChatMessage) {
                        needsClear = ((ChatMessage) list.get(0)).isMsgFromOtherUser;
                    }
                } else {
                    hasNewMessage = false;
                    view.clearInput();
                }
            }
        }
        lastMessageCount = list.size();
        messagingAdapter.setMessages(list);
        view.refreshList();
        view.scrollToBottom();
        view.hideEmptyState();
        view.showMessages();
        // The delivered list is passed on so the age check is redone against fresh messages.
        showChatHints(list);
        if (needsClear) {
            markRead(true);
            view.clearInput();
        }
    }

    @Override
    public void onChanged(Boolean hideDateHeader) {
        if (hideDateHeader != null) {
            messagingAdapter.setShowDateHeader(!hideDateHeader);
        }
    }
}
