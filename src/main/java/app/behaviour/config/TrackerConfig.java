/*
 * Builds one process-wide tracker configuration from key/value pairs in an XML resource. The pairs
 * are checked for required entries, then overlaid with remote values and an event blacklist kept
 * in PreferenceStore. The constructor runs readConfigXml, validateConfig and fetchRemoteConfig in
 * that order, so a bad resource makes getInstance throw. UserBehaviourTracker asks isBlacklisted
 * which events to keep.
 */
package app.behaviour.config;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.webkit.URLUtil;

import app.behaviour.ResourceIds;
import tracker.util.TrackerUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class TrackerConfig implements ConfigKeys {

    private Context context;
    private static TrackerConfig instance;
    private Map<String, String> config;
    private PreferenceStore preferences;
    private HashMap<String, HashSet<String>> blacklist;
    private TrackerListener listener;

    private TrackerConfig(Context context, PreferenceStore preferences) {
        this.context = context;
        this.config = new HashMap<>();
        this.preferences = preferences;
        loadConfig();
    }

    /**
     * The first caller's Context is kept for all later resource and preference reads.
     */
    public static synchronized TrackerConfig getInstance(Context context) {
        if (instance == null) {
            instance = new TrackerConfig(context, PreferenceStore.getInstance(context));
        }
        return instance;
    }

    private void loadConfig() {
        config = readConfigXml();
        validateConfig();
        fetchRemoteConfig();
    }

    /**
     * Each check throws a RuntimeException naming the offending key; config_url must pass
     * URLUtil.isValidUrl, and app_id is judged by TrackerUtils.isInvalid.
     */
    private void validateConfig() {
        if (TrackerUtils.isInvalid(config.get("app_id")))
            throw new RuntimeException(" Please define proper app_id attribute in  user_behaviour_config.xml file");
        if (!URLUtil.isValidUrl(config.get("config_url")))
            throw new RuntimeException(" Please define proper config_url attribute in  user_behaviour_config.xml file");
        if (TextUtils.isEmpty(config.get("device_type")))
            throw new RuntimeException(" Please define proper device_type attribute in  user_behaviour_config.xml file");
        if (TextUtils.isEmpty(config.get("client_id")))
            throw new RuntimeException(" Please define proper client_id attribute in  user_behaviour_config.xml file");
        // Long.parseLong also throws on a missing or non-numeric value, and the catch turns that,
        // like the explicit throw, into the same message: "3600" passes, while "0" and "abc" fail.
        try {
            if (Long.parseLong(config.get("pull_config_interval")) <= 0)
                throw new RuntimeException(" Please define proper pull_config_interval attribute in  user_behaviour_config.xml file");
        } catch (Exception e) {
            throw new RuntimeException(" Please define proper pull_config_interval attribute in  user_behaviour_config.xml file");
        }
    }

    public boolean isRemoteConfigInitialised() {
        return preferences.getBoolean(context, "remote_config_initialised", false);
    }

    /**
     * read config values
     */
    public Map<String, String> readConfigXml() {
        Map<String, String> map = new HashMap<>();
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(ResourceIds.user_behaviour_config);
            if (parser != null) {
                parser.next();
                int eventType = parser.getEventType();
                while (eventType != XmlResourceParser.END_DOCUMENT) {
                    // Only string elements are collected, with the tag name matched
                    // case-insensitively; each maps its name attribute to its trimmed text, and a
                    // repeated name keeps the last value.
                    if (parser.getEventType() == XmlResourceParser.START_TAG && "string".equals(parser.getName().toLowerCase())) {
                        String key = parser.getAttributeValue(null, "name");
                        // nextText leaves the parser on the closing tag, so the following next()
                        // moves past it.
                        String value = parser.nextText().trim();
                        map.put(key, value);
                    }
                    eventType = parser.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Parse and IO errors become unchecked, which aborts TrackerConfig construction.
            throw new RuntimeException("Error parsing configuration file" + e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
        return map;
    }

    public void fetchRemoteConfig() {
        // Nothing is overlaid until remote_config_initialised is stored as true; until then the
        // XML values stand alone and blacklist stays null.
        if (isRemoteConfigInitialised()) {
            for (String key : allowedKeys) {
                String value = preferences.getString(context, key);
                // Empty stored values are skipped so they cannot blank out the XML values.
                if (!TextUtils.isEmpty(value)) {
                    config.put(key, value);
                }
            }
            try {
                // Expected shape maps a screen name to an object holding a blacklist array of
                // event names: {"Home":{"blacklist":["tap"]}} makes isBlacklisted("tap", "Home")
                // true. If this parse fails, blacklist keeps its previous value, since it is only
                // replaced afterwards.
                JSONObject json = new JSONObject(preferences.getString(context, "black_listed_events_name"));
                Iterator<String> jsonKeyIterator = json.keys();
                blacklist = new HashMap<>();
                while (jsonKeyIterator.hasNext()) {
                    String key = jsonKeyIterator.next();
                    Object jObj = json.get(key);
                    if (jObj != null && jObj instanceof JSONObject) {
                        // optJSONArray returns null when "blacklist" is absent, and that screen
                        // is skipped.
                        JSONArray jEvents = ((JSONObject) jObj).optJSONArray("blacklist");
                        if (jEvents != null) {
                            HashSet<String> events = new HashSet<>(jEvents.length());
                            for (int i = 0; i < jEvents.length(); i++) {
                                events.add(jEvents.getString(i));
                            }
                            blacklist.put(key, events);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    public String getConfig(String key) {
        return config.get(key);
    }


    public void setListener(TrackerListener listener) {
        this.listener = listener;
    }

    public TrackerListener getListener() {
        return listener;
    }

    /**
     * Looks up the screen first and then the event name; a null blacklist or an unknown screen
     * means the event is not blacklisted.
     */
    public boolean isBlacklisted(String eventName, String screenName) {
        if (blacklist != null && blacklist.containsKey(screenName)) {
            HashSet<String> events = blacklist.get(screenName);
            if (events != null && events.contains(eventName))
                return true;
        }
        return false;
    }
}
