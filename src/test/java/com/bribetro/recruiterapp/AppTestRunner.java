package com.bribetro.recruiterapp;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import standin.StandInServer;

/**
 * Runs a test the way Android starts the app: the stand-in server is up, and the manifest's
 * content providers (WorkManager's start-up provider among them) are installed before
 * {@link AppController#onCreate()}.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        StandInServer.start();
        // Android's runtime always sets the default user agent; the chat client sends it as a header.
        if (System.getProperty("http.agent") == null) System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        // The requests an earlier test left out in the app's Volley queues are cancelled and their
        // threads stopped, as with that test's process: no answer of theirs reaches this test.
        for (String holder : new String[] {"com.bribetro.volley.NaukriVolley", "com.bribetro.recruiterapp.network.RequestManager"}) {
            Object held = field(Class.forName(holder, false, sandbox.getRobolectricClassLoader()), null, "instance");
            Object queue = held == null ? null : field(held.getClass(), held, "requestQueue");
            if (queue == null) continue;
            java.util.Set<?> current = (java.util.Set<?>) field(queue.getClass(), queue, "mCurrentRequests");
            synchronized (current) {
                for (Object request : current) request.getClass().getMethod("cancel").invoke(request);
            }
            queue.getClass().getMethod("stop").invoke(queue);
        }
        // A test's app has its own data folder, as a fresh install: the app's singletons (opened
        // databases, preferences, clients) are let go, as a new process would, so each test opens its own.
        for (String name : SINGLETONS) {
            String[] held = (name.contains("#") ? name : name + "#instance").split("#");
            java.lang.reflect.Field instance = Class.forName(held[0], false, sandbox.getRobolectricClassLoader()).getDeclaredField(held[1]);
            instance.setAccessible(true);
            instance.set(null, instance.getType() == boolean.class ? (Object) false : null);
        }
        // So does the library's FileProvider, which keeps the folders it resolved in a static map.
        ((java.util.Map<?, ?>) field(Class.forName("androidx.core.content.FileProvider", false, sandbox.getRobolectricClassLoader()),
                null, "sCache")).clear();
        // An earlier test's background task (a loader's query, say) may post its result to the main
        // looper after that test ended; a new process would never see it: it is let finish, then dropped.
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor)
                Class.forName("android.os.AsyncTask", true, loader).getField("THREAD_POOL_EXECUTOR").get(null);
        // (quiet for 100 ms, as a task may start another as it ends)
        for (long end = System.currentTimeMillis() + 10000, quiet = 0; quiet < 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() ? 0 : quiet + 1;
        }
        if (Class.forName("android.os.Looper", true, loader).getMethod("getMainLooper").invoke(null) != null) {
            Class.forName("org.robolectric.shadows.ShadowPausedLooper", true, loader).getMethod("resetLoopers").invoke(null);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    private static Object field(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Classes whose static "instance" (or the field named after '#') holds a singleton. WorkManager
     *  is among them: the start-up provider makes it once per process, on that app's database. So is
     *  the crash logger's state, which its init keeps for the process (a flag goes back to false). */
    private static final String[] SINGLETONS = {
            "androidx.startup.AppInitializer#sInstance", "androidx.work.impl.WorkManagerImpl#sDefaultInstance",
            "androidx.work.impl.WorkManagerImpl#sDelegatedInstance",
            "app.behaviour.config.PreferenceStore", "app.behaviour.config.TrackerConfig", "app.chat.ChatManager",
            "app.chat.ChatSession", "app.chat.util.PrefsStore", "app.notification.carousel.CarouselViews",
            "app.notify.NotificationHelper", "app.res.ui.PushNotificationManager", "app.thread.AsyncExecutor",
            "app.tracer.AppTracer", "app.tracer.db.DatabaseHelper", "app.tracer.network.RequestManager",
            "com.bribetro.firebase.RemoteConfigHelper", "com.bribetro.recruiterapp.analytics.UserBehaviourTracker",
            "com.bribetro.recruiterapp.chat.ChatNotificationConfig",
            "com.bribetro.recruiterapp.database.RecruiterDatabaseHelper",
            "com.bribetro.recruiterapp.database.RecruiterDatabaseHelper2",
            "com.bribetro.recruiterapp.network.RequestManager", "com.bribetro.recruiterapp.network.SuggestDbHelper", "com.bribetro.recruiterapp.util.AuthManager",
            "com.bribetro.recruiterapp.util.SharedPrefsHelper", "com.bribetro.volley.NaukriVolley",
            "com.dratetra.naukri.chat.database.ChatDatabase", "com.dratetra.naukri.chat.message.SingletonChatKey",
            "com.dratetra.naukri.chat.notification.NotificationHandler",
            "crash.report.Pelbedex#appContext", "crash.report.Pelbedex#config", "crash.report.Pelbedex#initialized",
            "crash.report.Pelbedex#crashHandler", "com.google.firebase.remoteconfig.FirebaseRemoteConfig",
            "notification.slider.SliderNotificationViews",
            "notification.storage.NotificationDao", "notification.storage.NotificationDatabaseHelper",
            "pelbedex.storage.ExceptionDatabase", "tracker.network.RequestManager", "tracker.storage.EventDbHelper"};
}
