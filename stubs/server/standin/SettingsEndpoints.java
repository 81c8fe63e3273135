// Stand-in for the app's servers (the *.example hosts, which are the maker's and can't be had).
// The upgrade blocker (settings/SettingsManager, settings/PullBlockerHelper):
//   65 GET /mnr/v1/user/settings -> {"settings":{"minVersion","maxVersion","type","message"}}
//      (type 0 nothing, 1 log out and show the web page, 2 a message; a version code under
//      minVersion must upgrade, under maxVersion is offered one). All four are always sent:
//      the app unboxes each.
//   GET /msg.html: the blocker's web page (PullBlockerHelper.BLOCKER_WEBVIEW_URL) with the message.
// Firebase Remote Config (firebaseremoteconfig.example, the FirebaseRemoteConfig stand-in's fetch):
//   POST /v1/projects/{project}/namespaces/firebase:fetch {"appId",...} -> {"entries":{key: value},
//        "state"}: the seed's remoteConfig block ("NO_TEMPLATE" when it is empty).
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;

final class SettingsEndpoints {
    private final State st;

    SettingsEndpoints(State st, Router r) {
        this.st = st;
        r.add("GET", "/mnr/v1/user/settings", this::settings);
        r.add("GET", "/msg.html", this::page);
        r.add("POST", "/v1/projects/{project}/namespaces/firebase:fetch", this::remoteConfig);
    }

    private void settings(Call c) throws IOException {
        c.json(200, Json.of("settings", Json.of(
                "minVersion", Json.num(st.settings, "minVersion", 0),
                "maxVersion", Json.num(st.settings, "maxVersion", 0),
                "type", Json.num(st.settings, "type", 0),
                "message", Json.str(st.settings, "message", ""))));
    }

    private void remoteConfig(Call c) throws IOException {
        c.required("appId");
        JsonObject entries = Json.obj(st.seed, "remoteConfig");
        c.json(200, Json.of("entries", entries, "state", entries.size() == 0 ? "NO_TEMPLATE" : "UPDATE"));
    }

    private void page(Call c) throws IOException {
        String message = Json.str(st.settings, "message", "This version of the app is no longer supported.");
        c.html(200, "<html><body><p>" + message.replace("<", "&lt;") + "</p></body></html>");
    }
}
