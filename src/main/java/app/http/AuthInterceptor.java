package app.http;

import android.util.Log;

import app.chat.ChatEnvironment;
import app.chat.ChatSession;

import h.b0;
import h.t;
import h.z;

import java.io.IOException;

/**
 * While chat is enabled, adds the Authorization token to each request. On a 401 it refreshes and
 * retries once.
 */
public class AuthInterceptor implements t {
    private volatile boolean refreshing;
    private ChatEnvironment config;
    private final Object lock;

    public AuthInterceptor() {
        config = ChatSession.getInstance().getEnvironment();
        lock = new Object();
    }

    public b0 a(t.a_2 chain) throws IOException {
        z request = chain.a();
        if(!config.isChatEnabled()) return chain.a(request);

        z.a_2 builder = request.f();
        // During a refresh on another thread, taking the lock makes this request wait until the
        // refresh ends, so it reads the new token.
        if(refreshing) {
            Log.i("oAuth", "stoped");
            synchronized (lock) {
                Log.i("oAuth", "inside synchronized");
            }
        }

        builder.a("Authorization", config.getAuthToken());
        b0 response = chain.a(builder.a());

        if (response.d() == 401) {
            boolean reAuthenticated;
            synchronized (lock) {
                this.refreshing = true;
                reAuthenticated = this.config.isNotificationEnabled(); // fetch fresh token
                this.refreshing = false;
            }
            // The retry happens only when the refresh reports success. Otherwise the 401 response
            // goes back, and a second 401 is also returned as is.
            if (reAuthenticated) {
                builder = request.f();
                builder.a("Authorization", this.config.getAuthToken());
                response = chain.a(builder.a());
            }
        }

        return response;
    }
}
