// Stand-in for the app's servers (the *.example hosts, which are the maker's and can't be had).
// What the app reports about itself (the start schedules these):
//   GET  /uba/v1/config                behaviour tracker's remote config (PullLogManager): the
//                                      push "endpoint", "batchinterval", "tenantId", "status",
//                                      "maxTries" and per-screen {"blacklist":[event names]}
//   POST /uba/v1/events                a batch of behaviour events (PushLogManager); kept
//   POST /logger/errLogger.php         crash report (pelbedex ReportSender); kept, 202 as it expects
//   POST /logger/boomAppsLogger.php    screen-load times (app/tracer); kept
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

final class TelemetryEndpoints {
    private final State st;

    TelemetryEndpoints(State st, Router r) {
        this.st = st;
        r.add("GET", "/uba/v1/config", this::behaviourConfig);
        r.add("POST", "/uba/v1/events", this::behaviourEvents);
        r.add("POST", "/logger/errLogger.php", this::crashReport);
        r.add("POST", "/logger/boomAppsLogger.php", this::trace);
    }

    private void behaviourConfig(Call c) throws IOException {
        if (c.header("clientId") == null) throw ApiError.of(400, 400, "Missing clientId header");
        c.json(200, st.behaviour);
    }

    private void behaviourEvents(Call c) throws IOException {
        JsonObject body = c.body();
        if (!body.has("events") || !body.get("events").isJsonArray()) {
            throw ApiError.of(400, 400, "Missing events");
        }
        int count = 0;
        for (JsonElement e : body.getAsJsonArray("events")) {
            if (!e.isJsonObject()) continue;
            JsonObject event = e.getAsJsonObject().deepCopy();
            event.addProperty("appId", Json.str(body, "appId", ""));
            event.addProperty("dId", c.header("dId"));
            st.behaviourEvents.add(event);
            count++;
        }
        c.json(200, Json.of("status", "success", "received", count));
    }

    private void crashReport(Call c) throws IOException {
        JsonObject report = c.body();
        if (!report.has("exceptions")) throw ApiError.of(400, 400, "Missing exceptions");
        st.crashReports.add(report.deepCopy());
        c.json(202, Json.of("status", "accepted"));
    }

    private void trace(Call c) throws IOException {
        JsonObject body = c.body();
        if (body.size() == 0) throw ApiError.of(400, 400, "Empty trace");
        st.traces.add(body.deepCopy());
        c.json(200, Json.of("status", "success"));
    }
}
