// Stand-in for the app's servers (the *.example hosts, which are the maker's and can't be had).
// Requirements and their applications (JOBS.md G1-G5, dashboard cards B1), request codes of the
// app's helper/RequestFactory. Seed: "requirements", "applications" (an application's candidate
// fields come from the seed's "profiles" entry it names by profileId, its own fields first) and
// "requirementStatuses"; "requirementSources" are the listing filter's source groups (id, name,
// "other" for the Others menu, the requirement sources it "covers"). A user sees the requirements
// of their company.
//   31/63 GET  /csm/v1/requirements              bookmarked (first page) + others, Range "items=a-b"
//   30    POST /csm/v1/requirements {refine,createdByMe,keywords,sortBy}  the listing filter
//   32    POST /csm/v1/requirements {keywords}   search by name
//   58    POST /csm/v1/requirements {requirementIds}  these requirements
//   81    POST /csm/v1/requirements {action:1,date}   requirements with applies since date (s)
//   49/50 PUT  /csm/v1/requirements/{id} {action:"1"|"2"}  bookmark / unbookmark (at most 3)
//   33    GET  /csm/v1/requirements/{id}/applications      all applications, newest first
//   37/47/48 POST /csm/v1/requirements/{id}/applications  filtered (FilterInput facets), RATING facet counts
//   46    POST /csm/v1/requirements/{id}/applications/filters  the asked facet's values, counted
//   43    GET  /csm/v1/requirements/{id}/contacts?query=       interviewers
//   36    GET  /csm/v1/applications/{id}          the CV;  62: ?properties=(resumeText);  44: ?action=1 interview
//   39/41/42/52/53 PUT /csm/v1/applications/{id}  action 1: star rating; action 2: status/interview/offer/reject
//   40    GET  /csm/v1/applications/{id}/status   the statuses the application may take
//   34/35/45 GET|POST /csm/v1/applications/{id}/comments, DELETE .../comments/{commentId}
//   78/86 GET  /csm/v1/applications/{id}/documents/{docId}  the document's bytes
//   64    GET  /csm/v1/dashboard                  requirements with new applies and those applies
//   GET /_standin/csm/requirements|applications/{id}  side door: what is held (StandInControl.csm)
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RequirementsEndpoints {
    static final int MAX_BOOKMARKS = 3;
    private static final String[] FACETS = {"CURR_STATUS", "CTC_LACS", "TOTALEXPYEAR", "CURR_CITY", "RATING",
            "EMPLOYER_KEYS", "IND_ID", "FA_ID", "ROLE", "CVSUBSOURCE_MOBILE", "PROCESSED"};

    private final State st;
    private JsonObject seenSeed;
    private JsonArray requirements, applications, statuses;
    private int commentCounter;

    RequirementsEndpoints(State st, Router r) {
        this.st = st;
        r.add("GET", "/csm/v1/requirements", this::listing);
        r.add("POST", "/csm/v1/requirements", this::listingPost);
        r.add("PUT", "/csm/v1/requirements/{id}", this::bookmark);
        r.add("GET", "/csm/v1/requirements/{id}/applications", this::applications);
        r.add("POST", "/csm/v1/requirements/{id}/applications", this::applicationsFiltered);
        r.add("POST", "/csm/v1/requirements/{id}/applications/filters", this::filters);
        r.add("GET", "/csm/v1/requirements/{id}/contacts", this::contacts);
        r.add("GET", "/csm/v1/applications/{id}", this::application);
        r.add("PUT", "/csm/v1/applications/{id}", this::updateApplication);
        r.add("GET", "/csm/v1/applications/{id}/status", this::statusList);
        r.add("GET", "/csm/v1/applications/{id}/comments", this::comments);
        r.add("POST", "/csm/v1/applications/{id}/comments", this::addComment);
        r.add("DELETE", "/csm/v1/applications/{id}/comments/{commentId}", this::deleteComment);
        r.add("GET", "/csm/v1/applications/{id}/documents/{docId}", this::document);
        r.add("GET", "/csm/v1/dashboard", this::dashboard);
        r.add("GET", "/_standin/csm/{kind}/{id}", this::held);
    }

    /** Side door (StandInControl.csm): the requirement or application as held. */
    private void held(Call c) throws IOException {
        load();
        JsonArray list = "requirements".equals(c.var("kind")) ? requirements : applications;
        for (JsonElement e : list) {
            if (c.var("id").equals(Json.str(e.getAsJsonObject(), "id"))) {
                c.json(200, e);
                return;
            }
        }
        throw ApiError.of(404, 404, "No such " + c.var("kind") + ": " + c.var("id"));
    }

    /** The seed's requirements and applications, read again after each reset of the state. */
    private void load() {
        if (seenSeed == st.seed) return;
        seenSeed = st.seed;
        requirements = Json.arr(st.seed, "requirements").deepCopy();
        applications = Json.arr(st.seed, "applications").deepCopy();
        statuses = Json.arr(st.seed, "requirementStatuses").deepCopy();
        commentCounter = 0;
    }

    private State.Account user(Call c) {
        load();
        return Auth.acting(st, Auth.session(st, c, true));
    }

    // ---- requirements ----

    private List<JsonObject> visible(State.Account a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : requirements) {
            JsonObject r = e.getAsJsonObject();
            if (a.companyId != null && a.companyId.equals(Json.str(r, "companyId"))) list.add(r);
        }
        list.sort(Comparator.comparingLong((JsonObject r) -> Json.num(r, "updatedOn", 0)).reversed());
        return list;
    }

    private JsonObject requirement(State.Account a, String id) {
        for (JsonObject r : visible(a)) {
            if (String.valueOf(Json.num(r, "id", -1)).equals(id)) return r;
        }
        throw ApiError.of(404, 404, "No such requirement: " + id);
    }

    private List<JsonObject> appsOf(long requirementId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : applications) {
            JsonObject app = e.getAsJsonObject();
            if (Json.num(app, "requirementId", -1) == requirementId) list.add(app);
        }
        list.sort(Comparator.comparingLong((JsonObject x) -> Json.num(x, "appliedOn", 0)).reversed());
        return list;
    }

    private static boolean bookmarked(JsonObject r, State.Account a) {
        return Json.strings(r, "bookmarkedBy").contains(a.userId);
    }

    /** The app's Requirement: counts computed from the applications held. */
    private JsonObject reqJson(JsonObject r, State.Account a) {
        List<JsonObject> apps = appsOf(Json.num(r, "id", -1));
        int fresh = 0;
        for (JsonObject app : apps) if (!Json.bool(app, "processed")) fresh++;
        List<String> sources = Json.strings(r, "sources");
        State.Account owner = st.account(Json.str(r, "ownerUserId"));
        return Json.of("id", Json.num(r, "id", -1), "name", Json.str(r, "name"),
                "latestSource", sources.isEmpty() ? "" : sources.get(0),
                "newApplications", fresh, "additionalSources", Math.max(0, sources.size() - 1),
                "createdBy", owner == null ? "" : owner.name, "totalApplications", apps.size(),
                "updatedOn", Json.num(r, "updatedOn", 0), "isBookmarked", bookmarked(r, a),
                "sources", Json.array(sources));
    }

    /** The filter's source groups: title (key) and filter id (value); "0" is All. */
    private JsonObject sourceList() {
        JsonArray sources = new JsonArray(), others = new JsonArray();
        for (JsonElement e : Json.arr(st.seed, "requirementSources")) {
            JsonObject g = e.getAsJsonObject();
            (Json.bool(g, "other") ? others : sources).add(Json.of("key", Json.str(g, "name"), "value", Json.str(g, "id")));
        }
        return Json.of("sources", sources, "others", others);
    }

    /** Whether the requirement has a source of the filter's group (refine id); "0" is every source. */
    private boolean ofSourceGroup(JsonObject r, String refine) {
        if (refine == null || "0".equals(refine)) return true;
        for (JsonElement e : Json.arr(st.seed, "requirementSources")) {
            JsonObject g = e.getAsJsonObject();
            if (refine.equals(Json.str(g, "id"))) return !java.util.Collections.disjoint(Json.strings(g, "covers"), Json.strings(r, "sources"));
        }
        return false;
    }

    /** [start, end] of the "Range: items=start-end" header (end inclusive), or [0, 19]. */
    private static int[] range(Call c) {
        String h = c.header("Range");
        try {
            if (h != null && h.startsWith("items=")) {
                String[] p = h.substring(6).split("-");
                return new int[]{Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim())};
            }
        } catch (RuntimeException ignored) {
            // falls through to the default page
        }
        return new int[]{0, 19};
    }

    private static <T> List<T> page(List<T> all, int[] range) {
        int from = Math.max(0, Math.min(range[0], all.size()));
        int to = Math.max(from, Math.min(range[1] + 1, all.size()));
        return all.subList(from, to);
    }

    private JsonArray reqArray(List<JsonObject> reqs, State.Account a) {
        JsonArray out = new JsonArray();
        for (JsonObject r : reqs) out.add(reqJson(r, a));
        return out;
    }

    // 31, 63
    private void listing(Call c) throws IOException {
        State.Account a = user(c);
        List<JsonObject> all = visible(a), marked = new ArrayList<>(), others = new ArrayList<>();
        for (JsonObject r : all) (bookmarked(r, a) ? marked : others).add(r);
        int[] range = range(c);
        JsonObject src = sourceList();
        c.json(200, Json.of("requirements", Json.of("bookmarked", range[0] == 0 ? reqArray(marked, a) : new JsonArray(),
                "nonBookmarked", reqArray(page(others, range), a)), "sourceList", src, "filters", Json.of("sourceList", src)));
    }

    // 30, 32, 58, 81
    private void listingPost(Call c) throws IOException {
        State.Account a = user(c);
        JsonObject b = c.body();
        List<JsonObject> found = new ArrayList<>();
        if (b.has("requirementIds")) {
            List<String> ids = Json.strings(b, "requirementIds");
            for (JsonObject r : visible(a)) if (ids.contains(String.valueOf(Json.num(r, "id", -1)))) found.add(r);
        } else if (b.has("action")) {
            long since = parseLong(Json.str(b, "date"), 0);
            for (JsonObject r : visible(a)) {
                for (JsonObject app : appsOf(Json.num(r, "id", -1))) {
                    if (!Json.bool(app, "processed") && Json.num(app, "appliedOn", 0) > since) {
                        found.add(r);
                        break;
                    }
                }
            }
        } else {
            String keywords = Json.str(b, "keywords");
            String refine = Json.str(b, "refine");
            boolean mine = Json.bool(b, "createdByMe");
            for (JsonObject r : visible(a)) {
                if (keywords != null && !Json.str(r, "name", "").toLowerCase(Locale.ROOT).contains(keywords.toLowerCase(Locale.ROOT))) continue;
                if (!ofSourceGroup(r, refine)) continue;
                if (mine && !a.userId.equals(Json.str(r, "ownerUserId"))) continue;
                found.add(r);
            }
            // sortBy 1: by name; otherwise by last update; sortOrder 1 turns it round
            if (Json.num(b, "sortBy", 0) == 1) found.sort(Comparator.comparing((JsonObject r) -> Json.str(r, "name", "")));
            if (Json.num(b, "sortOrder", 0) == 1) java.util.Collections.reverse(found);
        }
        c.json(200, Json.of("requirements", reqArray(page(found, range(c)), a)));
    }

    // 49, 50
    private void bookmark(Call c) throws IOException {
        State.Account a = user(c);
        JsonObject r = requirement(a, c.var("id"));
        JsonArray by = Json.arr(r, "bookmarkedBy");
        if (!r.has("bookmarkedBy")) r.add("bookmarkedBy", by);
        String action = c.field("action");
        if ("1".equals(action)) {
            if (bookmarked(r, a)) throw ApiError.of(400, 400, "This requirement is already bookmarked.");
            int count = 0;
            for (JsonObject other : visible(a)) if (bookmarked(other, a)) count++;
            if (count >= MAX_BOOKMARKS) throw ApiError.of(400, 400, "You have reached the maximum number of bookmarks.");
            by.add(a.userId);
        } else if ("2".equals(action)) {
            for (int i = by.size() - 1; i >= 0; i--) if (a.userId.equals(by.get(i).getAsString())) by.remove(i);
        } else {
            throw ApiError.of(400, 400, "action is 1 or 2");
        }
        c.json(200, reqJson(r, a));
    }

    // ---- applications ----

    private JsonObject profile(JsonObject app) {
        String id = Json.str(app, "profileId");
        for (JsonElement e : Json.arr(st.seed, "profiles")) {
            if (e.getAsJsonObject().has("id") && Json.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return new JsonObject();
    }

    /** A candidate field: the application's own, else its profile's. */
    private String field(JsonObject app, String key) {
        String own = Json.str(app, key);
        return own != null ? own : Json.str(profile(app), key);
    }

    private JsonObject status(String statusId) {
        for (JsonElement e : statuses) if (Json.str(e.getAsJsonObject(), "statusId").equals(statusId)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject statusData(JsonObject app) {
        JsonObject s = status(Json.str(app, "statusId"));
        if (s == null) return Json.of("statusId", "", "text", "", "fullText", "", "displayText", "",
                "disabled", false, "icon", 0, "action", 0);
        // icon 1: the line under the status, the interview's time (s); the app opens the stored interview from it,
        // so an offer or joining status (action 2) has none
        long action = Json.num(s, "action", 0);
        long when = action == 1 ? Json.num(Json.obj(app, "interview"), "time", 0) * 1000 : 0;
        return Json.of("statusId", Json.str(s, "statusId"), "text", Json.str(s, "text"), "fullText", Json.str(s, "text"),
                "displayText", when == 0 ? Json.str(s, "text") : new SimpleDateFormat("dd MMMM yy, h:mm a", Locale.US).format(new Date(when)),
                "disabled", false, "icon", when == 0 ? 0 : 1, "action", action);
    }

    /** Value of the application under a facet key (FilterInput's names). */
    private String facetValue(JsonObject app, String facet) {
        JsonObject p = profile(app);
        switch (facet) {
            case "CURR_STATUS": return Json.str(app, "statusId", "0");
            case "CTC_LACS": {
                double lacs = p.has("salaryLakhs") ? p.get("salaryLakhs").getAsDouble() : 0;
                return lacs < 5 ? "0-5" : lacs < 10 ? "5-10" : lacs < 20 ? "10-20" : "20+";
            }
            case "TOTALEXPYEAR": {
                long y = Json.num(p, "expYears", 0);
                return y < 2 ? "0-2" : y < 5 ? "2-5" : y < 10 ? "5-10" : "10+";
            }
            case "CURR_CITY": return field(app, "location");
            case "RATING": return String.valueOf(Json.num(app, "rating", 0));
            case "EMPLOYER_KEYS": return field(app, "company");
            case "IND_ID": return Json.str(p, "industryId");
            case "FA_ID": return Json.str(p, "functionalAreaId");
            case "ROLE": return field(app, "designation");
            case "CVSUBSOURCE_MOBILE": return Json.str(app, "subSource");
            case "PROCESSED": return Json.bool(app, "processed") ? "PROCESSED_YES" : "PROCESSED_NONE";
            default: return null;
        }
    }

    private String facetLabel(String facet, String value) {
        if ("CURR_STATUS".equals(facet)) {
            JsonObject s = status(value);
            return s == null ? "Not processed" : Json.str(s, "text");
        }
        if ("RATING".equals(facet)) return value + " Star";
        return value;
    }

    /** Whether the application passes every facet of the filter except the one left out. */
    private boolean matches(JsonObject app, JsonObject filter, String except, State.Account a) {
        for (String facet : FACETS) {
            if (facet.equals(except) || "CURR_STATUS".equals(facet)) continue;
            List<String> wanted = Json.strings(filter, facet);
            if (!wanted.isEmpty() && !wanted.contains(facetValue(app, facet))) return false;
        }
        // a picked status, or a picked sub-status (the interview stage under a status)
        List<String> statusIds = Json.strings(filter, "CURR_STATUS"), stages = Json.strings(filter, "CURR_SUB_STATUS");
        if (!"CURR_STATUS".equals(except) && !(statusIds.isEmpty() && stages.isEmpty())
                && !statusIds.contains(facetValue(app, "CURR_STATUS"))
                && !stages.contains(Json.str(Json.obj(app, "interview"), "stage"))) return false;
        if (Json.bool(filter, "SHOW_ONLY_PREMIUM") && !Json.bool(app, "premium")) return false;
        if (Json.bool(filter, "ADDED_BY_ME") && !a.userId.equals(Json.str(app, "addedBy"))) return false;
        return true;
    }

    private JsonObject appJson(JsonObject app) {
        JsonObject p = profile(app);
        JsonObject comment = lastComment(app);
        JsonArray phones = new JsonArray(), emails = new JsonArray();
        if (field(app, "mobile") != null) phones.add(Json.of("isPrimary", true, "number", field(app, "mobile")));
        if (field(app, "email") != null) emails.add(Json.of("isPrimary", true, "email", field(app, "email")));
        JsonArray education = new JsonArray();
        if (field(app, "education") != null) {
            String[] ed = CvEndpoints.education(field(app, "education"));
            education.add(Json.of("degree", ed[0], "college", ed[1], "year", ed[2], "type", Json.str(p, "pgCourse") != null ? 2 : 1));
        }
        JsonObject s = statusData(app);
        long active = CvEndpoints.lastActive(p) / 1000;
        return Json.of("id", Json.str(app, "id"), "name", field(app, "name"),
                "currentDesignation", field(app, "designation"), "currentCompany", field(app, "company"),
                "currentLocation", field(app, "location"), "preferredLocation", field(app, "location"),
                "experience", Json.of("years", String.valueOf(Json.num(p, "expYears", 0)), "months", String.valueOf(Json.num(p, "expMonths", 0))),
                "skills", String.join(", ", Json.strings(p, "skills")), "education", education,
                "phoneNumbers", phones, "emails", emails, "photoUrl", "", "isPremium", Json.bool(app, "premium"), "salary", CvEndpoints.salary(p),
                "similarCvs", Json.of("count", CvEndpoints.similarTo(st, p).size(), "uniqueId", Json.str(p, "id")),
                "isRejected", Json.bool(app, "rejected"), "latestStarRating", String.valueOf(Json.num(app, "rating", 0)),
                "latestComment", comment == null ? "" : Json.str(comment, "text"),
                "additionalComments", Math.max(0, Json.arr(app, "comments").size() - 1),
                "hasResume", Json.arr(app, "documents").size() > 0 ? 1 : 0, "processedBy", Json.bool(app, "processed") ? 1 : 0,
                "activeDate", String.valueOf(active), "modifiedTime", String.valueOf(active),
                "viewed", String.valueOf(Json.num(app, "viewed", 0)), "downloaded", String.valueOf(Json.num(app, "downloaded", 0)), "subSource", Json.str(app, "subSource"),
                "statusId", Json.str(app, "statusId", ""), "subStatusId", Json.str(app, "subStatusId", ""),
                "status", Json.of("label", Json.str(s, "text"), "color", "#4a90e2", "disabled", "false"),
                "statusData", s);
    }

    private JsonObject inbox(JsonObject r, State.Account a, List<JsonObject> apps, int[] range, List<JsonObject> forFacet) {
        JsonObject rating = new JsonObject();
        for (int i = 0; i <= 5; i++) rating.addProperty(String.valueOf(i), 0);
        for (JsonObject app : forFacet) {
            String k = String.valueOf(Json.num(app, "rating", 0));
            if (rating.has(k)) rating.addProperty(k, rating.get(k).getAsInt() + 1);
        }
        JsonArray list = new JsonArray();
        for (JsonObject app : page(apps, range)) list.add(appJson(app));
        JsonObject info = reqJson(r, a);
        info.remove("sources");
        JsonObject out = Json.of("facets", Json.of("RATING", rating), "totalApplications", apps.size(), "applications", list,
                "requirementInfo", info);
        // a page with no rows has no list: the app then reads the star counts from the facets
        if (list.size() == 0) out.remove("applications");
        return out;
    }

    /** "items first-last/total" of the page sent (the app reads the total after the slash). */
    private static String contentRange(int[] range, int total) {
        int last = Math.min(range[1], total - 1);
        return "items " + range[0] + "-" + Math.max(range[0], last) + "/" + total;
    }

    // 33
    private void applications(Call c) throws IOException {
        State.Account a = user(c);
        JsonObject r = requirement(a, c.var("id"));
        List<JsonObject> apps = appsOf(Json.num(r, "id", -1));
        int[] range = range(c);
        c.json(200, inbox(r, a, apps, range, apps), "Content-Range", contentRange(range, apps.size()));
    }

    // 37, 47, 48
    private void applicationsFiltered(Call c) throws IOException {
        State.Account a = user(c);
        JsonObject r = requirement(a, c.var("id"));
        JsonObject filter = c.body();
        List<JsonObject> apps = new ArrayList<>(), forRating = new ArrayList<>();
        for (JsonObject app : appsOf(Json.num(r, "id", -1))) {
            if (matches(app, filter, null, a)) apps.add(app);
            if (matches(app, filter, "RATING", a)) forRating.add(app);
        }
        int[] range = range(c);
        c.json(200, inbox(r, a, apps, range, forRating), "Content-Range", contentRange(range, apps.size()));
    }

    // 46: the values of the asked facet among the applications passing the other facets
    private void filters(Call c) throws IOException {
        State.Account a = user(c);
        JsonObject r = requirement(a, c.var("id"));
        JsonObject filter = c.body();
        String facet = Json.str(filter, "facet");
        if (facet == null) throw ApiError.of(400, 400, "Missing field: facet");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject app : appsOf(Json.num(r, "id", -1))) {
            if (!matches(app, filter, facet, a)) continue;
            String v = facetValue(app, facet);
            if (v != null) counts.merge(v, 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        JsonArray values = new JsonArray();
        for (Map.Entry<String, Integer> e : page(entries, range(c))) {
            JsonObject value = Json.of("id", e.getKey(), "displayText", facetLabel(facet, e.getKey()), "count", e.getValue());
            // a status's sub-statuses: the interview stages of its applications
            // (none: no "values", the status is then picked itself)
            if ("CURR_STATUS".equals(facet)) {
                JsonArray subs = stages(r, filter, a, e.getKey());
                value.add("subStatus", subs.size() == 0 ? Json.of("key", "CURR_SUB_STATUS") : Json.of("key", "CURR_SUB_STATUS", "values", subs));
            }
            values.add(value);
        }
        c.json(200, Json.of("facetItems", Json.of("key", facet, "values", values)));
    }

    private JsonArray stages(JsonObject r, JsonObject filter, State.Account a, String statusId) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject app : appsOf(Json.num(r, "id", -1))) {
            String stage = Json.str(Json.obj(app, "interview"), "stage");
            if (stage != null && statusId.equals(facetValue(app, "CURR_STATUS")) && matches(app, filter, "CURR_STATUS", a)) {
                counts.merge(stage, 1, Integer::sum);
            }
        }
        JsonArray out = new JsonArray();
        counts.forEach((k, v) -> out.add(Json.of("id", k, "displayText", k, "count", v)));
        return out;
    }

    // 43
    private void contacts(Call c) throws IOException {
        State.Account a = user(c);
        JsonObject r = requirement(a, c.var("id"));
        String q = c.query("query") == null ? "" : c.query("query").trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.arr(r, "contacts")) {
            JsonObject p = e.getAsJsonObject();
            if (Json.str(p, "name", "").toLowerCase(Locale.ROOT).contains(q)
                    || Json.str(p, "email", "").toLowerCase(Locale.ROOT).contains(q)) out.add(p);
        }
        c.json(200, Json.of("contacts", out));
    }

    private JsonObject app(State.Account a, String id) {
        for (JsonElement e : applications) {
            JsonObject app = e.getAsJsonObject();
            if (id.equals(Json.str(app, "id"))) {
                requirement(a, String.valueOf(Json.num(app, "requirementId", -1))); // must be visible
                return app;
            }
        }
        throw ApiError.of(404, 404, "No such application: " + id);
    }

    // 36, 62 (?properties=(resumeText)), 44 (?action=1)
    private void application(Call c) throws IOException {
        State.Account a = user(c);
        JsonObject app = app(a, c.var("id"));
        if ("1".equals(c.query("action"))) {
            c.json(200, Json.of("interviewStatus", app.has("interview") ? app.getAsJsonObject("interview") : new JsonObject()));
            return;
        }
        // only where the seed holds one: the app marks the CV's resume available from it
        String resume = Json.str(app, "resumeText");
        if (c.query("properties") != null && c.query("properties").contains("resumeText")) {
            c.json(200, resume == null ? new JsonObject() : Json.of("resumeText", resume));
            return;
        }
        app.addProperty("viewed", Json.num(app, "viewed", 0) + 1);
        JsonObject cv = appJson(app);
        JsonObject p = profile(app);
        cv.add("email", cv.remove("emails"));
        if (resume != null) cv.addProperty("resumeText", resume);
        cv.addProperty("summary", Json.str(app, "summary"));
        cv.addProperty("gender", "F".equals(Json.str(p, "gender")) ? "Female" : "Male");
        cv.addProperty("noticePeriod", Json.num(p, "noticeDays", 0) + " days");
        cv.addProperty("applyTime", String.valueOf(Json.num(app, "appliedOn", 0)));
        cv.addProperty("latestStarRating", String.valueOf(Json.num(app, "rating", 0)));
        JsonArray docs = Json.arr(app, "documents");
        cv.addProperty("latestDocumentId", docs.size() == 0 ? 0 : Json.num(docs.get(docs.size() - 1).getAsJsonObject(), "id", 0));
        JsonObject comment = lastComment(app);
        cv.remove("latestComment");
        if (comment != null) {
            // the CV's reader (CvViewWriter) takes the comment's time in milliseconds, the comments' in seconds
            JsonObject latest = commentJson(comment, a);
            latest.addProperty("addedOn", String.valueOf(Json.num(comment, "addedOn", 0) * 1000));
            cv.add("latestComment", latest);
        }
        JsonArray work = new JsonArray();
        for (JsonElement e : Json.arr(app, "workExperience")) work.add(e.getAsJsonObject().deepCopy());
        if (work.size() == 0 && field(app, "company") != null) {
            // the current job: the app reads an end as "Till Date" or epoch seconds
            work.add(Json.of("company", field(app, "company"), "designation", field(app, "designation"), "startDate", "", "endDate", "Till Date"));
        }
        cv.add("workExperience", work);
        JsonArray skills = new JsonArray();
        for (String s : Json.strings(p, "skills")) skills.add(Json.of("label", s));
        cv.add("itSkills", skills);
        cv.add("questionnaire", new JsonArray());
        cv.add("languagesKnown", new JsonArray());
        cv.add("additionalProjects", new JsonArray());
        cv.add("address", Json.of("hometown", field(app, "location"), "pincode", "", "streetAddress", ""));
        c.json(200, cv);
    }

    // 39 (action 1: rating), 41/42/52/53 (action 2: status, interview, offer, reject)
    private void updateApplication(Call c) throws IOException {
        State.Account a = user(c);
        JsonObject app = app(a, c.var("id"));
        JsonObject b = c.body();
        long action = Json.num(b, "action", 0);
        if (action == 1) {
            long stars = Json.num(b, "starRating", -1);
            if (stars < 0 || stars > 5) throw ApiError.of(400, 400, "starRating is 0 to 5");
            app.addProperty("rating", stars);
            app.addProperty("processed", true);
            c.json(200, Json.of("starRating", stars));
            return;
        }
        if (action != 2) throw ApiError.of(400, 400, "action is 1 or 2");
        String statusId = Json.str(b, "statusId");
        if (Json.bool(b, "isRejected")) {
            app.addProperty("rejected", true);
        } else {
            if (status(statusId) == null) throw ApiError.of(400, 400, "Unknown status: " + statusId);
            app.addProperty("rejected", false);
            app.addProperty("statusId", statusId);
            if (b.has("interviewTime") || b.has("interviewers") || b.has("stage")) {
                app.add("interview", Json.of("interviewers", Json.arr(b, "interviewers"), "type", Json.str(b, "type"),
                        "time", Json.num(b, "interviewTime", 0), "venue", Json.str(b, "venue"), "stage", Json.str(b, "stage"),
                        "duration", Json.str(b, "duration"), "remarks", Json.str(b, "remarks")));
            }
            if (b.has("offeredDate") || b.has("joiningDate") || b.has("salary")) {
                app.add("offer", Json.of("offeredDate", Json.num(b, "offeredDate", 0), "joiningDate", Json.num(b, "joiningDate", 0),
                        "designation", Json.str(b, "designation"), "salary", Json.obj(b, "salary")));
            }
        }
        app.addProperty("processed", true);
        JsonObject s = statusData(app);
        c.json(200, Json.of("status", Json.of("statusId", Json.str(app, "statusId", ""), "subStatusId", "",
                "status", Json.of("label", Json.str(s, "text"), "color", "#4a90e2", "disabled", "false"), "statusData", s)));
    }

    // 40
    private void statusList(Call c) throws IOException {
        State.Account a = user(c);
        JsonObject app = app(a, c.var("id"));
        JsonArray list = new JsonArray();
        for (JsonElement e : statuses) {
            JsonObject s = e.getAsJsonObject();
            list.add(Json.of("statusId", Json.str(s, "statusId"), "text", Json.str(s, "text"), "fullText", Json.str(s, "text"),
                    "displayText", Json.str(s, "text"), "disabled", Json.bool(app, "rejected"), "icon", 0,
                    "action", Json.num(s, "action", 0)));
        }
        c.json(200, Json.of("statusList", list));
    }

    // ---- comments ----

    private JsonObject lastComment(JsonObject app) {
        JsonArray list = Json.arr(app, "comments");
        return list.size() == 0 ? null : list.get(list.size() - 1).getAsJsonObject();
    }

    private JsonObject commentJson(JsonObject m, State.Account a) {
        boolean mine = a.name.equals(Json.str(m, "addedBy"));
        return Json.of("id", Json.str(m, "id"), "addedBy", Json.str(m, "addedBy"), "addedOn", Json.str(m, "addedOn"),
                "updatedOn", Json.str(m, "addedOn"), "text", Json.str(m, "text"), "isEditable", mine ? 1 : 0,
                "isDeletable", mine ? 1 : 0);
    }

    // 34: newest first, older than maxId when given
    private void comments(Call c) throws IOException {
        State.Account a = user(c);
        JsonObject app = app(a, c.var("id"));
        JsonArray all = Json.arr(app, "comments");
        int limit = (int) parseLong(c.query("limit"), 10);
        String maxId = c.query("maxId");
        int end = all.size();
        if (maxId != null) {
            for (int i = 0; i < all.size(); i++) if (maxId.equals(Json.str(all.get(i).getAsJsonObject(), "id"))) end = i;
        }
        JsonArray out = new JsonArray();
        for (int i = end - 1; i >= 0 && out.size() < limit; i--) out.add(commentJson(all.get(i).getAsJsonObject(), a));
        c.json(200, Json.of("totalCount", all.size(), "comments", out));
    }

    // 35
    private void addComment(Call c) throws IOException {
        State.Account a = user(c);
        JsonObject app = app(a, c.var("id"));
        String text = c.required("text");
        if (!app.has("comments")) app.add("comments", new JsonArray());
        JsonObject m = Json.of("id", "c-" + a.userId + "-" + (++commentCounter), "addedBy", a.name,
                "addedOn", String.valueOf(System.currentTimeMillis() / 1000), "text", text);
        app.getAsJsonArray("comments").add(m);
        app.addProperty("processed", true);
        c.json(200, commentJson(m, a));
    }

    // 45
    private void deleteComment(Call c) throws IOException {
        State.Account a = user(c);
        JsonObject app = app(a, c.var("id"));
        JsonArray all = Json.arr(app, "comments");
        for (int i = 0; i < all.size(); i++) {
            JsonObject m = all.get(i).getAsJsonObject();
            if (c.var("commentId").equals(Json.str(m, "id"))) {
                if (!a.name.equals(Json.str(m, "addedBy"))) throw ApiError.of(403, 403, "Only its writer may delete a comment.");
                all.remove(i);
                c.json(200, Json.of("totalCount", all.size()));
                return;
            }
        }
        throw ApiError.of(404, 404, "No such comment");
    }

    // 78, 86
    private void document(Call c) throws IOException {
        State.Account a = user(c);
        JsonObject app = app(a, c.var("id"));
        for (JsonElement e : Json.arr(app, "documents")) {
            JsonObject d = e.getAsJsonObject();
            if (String.valueOf(Json.num(d, "id", -1)).equals(c.var("docId"))) {
                app.addProperty("downloaded", Json.num(app, "downloaded", 0) + 1);
                byte[] bytes = Json.str(d, "text", "").getBytes(StandardCharsets.UTF_8);
                c.exchange.getResponseHeaders().set("Content-Type", "text/plain");
                c.exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + Json.str(d, "fileName") + "\"");
                c.status = 200;
                c.exchange.sendResponseHeaders(200, bytes.length);
                try (java.io.OutputStream out = c.exchange.getResponseBody()) {
                    out.write(bytes);
                }
                return;
            }
        }
        throw ApiError.of(404, 404, "No such document");
    }

    // 64
    private void dashboard(Call c) throws IOException {
        State.Account a = user(c);
        JsonArray out = new JsonArray();
        for (JsonObject r : visible(a)) {
            JsonArray fresh = new JsonArray();
            for (JsonObject app : appsOf(Json.num(r, "id", -1))) if (!Json.bool(app, "processed")) fresh.add(appJson(app));
            if (fresh.size() == 0) continue;
            out.add(Json.of("id", String.valueOf(Json.num(r, "id", -1)), "name", Json.str(r, "name"),
                    "newApplications", fresh.size(), "applications", fresh));
        }
        c.json(200, Json.of("requirements", out));
    }

    private static long parseLong(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
