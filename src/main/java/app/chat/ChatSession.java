/*
 * Holds the host's ChatEnvironment and prepares chat at start-up. When chat is enabled, init
 * stores the environment and, in the background, loads or fetches the user identity. It then
 * passes the identity id to the environment and syncs conversations once the sync interval has
 * passed. init must run before anything calls getEnvironment, which returns null until then.
 * logout wipes the chat tables, the preferences and the notification.
 */
package app.chat;

import android.content.Context;

import app.chat.identity.Identity;
import app.chat.identity.IdentityFetcher;
import app.thread.AsyncExecutor;
import app.chat.util.PrefsStore;

import com.dratetra.naukri.chat.database.ChatDatabase;
import com.dratetra.naukri.chat.notification.ChatNotifier;

public class ChatSession {
    private static ChatSession instance;
    private ChatEnvironment environment;


    private ChatSession() {
    }

    /**
     * Lazily creates the single session with double-checked locking.
     */
    public static ChatSession getInstance() {
        if (instance == null) {
            synchronized (ChatSession.class) {
                if (instance == null) {
                    instance = new ChatSession();
                }
            }
        }
        return instance;
    }


    private static Identity loadIdentity(Context ctx) {
        return ChatDatabase.getIdentityDao(ctx).get();
    }

    /**
     * Throws for a null context or environment before storing anything.
     */
    public void init(final Context context, final ChatEnvironment environment) {
        if (context == null)
            throw new RuntimeException("context can't be null");
        if (environment == null)
            throw new RuntimeException("NcEnvironment object can't be null");
        this.environment = environment;

        if (!environment.isIdentityFetchEnabled()) {
            PrefsStore.getInstance(context).getBoolean("isIdentityFetchTried", false);
        }

        if (environment.isChatEnabled()) {
            AsyncExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Locking on the session keeps overlapping init runs from loading, fetching
                    // and syncing at the same time.
                    synchronized (ChatSession.this) {


                        Identity identity = loadIdentity(context);

                        // Fetches only when no identity is stored, identity fetch is enabled and the
                        // "isIdentityFetchTried" preference is unset.
                        if (identity == null && environment.isIdentityFetchEnabled() && !PrefsStore.getInstance(context).getBoolean("isIdentityFetchTried", false)) {
                            IdentityFetcher fetcher = new IdentityFetcher(context);
                            identity = fetcher.fetch(null);
                        }

                        if (identity != null) {
                            // The stored or fetched identity id becomes the environment's user id
                            // before any sync.
                            environment.setUserId(identity.identityId);
                            // Example: with an interval of 3,600,000 ms, a last fetch 5,400,000 ms
                            // ago triggers a sync, while one 1,800,000 ms ago does not.
                            long lastFetch = PrefsStore.getInstance(context).getLong("conversationFetchedTime");
                            // Sync when conversations were never fetched or the sync interval has passed
                            if (lastFetch == 0 || System.currentTimeMillis() - lastFetch >= environment.getSyncIntervalMillis())
                                ChatManager.getInstance(context).syncConversations();
                        }
                    }
                }
            });
        }
    }

    public boolean isAuthenticated(Context context) {
        return PrefsStore.getInstance(context).getBoolean("isUserChatAuthenticated", false);
    }

    /**
     * Runs synchronously on the caller's thread. It empties the identity, message, conversation
     * and notification tables, then every preference, then cancels the notification.
     */
    public void logout(Context context) {
        ChatDatabase db = ChatDatabase.getDatabase(context);
        db.identityDao().clear();
        db.messageDao().deleteAll();
        db.conversationDao().clear();
        db.notificationDao().clear();

        PrefsStore.getInstance(context).clearAll();
        ChatNotifier.cancelNotification(context);
    }

    public ChatEnvironment getEnvironment() {
        return environment;
    }

    /**
     * Returns the stored identity, or fetches one on the calling thread when none is stored.
     */
    public Identity getIdentity(Context context) {
        Identity identity = loadIdentity(context);
        if (identity == null) {
            IdentityFetcher fetcher = new IdentityFetcher(context);
            identity = fetcher.fetch(null);
        }
        return identity;
    }
}
