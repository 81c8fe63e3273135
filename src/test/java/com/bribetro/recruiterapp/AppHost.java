package com.bribetro.recruiterapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.android.material.textfield.TextInputLayout;

import com.bribetro.settings.SettingsPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the host's part for tests and the start command: launches the manifest's launcher,
 * starts each activity that the foreground one asks for (or hands a SINGLE_TOP / CLEAR_TOP intent
 * to the running one, as Android does), and lets the main thread run. It runs the activities'
 * lifecycle as Android does: a started activity pauses and stops the one beneath, which saves its
 * state; a finished one is paused, stopped and destroyed, and the one beneath it restarts and
 * resumes, with the result it asked for. NEW_TASK with CLEAR_TASK first finishes every running
 * activity; a tapped notification starts its activities in order, the first at the bottom.
 */
public final class AppHost {

    /** The activities of this run that are started and not destroyed, the top one last. */
    private static final List<Screen> running = new ArrayList<>();

    /** A started activity, the one that started it, and the request code it was started with. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent intent;
        final int requestCode;
        boolean paused;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private AppHost() {
    }

    /** Launches the app as the home screen does and follows it to the screen it settles on. */
    public static Activity launch() {
        enableClicks();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return follow(start(intent));
    }

    /**
     * Starts the app past its first run and signs in through the login screen with a stand-in
     * account; returns the screen the app settles on (the home screen once signed in).
     */
    public static Activity signIn(String user, String password) {
        SettingsPreference.setIsFirstTimeUser(RuntimeEnvironment.getApplication(), false);
        Activity login = launch();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        Activity[] screen = {login};
        waitFor(() -> (screen[0] = follow(screen[0])) != login, 20000);
        return screen[0];
    }

    /**
     * ButterKnife's click listeners ignore clicks until a task they post to the main thread has
     * run; that flag is static, so a test ending right after a click would leave every later
     * test's clicks ignored. A new run of the app starts with clicks enabled, as a new process.
     */
    public static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that the intent names, as the host would. */
    public static Activity start(Intent intent) {
        return start(intent, null, -1);
    }

    private static Activity start(Intent intent, Activity caller, int requestCode) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            settle(false);
            Screen below = running.isEmpty() ? null : running.get(running.size() - 1);
            if (below != null && !below.paused) {
                below.controller.pause();
                below.paused = true;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            running.add(new Screen(controller, caller, intent, requestCode));
            if (below != null && !below.stopped && !controller.get().isFinishing()) {
                below.controller.stop().saveInstanceState(new android.os.Bundle());
                below.stopped = true;
            }
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Finished activities are paused; the top one left gets the results it asked for and restarts
     * and resumes (if asked to); then the finished ones are stopped and destroyed.
     */
    private static boolean settle(boolean resumeTop) {
        running.removeIf(s -> s.controller.get().getApplication() != RuntimeEnvironment.getApplication());
        List<Screen> finished = new ArrayList<>();
        for (Screen screen : running) {
            if (screen.controller.get().isFinishing()) {
                finished.add(screen);
                if (!screen.paused) {
                    screen.controller.pause();
                    screen.paused = true;
                }
            }
        }
        running.removeAll(finished);
        Screen top = running.isEmpty() ? null : running.get(running.size() - 1);
        boolean resume = resumeTop && top != null && top.paused;
        if (resume && top.stopped) {
            top.controller.restart();
        }
        for (Screen screen : finished) {
            if (screen.caller != null && screen.requestCode >= 0 && !screen.caller.isFinishing()) {
                shadowOf(screen.caller).receiveResult(screen.intent, shadowOf(screen.controller.get()).getResultCode(),
                        shadowOf(screen.controller.get()).getResultIntent());
            }
        }
        if (resume) {
            top.controller.resume();
            top.paused = top.stopped = false;
        }
        for (Screen screen : finished) {
            if (!screen.stopped) {
                screen.controller.stop();
            }
            screen.controller.destroy();
        }
        return resume || !finished.isEmpty();
    }

    /** Starts, one after the other, the activities that the given one has asked for. */
    public static Activity follow(Activity activity) {
        Activity current = activity;
        Intent next;
        while ((next = shadowOf(current).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                continue;
            }
            Object request = org.robolectric.util.ReflectionHelpers.callInstanceMethod(
                    org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation()),
                    "getTargetAndRequestCodeForIntent", org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, next));
            current = deliver(next, current, org.robolectric.util.ReflectionHelpers.<Integer>getField(request, "requestCode"));
        }
        return current;
    }

    /**
     * Taps a notification: the activities its content intent holds start in order, the first at
     * the bottom, each in the context of the one before, as the system does; returns the top one.
     */
    public static Activity open(android.app.PendingIntent content) {
        Activity current = null;
        for (Intent intent : shadowOf(content).getSavedIntents()) {
            current = deliver(intent, current, -1);
        }
        return follow(current);
    }

    /**
     * As Android does with the app's (standard launch mode) activities: a SINGLE_TOP intent for
     * the class of the top activity goes to its onNewIntent; CLEAR_TOP finishes the activities
     * above the last one of that class, then hands it the intent with SINGLE_TOP, else finishes it
     * too and starts a new one. NEW_TASK with CLEAR_TASK finishes every running activity first.
     */
    private static Activity deliver(Intent intent, Activity caller, int requestCode) {
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        if ((intent.getFlags() & clearTask) == clearTask) {
            running.forEach(s -> s.controller.get().finish());
        }
        settle(false);
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        for (int i = running.size() - 1; i >= 0 && (clearTop || singleTop && i == running.size() - 1); i--) {
            Screen found = running.get(i);
            if (found.controller.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                running.subList(i + 1, running.size()).forEach(s -> s.controller.get().finish());
                if (!singleTop) {
                    found.controller.get().finish();
                    break;
                }
                settle(false);
                if (found.stopped) {
                    found.controller.restart();
                }
                found.controller.newIntent(intent);
                if (found.paused) {
                    found.controller.resume();
                    found.paused = found.stopped = false;
                }
                idle();
                return found.controller.get();
            }
        }
        return start(intent, caller, requestCode);
    }

    /** The activity on top, the one the user sees. */
    public static Activity top() {
        return running.get(running.size() - 1).controller.get();
    }

    /** Lets the main thread run, waiting up to the timeout for the condition. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Fires the alarm the app set for the service, as AlarmManager does, and runs the service it
     * starts (created and started like the host does); returns the running service.
     */
    public static <T extends android.app.Service> T runScheduled(Class<T> service) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (intent != null && intent.getComponent() != null
                    && service.getName().equals(intent.getComponent().getClassName())) {
                shadowOf(alarms).fireAlarm(alarm);
                return Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
            }
        }
        throw new IllegalStateException("no alarm set for " + service.getName());
    }

    /**
     * Runs the work the app enqueued for the worker as the platform's job service does: each
     * enqueued request of that worker is started by its id through WorkManager.
     */
    public static void runScheduledWork(Class<?> worker) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (androidx.work.WorkInfo info : androidx.work.WorkManager.getInstance(app)
                .getWorkInfosByTag(worker.getName()).get()) {
            if (info.getState() == androidx.work.WorkInfo.State.ENQUEUED) {
                androidx.work.impl.WorkManagerImpl.getInstance(app).startWork(info.getId().toString());
            }
        }
    }

    /**
     * Lets the app finish its background work (its AsyncTasks, and the requests of its Volley
     * queue answered), as a user who reads the screen before leaving it.
     */
    public static void awaitBackgroundWork() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        android.app.Application app = RuntimeEnvironment.getApplication();
        java.util.List<java.util.Set<?>> requests = java.util.Arrays.asList(
                org.robolectric.util.ReflectionHelpers.getField(com.bribetro.recruiterapp.network.RequestManager.getInstance(app).getRequestQueue(), "mCurrentRequests"),
                org.robolectric.util.ReflectionHelpers.getField(com.bribetro.volley.NaukriVolley.getInstance(app).getRequestQueue(), "mCurrentRequests"));
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && requests.stream().allMatch(java.util.Set::isEmpty), 15000);
    }

    /** Lets the main thread run until it has nothing left, finished activities settled. */
    public static void idle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (settle(true));
    }

    /** The texts (and hints of empty fields) of the visible views, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text.length() == 0 && view instanceof EditText && textView.getHint() != null) {
                text = textView.getHint();
            }
            if (text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
            out.add(((TextInputLayout) view).getHint().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void savePng(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
