/*
 * OkHttp interceptor that adds the session's auth token as the Authorization header. On a 401 it
 * calls isNotificationEnabled under a lock and, if that returns true, retries once with the token
 * read again. While that call runs, the refreshing flag makes other requests wait on the same lock
 * before reading the token. Requests pass through unchanged when chat is disabled.
 */
package app.http;

import android.util.Log;

import app.chat.ChatEnvironment;
import app.chat.ChatSession;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class AuthInterceptor implements Interceptor {
    private volatile boolean refreshing;
    private ChatEnvironment config;
    private final Object lock;

    public AuthInterceptor() {
        config = ChatSession.getInstance().getEnvironment();
        lock = new Object();
    }

    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Early return: no header is added and no retry happens.
        if(!config.isChatEnabled()) return chain.proceed(request);

        Request.Builder builder = request.newBuilder();
        // The empty synchronized block acts as a wait, blocking until the thread that holds the
        // lock for a 401 leaves it.
        if(refreshing) {
            Log.i("oAuth", "stoped");
            synchronized (lock) {
                Log.i("oAuth", "inside synchronized");
            }
        }

        builder.header("Authorization", config.getAuthToken());
        Response response = chain.proceed(builder.build());

        if (response.code() == 401) {
            boolean reAuthenticated;
            synchronized (lock) {
                this.refreshing = true;
                // If this returns false, the 401 response is returned to the caller unchanged.
                reAuthenticated = this.config.isNotificationEnabled(); // fetch fresh token
                this.refreshing = false;
            }
            if (reAuthenticated) {
                // The 401 response is closed before the single retry; a second 401 is returned as
                // it is.
                response.close();
                builder = request.newBuilder();
                builder.header("Authorization", this.config.getAuthToken());
                response = chain.proceed(builder.build());
            }
        }

        return response;
    }
}
