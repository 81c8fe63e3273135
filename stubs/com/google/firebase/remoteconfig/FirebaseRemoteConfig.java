// Stand-in for firebase-config's com.google.firebase.remoteconfig.FirebaseRemoteConfig
// (firebase-config is not served by Maven here). Only the members the app calls. Values come from
// the in-app defaults (setDefaultsAsync with an XML resource of <entry><key/><value/></entry>)
// and, over them, the remote ones: fetch posts the app's id to the Remote Config server (its
// stand-in on firebaseremoteconfig.example, stubs/server/standin/SettingsEndpoints) off the main
// thread and keeps the "entries" it answers; activate makes those the active values.
// Like the real one it needs the default FirebaseApp: getInstance throws IllegalStateException
// when that is not initialised.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.AsyncTask;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    /**
     * The settings are stored, but nothing in this stub reads them, so values such as the minimum
     * fetch interval or the fetch timeout have no effect; Firebase applies them to later fetches.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            parsed.put(key, value);
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        } finally {
            parser.close();
        }
        synchronized (defaults) {
            defaults.clear();
            defaults.putAll(parsed);
        }
        return Tasks.forResult(null);
    }

    /**
     * minimumFetchIntervalInSeconds is ignored and every call posts to the server, unlike
     * Firebase, which skips the network request when its cached config is younger than that
     * interval.
     */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, () -> {
            FirebaseOptions options = FirebaseApp.getInstance().getOptions();
            HttpURLConnection connection = (HttpURLConnection) new URL("https://firebaseremoteconfig.example/v1/projects/"
                    + options.getGcmSenderId() + "/namespaces/firebase:fetch").openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new JSONObject().put("appId", options.getApplicationId())
                        .put("packageName", context.getPackageName()).toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                throw new IOException("Remote Config fetch answered " + connection.getResponseCode());
            }
            JSONObject answer;
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                answer = new JSONObject(in.useDelimiter("\\A").next());
            }
            JSONObject entries = answer.has("entries") ? answer.getJSONObject("entries") : new JSONObject();
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, entries.getString(key));
            }
            synchronized (defaults) {
                fetched = values;
            }
            return null;
        });
    }

    public Task<Boolean> activate() {
        synchronized (defaults) {
            if (fetched == null) {
                return Tasks.forResult(false);
            }
            active = fetched;
            fetched = null;
            return Tasks.forResult(true);
        }
    }

    public String getString(String key) {
        synchronized (defaults) {
            String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
            return value != null ? value : "";
        }
    }

    public boolean getBoolean(String key) {
        return TRUE_REGEX.matcher(getString(key).trim()).matches();
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
