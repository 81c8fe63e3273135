/*
 * Process-wide Executor whose execute hands each Runnable to AsyncTask's shared thread pool, so
 * work runs in parallel with other AsyncTask jobs in the app. getInstance creates the single
 * instance lazily under a class lock.
 */
package app.thread;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public class AsyncExecutor implements Executor {
    private static AsyncExecutor instance;
    private static final Executor poolExecutor;

    static {
        poolExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
    }

    private AsyncExecutor() {

    }

    public static AsyncExecutor getInstance() {
        if (instance == null) {
            synchronized (AsyncExecutor.class) {
                if (instance == null) {
                    instance = new AsyncExecutor();
                }
            }
        }

        return instance;
    }

    @Override
    public void execute(Runnable command) {
        poolExecutor.execute(command);
    }

}
