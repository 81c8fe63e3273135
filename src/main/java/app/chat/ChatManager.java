/*
 * Coordinates the chat feature between a local database and remote requests. Most public methods
 * hand work to AsyncExecutor, call a fetcher or task, write results into ChatDatabase, and post
 * callbacks back through ChatFileUtils.runOnMainThread. Screens read data by observing database
 * LiveData, so a server sync reaches the screen through those observers rather than through return
 * values. A single instance built from the application context keeps the current message writer
 * and the message and unread LiveData; observeMessages must be called before MessagesObserver can
 * deliver grouped message lists to a writer. Sending text or attachments first finds or creates
 * the conversation, then saves or uploads.
 */
package app.chat;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.http.ResponseCallback;
import app.chat.presence.LastOnlineCallback;
import app.chat.presence.LastOnlineFetcher;
import app.thread.AsyncExecutor;
import app.chat.upload.FileUploader;
import app.chat.upload.FileUploader.UploadRequest;
import app.chat.user.BlockUserTask;
import app.chat.util.ChatFileUtils;
import app.res.base.StringResources;

import com.dratetra.naukri.chat.conversation.Conversation;
import com.dratetra.naukri.chat.conversation.ConversationCreator;
import com.dratetra.naukri.chat.conversation.ConversationDeleter;
import com.dratetra.naukri.chat.conversation.ConversationFetcher;
import com.dratetra.naukri.chat.database.ChatDatabase;
import com.dratetra.naukri.chat.message.ChatKey;
import com.dratetra.naukri.chat.message.ChatMessage;
import com.dratetra.naukri.chat.message.ChatMessageWriter;
import com.dratetra.naukri.chat.message.ChatTimeStamp;
import com.dratetra.naukri.chat.message.FetchMessagesTask;
import com.dratetra.naukri.chat.message.MarkReadTask;
import com.dratetra.naukri.chat.message.MessageSender;
import com.dratetra.naukri.chat.notification.ChatNotifier;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ChatManager {
    private static ChatManager instance;
    /**
     * Application context from getInstance, used for every database, fetcher and string lookup.
     */
    Context context;

    /**
     * LiveData of the conversation last passed to observeMessages; it is replaced on each call so
     * the shared messagesObserver follows one conversation at a time.
     */
    private LiveData<List<ChatMessage>> conversationMessages;
    /**
     * Unread-status LiveData last set by observeUnread; observeUnreadFlag detaches from it.
     */
    private LiveData<Boolean> unreadState;
    /**
     * One observer reused across conversations; it reads the writer back through the singleton
     * rather than holding it.
     */
    private MessagesObserver messagesObserver;
    /**
     * Writer set by observeMessages and read by MessagesObserver after each database change.
     */
    private ChatMessageWriter listener;

    private ChatMessageWriter getListener() {
        return listener;
    }

    private ChatManager(Context ctx) {
        context = ctx;
        messagesObserver = new MessagesObserver(context);
    }

    /**
     * Fills or replaces the local conversation table from the server. It is synchronized so
     * overlapping callers (fetchConversationsAsync, fetchIfEmpty, ChatSession.init) run one at a
     * time. Returns false only when the fetch yields null, which leaves stored rows as they are.
     */
    public synchronized boolean syncConversations() {
        ConversationFetcher fetcher = new ConversationFetcher(context);
        ConversationFetcher.ConversationGetRequestPojo pojo = new ConversationFetcher.ConversationGetRequestPojo();
        // The request's lastMode is taken from the DAO's count2 value.
        pojo.lastMode = ChatDatabase.getConversationDao(context).count2();
        List<Conversation> items = fetcher.fetch(pojo);
        if (items != null) {
            // An empty but non-null reply clears the table, so a server with no conversations
            // empties the local list too.
            if (items.isEmpty()) {
                ChatDatabase.getConversationDao(context).clear();
            } else {
                ChatDatabase.getConversationDao(context).insertAll(items);
            }
            return true;
        }
        return false;
    }

    /**
     * Runs syncConversations on the background executor and drops its result.
     */
    public void fetchConversationsAsync() {
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                syncConversations();
            }
        });
    }

    /**
     * Syncs only when the local table is empty, for example on first use; a null list and a
     * zero-size list both count as empty.
     */
    public void fetchIfEmpty() {
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<Conversation> list = ChatDatabase.getConversationDao(context).getAll();
                if (list == null || list.size() <= 0) {
                    syncConversations();
                }
            }
        });
    }

    /**
     * Double-checked lazy creation. The application context is stored so the singleton does not
     * keep the caller's activity, and later calls ignore their context argument.
     */
    public static ChatManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null)
                    instance = new ChatManager(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Hands the DAO's count LiveData to the observer for the owner's lifecycle.
     */
    public void observeUnreadCount(LifecycleOwner owner, Observer<Long> observer) {
        ChatDatabase.getConversationDao(context).observeCount().observe(owner, observer);
    }

    /**
     * Runs on the calling thread: fetches one conversation's messages and inserts any that arrive.
     * Returns false when the fetch returns null, and true otherwise, even when nothing new came
     * back.
     */
    public boolean fetchMessages(final String conversationId) {
        FetchMessagesTask task = new FetchMessagesTask();
        FetchMessagesTask.FetchMessagesParams params = new FetchMessagesTask.FetchMessagesParams();
        params.conversationId = conversationId;
        // lastMode is the newest stored timestamp when the conversation already has messages,
        // otherwise 0; a conversation with no local rows sends 0.
        params.lastMode = ChatDatabase.getMessageDao(context).countByConversation(conversationId) > 0 ? ChatDatabase.getMessageDao(context).getLatestTimeStamp(conversationId) : 0;
        List<ChatMessage> messages = task.fetch(params);

        if (messages == null)
            return false;
        else {
            if (!messages.isEmpty())
                ChatDatabase.getMessageDao(context).insertMessages(messages);
            return true;
        }
    }

    /**
     * Queues a system download of one message attachment into the given file and returns the
     * DownloadManager id. The URL joins a fixed service base with the conversation and message
     * ids. The request carries the environment's auth token as Authorization, plus each extra
     * header from getHeaders.
     */
    public static long downloadAttachment(Context context, ChatMessage chatMessage, File file) {
        Uri sourceUri = Uri.parse(String.format("%s%s%s%s%s", "https://www.chat-api.example/chat-services", "/v1/conversations/", chatMessage.conversationId, "/content/", chatMessage.messageId));

        DownloadManager.Request request = new DownloadManager.Request(sourceUri)
                .addRequestHeader("Authorization", ChatSession.getInstance().getEnvironment().getAuthToken())
                .setTitle(chatMessage.fileMetaData.fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDestinationUri(Uri.fromFile(file));
        for (Map.Entry<String, String> entry : ChatSession.getInstance().getEnvironment().getHeaders().entrySet())
            request.addRequestHeader(entry.getKey(), entry.getValue());
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return downloadManager.enqueue(request);
    }

    /**
     * LiveData.observe must be called on the main thread, so the registration is posted there.
     */
    public void observeConversations(LifecycleOwner owner, Observer<List<Conversation>> observer) {
        ChatFileUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ChatDatabase.getConversationDao(context).observeAll().observe(owner, observer);
            }
        });
    }

    /**
     * Fetches one page of conversations in the background. Unlike syncConversations, an empty
     * reply clears nothing and a null reply is ignored.
     */
    public void fetchPage(final int size, final int page) {
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ConversationFetcher fetcher = new ConversationFetcher(context);
                ConversationFetcher.ConversationGetRequestPojo pojo = new ConversationFetcher.ConversationGetRequestPojo();
                pojo.page = page;
                pojo.size = size;
                pojo.lastMode = ChatDatabase.getConversationDao(context).count2();
                List<Conversation> items = fetcher.fetch(pojo);
                if (items != null)
                    ChatDatabase.getConversationDao(context).insertAll(items);
            }
        });
    }

    /**
     * Fetches last-online text for a profile in the background. The callback runs on the main
     * thread and only for non-empty text, so a null or empty result never calls it.
     */
    public void loadText(final String profileId, final LastOnlineCallback callback) {
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LastOnlineFetcher.ProfileRequest pojo = new LastOnlineFetcher.ProfileRequest();
                pojo.profileId = profileId;
                LastOnlineFetcher fetcher = new LastOnlineFetcher(context);
                final String text = fetcher.fetch(pojo);
                if (!TextUtils.isEmpty(text)) {
                    ChatFileUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(text);
                        }
                    });
                }
            }
        });
    }

    /**
     * Points the shared MessagesObserver at one conversation and refreshes that conversation from
     * the server. The database LiveData feeds the writer through MessagesObserver, while the
     * background fetch only inserts rows and then reports its outcome.
     */
    public void observeMessages(final String conversationId, LifecycleOwner activity, final ChatMessageWriter writer) {
        this.listener = writer;
        // Detaching from the previous conversation's LiveData keeps an earlier conversation's
        // messages from reaching the new writer.
        if (conversationMessages != null) {
            conversationMessages.removeObserver(messagesObserver);
            conversationMessages.removeObservers(activity);
        }
        conversationMessages = ChatDatabase.getMessageDao(context).observeMessages(conversationId);
        conversationMessages.observe(activity, messagesObserver);

        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // fetchMessages and the count run on the executor thread; only their results are
                // passed to the main thread.
                final boolean fetchSuccess = fetchMessages(conversationId);
                final long messageCount = ChatDatabase.getMessageDao(context).countByConversation(conversationId);
                ChatFileUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed fetch clears the writer. A successful fetch with no stored
                        // messages flushes it. Otherwise the observer delivers the list.
                        if (!fetchSuccess) {
                            writer.clear();
                        } else {
                            if (messageCount == 0) {
                                writer.flush();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Looks up the conversation locally by pojo.cvId and asks the server only when none is stored.
     * The callback runs on the main thread: onConversation gets the found or created conversation,
     * and onComplete fires when neither exists, which callers here treat as failure.
     */
    public void createConversation(final ConversationFetcher.ConversationCreatorRequestPojo pojo, final com.dratetra.naukri.chat.conversation.ConversationCallback callback) {
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Conversation m = ChatDatabase.getDatabase(context).conversationDao().getById(pojo.cvId);
                if (m == null) {
                    ConversationCreator req = new ConversationCreator(context);
                    List<Conversation> conversations = req.fetch(pojo);
                    if (conversations != null && conversations.size() > 0) {
                        // The first returned conversation goes to the callback, while every
                        // returned one is stored.
                        m = conversations.get(0);
                        ChatDatabase.getDatabase(context).conversationDao().insertAll(conversations);
                    }
                }
                final Conversation loaded = m;
                ChatFileUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null)
                            callback.onConversation(loaded);
                        else {
                            callback.onComplete();
                        }

                    }
                });
            }
        });
    }

    /**
     * Writes the message to the local table before sending, so observers see it at once; the send
     * result is not used here.
     */
    public void saveMessage(final ChatMessage message, final Conversation conversation) {
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ChatDatabase.getMessageDao(context).updateMessage(message);
                MessageSender sender = new MessageSender(context);
                MessageSender.SendRequest request = new MessageSender.SendRequest();
                request.message = message;
                request.conversation = conversation;
                sender.fetch(request);
            }
        });
    }

    /**
     * Gets or creates the conversation, stamps the message with its id, then saves and sends it.
     * The callback methods run on the main thread because createConversation posts its callbacks
     * there.
     */
    public void sendMessage(final ChatMessage message, final ConversationFetcher.ConversationCreatorRequestPojo pojo, final ConversationCallback callback) {
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                createConversation(pojo, new com.dratetra.naukri.chat.conversation.ConversationCallback() {
                    @Override
                    public void onConversation(Conversation conversation) {
                        if (conversation != null) {
                            // The id must be set before saveMessage so the stored row and the send
                            // request both carry it.
                            message.conversationId = conversation.conversationId;
                            saveMessage(message, conversation);
                            callback.onConversationLoaded(conversation);
                        } else {
                            callback.onConversationError(context.getString(StringResources.something_went_wrong));
                        }
                    }

                    @Override
                    public void onComplete() {
                        callback.onConversationError(context.getString(StringResources.something_went_wrong));
                    }
                });
            }
        });
    }

    /**
     * Resets only the local unread count, then runs MarkReadTask for the same id.
     */
    public void deleteConversation(final String conversationId) {
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The delete finishes before MarkReadTask starts, since both run in order inside
                // one executor task.
                ChatDatabase.getConversationDao(context).deleteByParticipant(conversationId);
                new MarkReadTask().fetch(conversationId);
            }
        });
    }

    /**
     * Prepares and uploads a picked file for a conversation in the background. It reads the file
     * info and validates it, then fills the conversation id, extension, file key and target path.
     * It copies the content when isAttachment is false, then uploads. Success reaches
     * onAttachmentPrepared on the main thread, while every failure path calls onAttachmentFailure
     * directly on the executor thread.
     */
    public void downloadFile(final Context context, Uri uri, final String conversationId,
                             final AttachmentCallback callback, boolean isAttachment) {
        // Reading, validating and copying use the application context; the directory lookups, the
        // uploader and the strings use the passed context.
        final Context applicationContext = context.getApplicationContext();
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // req is still null in the failure callbacks when readFileInfo itself throws.
                UploadRequest req = null;
                try {
                    req = ChatFileUtils.readFileInfo(applicationContext, uri, isAttachment);
                    if (req != null) {
                        try {
                            // validateFile reports problems by throwing, and a RuntimeException's
                            // message becomes the error text passed to onAttachmentFailure.
                            ChatFileUtils.validateFile(applicationContext, req);
                            req.conversationId = conversationId;
                            req.extension = ChatFileUtils.getExtensionForMime(req.mimeType);
                            // The file key fills a fixed pattern with a 13-character random
                            // string.
                            req.fileKey = String.format("F75f8e7h84e205[U%s]", ChatFileUtils.randomString(13));
                            File target = new File(ChatFileUtils.getChatFilesDir(context), "/" + req.fileName);
                            // The resolved target must lie under the chat files directory. A file
                            // name with parent references would otherwise place the copy
                            // elsewhere, so such a name fails with the generic message.
                            if (!isWithinDirectory(new File(ChatFileUtils.getChatFilesDir(context), "."), target))
                                throw new IllegalArgumentException(context.getString(StringResources.something_went_wrong));
                            req.file = target;
                            // Only non-attachment sources are copied into the chat files directory
                            // before upload.
                            if (!isAttachment)
                                ChatFileUtils.copyStreamToFile(applicationContext, req);
                            FileUploader uploader = new FileUploader(context);
                            if (uploader.fetch(req)) {
                                final UploadRequest lastReq = req;
                                ChatFileUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onAttachmentPrepared(lastReq);
                                    }
                                });
                            } else {
                                callback.onAttachmentFailure(req, context.getString(StringResources.something_went_wrong));
                            }
                        } catch (RuntimeException e) {
                            callback.onAttachmentFailure(req, e.getMessage());
                        }
                    } else {
                        callback.onAttachmentFailure(req, context.getString(StringResources.something_went_wrong));
                    }
                } catch (FileNotFoundException e) {
                    // A missing source maps to the file-not-found string. Other runtime errors
                    // give their own message, and checked exceptions give the generic text.
                    callback.onAttachmentFailure(req, context.getString(StringResources.file_not_found_exception));
                } catch (RuntimeException e) {
                    callback.onAttachmentFailure(req, e.getMessage());
                } catch (Exception e) {
                    callback.onAttachmentFailure(req, context.getString(StringResources.something_went_wrong));
                }
            }
        });
    }

    /**
     * True when the file's canonical path lies below the directory's canonical path; an
     * IOException counts as outside. Example: dir /d/chat gives the prefix /d/chat/, so
     * /d/chat/a.jpg passes and /d/chatter/a.jpg fails. /d/chat/../x.jpg resolves to /d/x.jpg and
     * also fails.
     */
    private static boolean isWithinDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            // The separator is added only when it is missing, so a base that already ends in one,
            // such as the root, is not doubled.
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Gets or creates the conversation, then starts downloadFile for it. onAttachmentSuccess is
     * called right after downloadFile is queued, with a null request, so it arrives before
     * onAttachmentPrepared or onAttachmentFailure. onAttachmentError covers a missing
     * conversation.
     */
    public void sendAttachment(final Context context, final Uri uri,
                               final AttachmentCallback callback, final boolean isAttachment, final ConversationFetcher.ConversationCreatorRequestPojo pojo) {
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                createConversation(pojo, new com.dratetra.naukri.chat.conversation.ConversationCallback() {
                    @Override
                    public void onConversation(Conversation conversation) {
                        if (conversation != null) {
                            downloadFile(context, uri, conversation.conversationId, callback, isAttachment);
                            callback.onAttachmentSuccess(null, conversation);
                        } else {
                            callback.onAttachmentError(context.getString(StringResources.something_went_wrong));
                        }
                    }

                    @Override
                    public void onComplete() {
                        callback.onAttachmentError(context.getString(StringResources.something_went_wrong));
                    }
                });
            }
        });
    }

    /**
     * Sends a block change for an identity and reports the result on the main thread with a null
     * payload.
     */
    public void updateFlag(final boolean isChecked, final String identityId, final ResponseCallback callback) {
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                BlockUserTask.BlockRequest pojo = new BlockUserTask.BlockRequest();
                pojo.identityId = identityId;
                // blocked is the inverse of isChecked: true sends blocked false, and false sends
                // blocked true.
                pojo.blocked = !isChecked;
                final boolean response = new BlockUserTask().fetch(pojo);
                ChatFileUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response) {
                            callback.onSuccess(null);
                        } else {
                            callback.onError(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs ConversationDeleter for the id in the background and maps its Boolean result to
     * onSuccess or onError on the main thread.
     */
    public void checkStatus(final String conversationId, final ResponseCallback callback) {
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ConversationDeleter deleter = new ConversationDeleter(context);
                final Boolean response = deleter.fetch(conversationId);
                ChatFileUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response) {
                            callback.onSuccess(null);
                        } else {
                            callback.onError(null);
                        }
                    }
                });
            }
        });

    }

    /**
     * Clears the stored notification rows and cancels the shown notification; conversations and
     * messages stay.
     */
    public void clearChats() {
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ChatDatabase.getNotificationDao(context).clear();
                ChatNotifier.cancelNotification(context);
            }
        });
    }


    /**
     * Result of sendMessage, delivered on the main thread.
     */
    public interface ConversationCallback {
        void onConversationLoaded(Conversation conversation);

        void onConversationError(String string);
    }


    /**
     * Used by sendAttachment and downloadFile. onAttachmentError fires when no conversation is
     * available and onAttachmentSuccess once one is. onAttachmentPrepared follows a successful
     * upload, and onAttachmentFailure follows a failed read, validation, copy or upload.
     */
    public interface AttachmentCallback {
        void onAttachmentError(String error);

        void onAttachmentPrepared(UploadRequest req);

        void onAttachmentSuccess(UploadRequest req, Conversation conversation);

        void onAttachmentFailure(UploadRequest req, String error);
    }



    /**
     * Switches the observer to another conversation's unread status on the main thread; only the
     * passed observer is removed from the previous LiveData.
     */
    public void observeUnread(final String conversationId, final LifecycleOwner activity, final Observer<Boolean> observer) {
        ChatFileUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(unreadState != null) {
                    unreadState.removeObserver(observer);
                }
                unreadState = ChatDatabase.getMessageDao(context).observeUnreadStatus(conversationId);
                unreadState.observe(activity, observer);
            }
        });
    }

    /**
     * Detaches the observer from the current unread LiveData, and does nothing when observeUnread
     * was never called.
     */
    public void observeUnreadFlag(Observer<Boolean> observer) {
        if(unreadState != null) {
            unreadState.removeObserver(observer);
        }
    }

    /**
     * Inserts one conversation on the background executor.
     */
    public void saveConversation(final Conversation body) {
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ChatDatabase.getConversationDao(context).insert(body);
            }
        });
    }

    /**
     * Turns each message list from the database into the writer's list with day labels. It is
     * static and holds only a context, so it reaches the current writer through the singleton each
     * time.
     */
    private static class MessagesObserver implements Observer<List<ChatMessage>> {
        private Context context;

        MessagesObserver(Context context) {
            this.context = context;
        }

        @Override
        public void onChanged(final List<ChatMessage> messages) {

            Log.d("chat_notification", "messagesonChanged: " + (messages != null ? messages.size() : 0));
            // No writer means nothing to deliver. An empty list is also skipped, so the writer
            // keeps its content.
            if(ChatManager.getInstance(context).getListener() == null) return;
            if (messages != null && messages.size() > 0) {
                AsyncExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Executors.newCachedThreadPool();
                        List<ChatKey> tempList = new ArrayList<>();
                        // Insert a day label after each run of messages from the same day
                        int lastDay = messages.get(0).dateStamp;
                        // Example: dateStamps 5, 5, 6 give m1, m2, label(5), m3, and the closing
                        // label(6) is added after the loop.
                        for (ChatMessage m : messages) {
                            if (m.dateStamp != lastDay) {
                                tempList.add(new ChatTimeStamp(ChatFileUtils.getDayLabel(lastDay)));
                                lastDay = m.dateStamp;
                            }
                            tempList.add(m);
                        }
                        tempList.add(new ChatTimeStamp(ChatFileUtils.getDayLabel(messages.get(messages.size() - 1).dateStamp)));
                        // The writer is read again after the background work, so the one current
                        // at that moment receives the list.
                        final ChatMessageWriter writer = ChatManager.getInstance(context).getListener();
                        if(writer != null) {
                            ChatFileUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // save runs on the main thread with the full grouped list.
                                    writer.save(tempList);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

}
