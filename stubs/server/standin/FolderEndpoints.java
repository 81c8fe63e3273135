// Stand-in for the app's servers (the *.example hosts, which are the maker's and can't be had).
// Folders of CVs and job mails (RMJ), seeded from data.json "folders" and "rmjTemplates":
//   GET  /v1/folders?type=0|1              [10] type 0: the caller's own folders; 1: folders other
//                                               recruiters of the company share
//   POST /v1/folders                       [13] create {"folderName","share","uniqIds"?} -> own folders
//   PUT  /v1/folders/{id}/cvs              [14] {"uniqIds","action":"add"} -> own folders;
//                                          [25] {"uniqIds","action":"delete"}
//   PUT  /v1/folders/{id}                  [24] {"action":"share"|"unshare"} (owner only)
//   GET  /v1/folders/{id}/profiles?pageNo&resumesPerPage [12] the folder's CVs as SRPTuples
//   GET  /resdex/v2/rmjtemplates           [27] {"templates":[{"id","name","creator"}]} of the caller's company
//   GET  /resdex/v2/rmjtemplates/{id}      [29] the template to fill (FillRMJ, with its JobSummary)
//   POST /resdex/v1/rmjpreview             [57] the mail filled from the job details given, the
//                                               count of candidates the filter keeps, a reference key
//   POST /resdex/v1/rmjs                   [60] {"referenceKey"}: sends it; the mails are recorded
//                                               (GET /_standin/rmj-sent) and the contacted CVs go to
//                                               a "Contacted" folder of the sender
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FolderEndpoints {
    private final State st;
    private final CvEndpoints cvs;
    private JsonObject seenSeed;
    private final Map<String, JsonObject> folders = new LinkedHashMap<>(); // by folderId
    private final Map<String, JsonObject> previews = new HashMap<>();      // by referenceKey
    private final List<JsonObject> sent = new ArrayList<>();
    private int counter;

    FolderEndpoints(State st, Router r, CvEndpoints cvs) {
        this.st = st;
        this.cvs = cvs;
        r.add("GET", "/v1/folders", this::list);
        r.add("POST", "/v1/folders", this::create);
        r.add("PUT", "/v1/folders/{id}/cvs", this::changeCvs);
        r.add("PUT", "/v1/folders/{id}", this::share);
        r.add("GET", "/v1/folders/{id}/profiles", this::profiles);
        r.add("GET", "/resdex/v2/rmjtemplates", this::templates);
        r.add("GET", "/resdex/v2/rmjtemplates/{id}", this::template);
        r.add("POST", "/resdex/v1/rmjpreview", this::preview);
        r.add("POST", "/resdex/v1/rmjs", this::send);
        r.add("GET", "/_standin/folders", c -> {
            fresh();
            JsonArray a = new JsonArray();
            folders.values().forEach(a::add);
            c.json(200, a);
        });
        r.add("GET", "/_standin/rmj-sent", c -> {
            fresh();
            JsonArray a = new JsonArray();
            sent.forEach(a::add);
            c.json(200, a);
        });
    }

    private void fresh() {
        if (seenSeed == st.seed) return;
        seenSeed = st.seed;
        folders.clear();
        previews.clear();
        sent.clear();
        counter = 800;
        for (JsonElement e : Json.arr(st.seed, "folders")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            State.Account owner = byUsername(Json.str(f, "owner"));
            f.addProperty("ownerId", owner.userId);
            f.addProperty("companyId", owner.companyId);
            folders.put(Json.str(f, "folderId"), f);
        }
    }

    private State.Account byUsername(String username) {
        for (State.Account a : st.accounts.values()) if (a.username.equals(username)) return a;
        throw new IllegalStateException("Seed names an unknown account: " + username);
    }

    private State.Account caller(Call c) {
        State.Session s = Auth.session(st, c, true);
        Auth.resdex(st, s);
        fresh();
        return Auth.acting(st, s);
    }

    private JsonArray wire(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject f : list) {
            a.add(Json.of("folderId", Json.str(f, "folderId"), "folderName", Json.str(f, "folderName"),
                    "Owner", st.account(Json.str(f, "ownerId")).name, "shared", Json.bool(f, "shared") ? "1" : "0",
                    "updateTime", String.valueOf(Json.num(f, "updateTime", 0))));
        }
        return a;
    }

    private List<JsonObject> own(State.Account me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : folders.values()) if (me.userId.equals(Json.str(f, "ownerId"))) list.add(f);
        return list;
    }

    private void list(Call c) throws IOException {
        State.Account me = caller(c);
        List<JsonObject> list;
        if ("1".equals(c.query("type"))) {
            list = new ArrayList<>();
            for (JsonObject f : folders.values()) {
                if (!me.userId.equals(Json.str(f, "ownerId")) && Json.bool(f, "shared")
                        && me.companyId.equals(Json.str(f, "companyId"))) list.add(f);
            }
        } else {
            list = own(me);
        }
        c.json(200, Json.of("folderDetails", wire(list)));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private JsonObject newFolder(State.Account me, String name, boolean shared) {
        for (JsonObject f : own(me)) {
            if (name.equalsIgnoreCase(Json.str(f, "folderName"))) {
                throw ApiError.of(400, 400, "A folder named " + name + " already exists.");
            }
        }
        String id = String.valueOf(++counter);
        JsonObject f = Json.of("folderId", id, "folderName", name, "ownerId", me.userId, "companyId", me.companyId,
                "shared", shared, "updateTime", now(), "cvs", new JsonArray());
        folders.put(id, f);
        return f;
    }

    private void create(Call c) throws IOException {
        State.Account me = caller(c);
        JsonObject f = newFolder(me, c.required("folderName"), Json.bool(c.body(), "share"));
        addCvs(f, Json.strings(c.body(), "uniqIds"));
        c.json(200, Json.of("folderDetails", wire(own(me))));
    }

    private void addCvs(JsonObject f, List<String> ids) {
        JsonArray cvs = Json.arr(f, "cvs");
        for (String id : ids) {
            if (CvEndpoints.find(st, id) == null) throw ApiError.of(400, 400, "No such profile: " + id);
            if (!Json.strings(f, "cvs").contains(id)) cvs.add(id);
        }
        f.add("cvs", cvs);
        f.addProperty("updateTime", now());
    }

    /** A folder the caller may see: their own, or one shared in their company. */
    private JsonObject visible(State.Account me, String id) {
        JsonObject f = folders.get(id);
        if (f == null || !(me.userId.equals(Json.str(f, "ownerId"))
                || (Json.bool(f, "shared") && me.companyId.equals(Json.str(f, "companyId"))))) {
            throw ApiError.of(404, 404, "No such folder: " + id);
        }
        return f;
    }

    private JsonObject owned(State.Account me, String id) {
        JsonObject f = visible(me, id);
        if (!me.userId.equals(Json.str(f, "ownerId"))) throw ApiError.of(403, 403, "Only the owner may change this folder.");
        return f;
    }

    private void changeCvs(Call c) throws IOException {
        State.Account me = caller(c);
        JsonObject f = owned(me, c.var("id"));
        List<String> ids = Json.strings(c.body(), "uniqIds");
        if (ids.isEmpty()) throw ApiError.of(400, 400, "No CVs given.");
        String action = c.required("action");
        if ("add".equals(action)) {
            addCvs(f, ids);
            c.json(200, Json.of("folderDetails", wire(own(me))));
        } else if ("delete".equals(action)) {
            List<String> kept = Json.strings(f, "cvs");
            kept.removeAll(ids);
            f.add("cvs", Json.array(kept));
            f.addProperty("updateTime", now());
            c.json(200, Json.of("folderId", Json.str(f, "folderId"), "count", kept.size()));
        } else {
            throw ApiError.of(400, 400, "Unknown action: " + action);
        }
    }

    private void share(Call c) throws IOException {
        State.Account me = caller(c);
        JsonObject f = owned(me, c.var("id"));
        String action = c.required("action");
        if (!"share".equals(action) && !"unshare".equals(action)) throw ApiError.of(400, 400, "Unknown action: " + action);
        f.addProperty("shared", "share".equals(action));
        c.json(200, Json.of("folderId", Json.str(f, "folderId"), "shared", Json.bool(f, "shared") ? "1" : "0"));
    }

    private void profiles(Call c) throws IOException {
        State.Account me = caller(c);
        JsonObject f = visible(me, c.var("id"));
        List<JsonObject> list = new ArrayList<>();
        for (String id : Json.strings(f, "cvs")) list.add(CvEndpoints.find(st, id));
        c.json(200, cvs.page(me, list, c, null, "folder-" + Json.str(f, "folderId")));
    }

    // ---- job mails ----

    private JsonObject templateOf(String id) {
        for (JsonElement e : Json.arr(st.seed, "rmjTemplates")) {
            if (e.getAsJsonObject().has("id") && Json.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        throw ApiError.of(404, 404, "No such template: " + id);
    }

    private void templates(Call c) throws IOException {
        State.Account me = caller(c);
        JsonArray list = new JsonArray();
        for (JsonElement e : Json.arr(st.seed, "rmjTemplates")) {
            JsonObject t = e.getAsJsonObject();
            if (!me.companyId.equals(byUsername(Json.str(t, "creator")).companyId)) continue;
            list.add(Json.of("id", Json.str(t, "id"), "name", Json.str(t, "name"),
                    "creator", byUsername(Json.str(t, "creator")).name));
        }
        c.json(200, Json.of("templates", list));
    }

    private void template(Call c) throws IOException {
        State.Account me = caller(c);
        JsonObject t = templateOf(c.var("id"));
        c.json(200, Json.of("subject", Json.str(t, "subject").replace("{company}", st.companyName(me)),
                "message", Json.str(t, "message"), "signature", signature(me), "fromEmail", me.email,
                "templateName", Json.str(t, "name"), "JobSummary", Json.obj(t, "job").deepCopy()));
    }

    private String signature(State.Account me) {
        return me.name + "\n" + st.companyName(me) + "\n" + me.email;
    }

    private String cityName(String id) {
        for (JsonElement e : Json.arr(Json.obj(st.seed, "locations"), "cityEntity")) {
            if (id.equals(Json.str(e.getAsJsonObject(), "value"))) return Json.str(e.getAsJsonObject(), "label");
        }
        return id;
    }

    private static double lakhs(JsonObject salary) {
        if (salary == null || Json.str(salary, "lacs") == null) return -1;
        return Double.parseDouble(Json.str(salary, "lacs")) + Double.parseDouble(Json.str(salary, "thousands", "0")) / 100;
    }

    private static String money(JsonObject salary) {
        return Json.str(salary, "lacs") + "." + String.format("%02d", Integer.parseInt(Json.str(salary, "thousands", "0")));
    }

    /** Whether the candidate meets the filter (experience years, salary lakhs; absent bounds hold). */
    private static boolean passes(JsonObject p, JsonObject filter) {
        double years = Json.num(p, "expYears", 0) + Json.num(p, "expMonths", 0) / 12.0;
        if (Json.str(filter, "minimumExperience") != null && years < Double.parseDouble(Json.str(filter, "minimumExperience"))) return false;
        if (Json.str(filter, "maximumExperience") != null && years > Double.parseDouble(Json.str(filter, "maximumExperience"))) return false;
        double salary = p.has("salaryLakhs") ? p.get("salaryLakhs").getAsDouble() : 0;
        if (salary == 0) return Json.bool(filter, "includeZeroSalary") || !filter.has("minimumSalary");
        double min = lakhs(filter.has("minimumSalary") ? Json.obj(filter, "minimumSalary") : null);
        double max = lakhs(filter.has("maximumSalary") ? Json.obj(filter, "maximumSalary") : null);
        return (min < 0 || salary >= min) && (max < 0 || salary <= max);
    }

    private void preview(Call c) throws IOException {
        State.Account me = caller(c);
        JsonObject body = c.body();
        String message = c.required("message");
        String subject = c.required("subject");
        // the template's job details stand where the mail carries none, and its places where it
        // carries no Location; places go by their location ids
        JsonObject template = c.field("templateId") == null ? null : templateOf(c.field("templateId"));
        JsonObject job = body.has("jobDetails") || template == null ? Json.obj(body, "jobDetails") : Json.obj(template, "job");
        String experience = Json.str(job, "minimumExperience", "0") + " - " + Json.str(job, "maximumExperience", "0") + " years";
        String salary = job.has("minimumSalary") && Json.str(Json.obj(job, "minimumSalary"), "lacs") != null
                ? money(Json.obj(job, "minimumSalary")) + " - " + money(Json.obj(job, "maximumSalary")) + " Lakhs"
                : "a salary as per industry";
        List<String> places = new ArrayList<>();
        for (String id : Json.strings(job.has("Location") || template == null ? job : Json.obj(template, "job"), "Location")) places.add(cityName(id));
        if (Json.str(job, "locationOther") != null) places.add(Json.str(job, "locationOther"));
        String location = places.isEmpty() ? "any location" : String.join(", ", places);
        String filled = message.replace("{experience}", experience).replace("{salary}", salary)
                .replace("{location}", location).replace("{company}", st.companyName(me));
        String mailBody = c.field("signature") == null ? filled : filled + "<br/><br/>" + c.field("signature").replace("\n", "<br/>");
        JsonObject filter = Json.obj(body, "filter");
        List<String> ids = Json.strings(body, "uniqIds");
        List<String> kept = new ArrayList<>();
        for (String id : ids) {
            JsonObject p = CvEndpoints.find(st, id);
            if (p != null && passes(p, filter)) kept.add(id);
        }
        String key = "rmj-" + (++counter);
        previews.put(key, Json.of("userId", me.userId, "subject", subject.replace("{company}", st.companyName(me)),
                "body", mailBody, "templateId", c.field("templateId"), "templateName", c.field("templateName"),
                "uniqIds", Json.array(ids), "kept", Json.array(kept), "fromEmail", c.field("fromEmail")));
        c.json(200, Json.of("mailSubject", subject.replace("{company}", st.companyName(me)), "mailBody", mailBody,
                "referenceKey", key, "filterCount", kept.size()));
    }

    private void send(Call c) throws IOException {
        State.Account me = caller(c);
        JsonObject pv = previews.remove(c.required("referenceKey"));
        if (pv == null || !me.userId.equals(Json.str(pv, "userId"))) {
            throw ApiError.of(400, 400, "This preview has expired. Please preview the mail again.");
        }
        List<String> ids = Json.strings(pv, "uniqIds");
        List<String> kept = Json.strings(pv, "kept");
        String folderName = "Contacted - " + Json.str(pv, "templateName", "Job mail");
        JsonObject folder = null;
        for (JsonObject f : own(me)) if (folderName.equals(Json.str(f, "folderName"))) folder = f;
        if (folder == null) folder = newFolder(me, folderName, false);
        List<String> already = Json.strings(folder, "cvs");
        int duplicate = 0;
        List<String> contacted = new ArrayList<>();
        for (String id : kept) {
            if (already.contains(id)) {
                duplicate++;
                continue;
            }
            contacted.add(id);
            JsonObject p = CvEndpoints.find(st, id);
            sent.add(Json.of("from", me.username, "to", Json.str(p, "email"), "cvId", id,
                    "subject", Json.str(pv, "subject"), "body", Json.str(pv, "body")));
        }
        addCvs(folder, contacted);
        c.json(200, Json.of("messageId", "m" + (++counter), "folderId", Json.str(folder, "folderId"),
                "contactedFolderName", folderName, "totalCandidate", ids.size(),
                "invalidCandidate", ids.size() - kept.size(), "duplicateCandidate", duplicate,
                "totalContacted", contacted.size()));
    }
}
