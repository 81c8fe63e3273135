/*
 * Subscribes a temporary observer, then alternately drains Robolectric's main looper and sleeps 10
 * ms until a value arrives or 5 seconds pass. LiveData delivers on the main thread, so the looper
 * has to be drained. On timeout it returns null, which a caller cannot tell apart from a null
 * value.
 */
package com.dratetra.naukri.chat.database;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/** The first value a Room LiveData delivers (its query runs on Room's executor). */
final class LiveDataValue {
    private LiveDataValue() {
    }

    static <T> T of(LiveData<T> live) throws InterruptedException {
        Object[] box = {null};
        boolean[] got = {false};
        Observer<T> observer = v -> {
            box[0] = v;
            got[0] = true;
        };
        live.observeForever(observer);
        long end = System.currentTimeMillis() + 5000;
        while (!got[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        live.removeObserver(observer);
        @SuppressWarnings("unchecked") T value = (T) box[0];
        return value;
    }
}
