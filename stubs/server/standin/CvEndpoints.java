// Stand-in for the app's servers (the *.example hosts, which are the maker's and can't be had).
// The CV (Resdex profile) calls, over the seed's "profiles" (the search area's candidates):
//   GET  /resdex/v2/jsprofile/{id}                  [2]  the CV with its sections (CVData); the view
//                                                       is counted; comments of the caller's company
//   GET  /resdex/v1/jsprofile/{id}/comments         [7]  {"comments":[CommetResponse]}
//   POST /resdex/v1/jsprofile/{id}/comments         [17] add {"comment"} -> CommentResults
//   PUT  /resdex/v1/jsprofile/{id}/comments         [18] edit {"commentId","comment"} (author only)
//   DELETE /resdex/v1/jsprofile/{id}/comments/{cid} [19] delete (author only)
//   POST /resdex/v1/jsprofile/{id}/report           [8]  {"resumeFeedback":[codes],"other"} kept
//   GET  /resdex/v1/jsprofile/{id}/cv               [77, 85] the resume file (a generated text file)
//   GET  /resdex/v1/jsprofile/htmlCV/{htmlId}       [79] {"htmlCV": the resume as HTML}
//   GET  /resdex/v1/jsprofile/{id}/contactNumber    [6]  {"mobileNumber","phoneNumber":[..],"phoneStatus"}
//   GET  /resdex/v1/similarCvs/{id}?pageNo&resumesPerPage [11] the profiles like it (same functional
//        area and industry, as the search results count them; most shared key skills first, then
//        nearest experience)
// State (comments, reports, views) lives here and is dropped when the State is reset (a new seed).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CvEndpoints {
    private static final long DAY = 24L * 3600 * 1000;

    private final State st;
    private JsonObject seenSeed;
    private final Map<String, List<JsonObject>> comments = new HashMap<>(); // cvId -> comments
    final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, Integer> views = new HashMap<>();
    private final Map<String, Integer> downloads = new HashMap<>();
    private int commentCounter;

    CvEndpoints(State st, Router r) {
        this.st = st;
        r.add("GET", "/resdex/v2/jsprofile/{id}", this::profile);
        r.add("GET", "/resdex/v1/jsprofile/{id}/comments", this::listComments);
        r.add("POST", "/resdex/v1/jsprofile/{id}/comments", this::addComment);
        r.add("PUT", "/resdex/v1/jsprofile/{id}/comments", this::editComment);
        r.add("DELETE", "/resdex/v1/jsprofile/{id}/comments/{commentId}", this::deleteComment);
        r.add("POST", "/resdex/v1/jsprofile/{id}/report", this::report);
        r.add("GET", "/resdex/v1/jsprofile/{id}/cv", this::resume);
        r.add("GET", "/resdex/v1/jsprofile/htmlCV/{htmlId}", this::htmlCv);
        r.add("GET", "/resdex/v1/jsprofile/{id}/contactNumber", this::contactNumber);
        r.add("GET", "/resdex/v1/similarCvs/{id}", this::similar);
        r.add("GET", "/_standin/cv-reports", c -> {
            fresh();
            JsonArray a = new JsonArray();
            reports.forEach(a::add);
            c.json(200, a);
        });
    }

    /** Forgets what was kept when the state has read its seed again. */
    private void fresh() {
        if (seenSeed != st.seed) {
            seenSeed = st.seed;
            comments.clear();
            reports.clear();
            views.clear();
            downloads.clear();
            commentCounter = 100;
        }
    }

    static JsonObject find(State st, String id) {
        for (JsonElement e : Json.arr(st.seed, "profiles")) {
            JsonObject p = e.getAsJsonObject();
            if (id != null && id.equals(Json.str(p, "id"))) return p;
        }
        return null;
    }

    private State.Account caller(Call c) {
        State.Session s = Auth.session(st, c, true);
        Auth.resdex(st, s);
        fresh();
        return Auth.acting(st, s);
    }

    private JsonObject profileOf(Call c) {
        JsonObject p = find(st, c.var("id"));
        if (p == null) throw ApiError.of(404, 404, "No such profile: " + c.var("id"));
        return p;
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    private static String skills(JsonObject p) {
        return String.join(", ", Json.strings(p, "skills"));
    }

    static JsonObject salary(JsonObject p) {
        double lakhs = p.has("salaryLakhs") ? p.get("salaryLakhs").getAsDouble() : 0;
        int lacs = (int) lakhs;
        int thousands = (int) Math.round((lakhs - lacs) * 100);
        return Json.of("lacs", String.valueOf(lacs), "thousands", String.valueOf(thousands), "currency", "INR",
                "type", "INR");
    }

    /** When the candidate was last active (ms), from the seed's lastActiveDaysAgo. */
    static long lastActive(JsonObject p) {
        return System.currentTimeMillis() - Json.num(p, "lastActiveDaysAgo", 0) * DAY;
    }

    /** An education line "Course, Institute 2014" as {course, institute ("" if none), year (null if none)}. */
    static String[] education(String line) {
        String year = line.matches(".*\\d{4}\\s*$") ? line.replaceAll("^.*?(\\d{4})\\s*$", "$1") : null;
        String course = line.replaceAll("\\s*\\d{4}\\s*$", "");
        int comma = course.indexOf(',');
        return new String[] {comma < 0 ? course : course.substring(0, comma), comma < 0 ? "" : course.substring(comma + 1).trim(), year};
    }

    static JsonObject experience(JsonObject p) {
        return Json.of("years", String.valueOf(Json.num(p, "expYears", 0)), "months",
                String.valueOf(Json.num(p, "expMonths", 0)));
    }

    /** The profile as one row of a result list (SRPResult). */
    static JsonObject tuple(State st, JsonObject p) {
        long active = lastActive(p);
        JsonObject employment = Json.of("current", Json.of("organization", Json.str(p, "company"),
                "designation", Json.str(p, "designation")));
        return Json.of("name", Json.str(p, "name"), "uniqueId", Json.str(p, "id"),
                "title", Json.str(p, "designation") + " at " + Json.str(p, "company"),
                "experience", experience(p), "location", Json.str(p, "location"), "salary", salary(p),
                "keySkills", skills(p), "preferredLocation", Json.str(p, "location"), "isCVAttached", true,
                "modifyDate", String.valueOf(active / 1000), "activeDate", String.valueOf(active / 1000), "employement", employment,
                "similarCVsCount", String.valueOf(similarTo(st, p).size()), "phoneStatus", Json.num(p, "phoneStatus", 0));
    }

    /** Profiles like p: same functional area and industry, most shared key skills first. */
    static List<JsonObject> similarTo(State st, JsonObject p) {
        List<String> mine = Json.strings(p, "skills");
        List<JsonObject> found = new ArrayList<>();
        Map<JsonObject, Integer> shared = new HashMap<>();
        for (JsonElement e : Json.arr(st.seed, "profiles")) {
            JsonObject o = e.getAsJsonObject();
            if (o == p || Json.str(o, "id").equals(Json.str(p, "id"))) continue;
            if (!Json.str(o, "functionalAreaId", "").equals(Json.str(p, "functionalAreaId"))
                    || !Json.str(o, "industryId", "").equals(Json.str(p, "industryId"))) continue;
            int n = 0;
            for (String s : Json.strings(o, "skills")) if (mine.contains(s)) n++;
            shared.put(o, n);
            found.add(o);
        }
        double exp = months(p);
        found.sort((a, b) -> shared.get(a).equals(shared.get(b))
                ? Double.compare(Math.abs(months(a) - exp), Math.abs(months(b) - exp))
                : shared.get(b) - shared.get(a));
        return found;
    }

    private static double months(JsonObject p) {
        return Json.num(p, "expYears", 0) * 12 + Json.num(p, "expMonths", 0);
    }

    private List<JsonObject> commentsOf(String cvId) {
        return comments.computeIfAbsent(cvId, k -> new ArrayList<>());
    }

    private void profile(Call c) throws IOException {
        State.Account me = caller(c);
        JsonObject p = profileOf(c);
        String id = Json.str(p, "id");
        views.merge(id, 1, Integer::sum);
        long active = lastActive(p);
        String[] education = education(Json.str(p, "education", ""));
        JsonArray educations = new JsonArray();
        educations.add(Json.of("course", education[0], "institute", education[1], "courseYear", education[2],
                "education_type", Json.str(p, "pgCourse") != null ? "PG" : "UG"));
        long start = System.currentTimeMillis() - (long) (months(p) * 30.4 * DAY);
        JsonArray work = new JsonArray();
        work.add(Json.of("designation", Json.str(p, "designation"), "organization", Json.str(p, "company"),
                "startDate", new SimpleDateFormat("MMM yyyy", Locale.US).format(new Date(start)), "endDate", "Till Date", "type", "current",
                "resid", id + "-1"));
        JsonArray itSkills = new JsonArray();
        for (String s : Json.strings(p, "skills")) {
            itSkills.add(Json.of("skill", s));
        }
        JsonArray languages = new JsonArray();
        JsonArray recComments = new JsonArray();
        for (JsonObject cm : visible(me, id)) {
            recComments.add(Json.of("comment", Json.str(cm, "comment"), "commentDateTime", Json.str(cm, "commentDateTime"),
                    "rdxUserName", Json.str(cm, "rdxUserName"), "commentId", Json.str(cm, "commentId"),
                    "rdxUserId", Json.str(cm, "rdxUserId"), "companyId", Json.str(cm, "companyId"),
                    "editable", me.userId.equals(Json.str(cm, "rdxUserId")) ? 1 : 0));
        }
        JsonObject basic = Json.of("title", Json.str(p, "designation") + " at " + Json.str(p, "company"),
                "name", Json.str(p, "name"), "emailId", Json.str(p, "email"), "keySkills", skills(p),
                "experience", experience(p), "salary", salary(p), "location", Json.str(p, "location"),
                "preferedLocation", Json.str(p, "location"), "designation", Json.str(p, "designation"),
                "uniqueId", id, "phoneMobile", Json.str(p, "mobile"), "salaryType", "INR");
        JsonObject status = Json.of("activeDate", date(active), "lastActiveDate", String.valueOf(active / 1000),
                "viewedCount", views.get(id), "downloadCount", downloads.getOrDefault(id, 0), "phoneStatus", Json.num(p, "phoneStatus", 0),
                "isCVAttached", true, "isMobVerified", Json.num(p, "phoneStatus", 0) == 3, "isEmailVerified", Json.str(p, "email") != null, "modifyDate", date(active),
                "noticePeriod", Json.num(p, "noticeDays", 0) + " days");
        c.json(200, Json.of("resume_id", id, "user_id", id, "username", Json.str(p, "email"),
                "htmlCVId", "h" + id, "basicDetails", basic,
                "personalDetails", Json.of("gender", "F".equals(Json.str(p, "gender")) ? "Female" : "Male"),
                "education", educations, "workExperience", work, "itSkills", itSkills, "languages", languages,
                "similarCVCount", String.valueOf(similarTo(st, p).size()), "statusInformation", status,
                "is_contactable", true, "comments", recComments));
    }

    /** Comments on the CV made by recruiters of the caller's company, newest first. */
    private List<JsonObject> visible(State.Account me, String cvId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject cm : commentsOf(cvId)) {
            if (me.companyId.equals(Json.str(cm, "companyId"))) list.add(0, cm);
        }
        return list;
    }

    /** Adds to a result row what is kept of its CV: views, downloads, the comments the caller's
     *  company sees and the latest of them. */
    JsonObject counted(State.Account me, JsonObject row) {
        fresh();
        String id = Json.str(row, "uniqueId");
        List<JsonObject> seen = visible(me, id);
        JsonArray latest = new JsonArray();
        if (!seen.isEmpty()) latest.add(Json.of("comment", Json.str(seen.get(0), "comment")));
        row.add("comments", latest);
        row.addProperty("numberOfViews", String.valueOf(views.getOrDefault(id, 0)));
        row.addProperty("numberOfDownloads", String.valueOf(downloads.getOrDefault(id, 0)));
        row.addProperty("commentsCount", String.valueOf(seen.size()));
        return row;
    }

    private void listComments(Call c) throws IOException {
        State.Account me = caller(c);
        String id = Json.str(profileOf(c), "id");
        JsonArray list = new JsonArray();
        for (JsonObject cm : visible(me, id)) {
            JsonObject o = cm.deepCopy();
            o.addProperty("commentId", Integer.parseInt(Json.str(cm, "commentId")));
            o.addProperty("editable", me.userId.equals(Json.str(cm, "rdxUserId")) ? 1 : 0);
            list.add(o);
        }
        c.json(200, Json.of("comments", list));
    }

    private JsonObject result(JsonObject cm, String cvId) {
        return Json.of("comment", Json.str(cm, "comment"), "comment_id", Json.str(cm, "commentId"),
                "commentDate", Json.str(cm, "commentDateTime"), "cvId", cvId, "userName", Json.str(cm, "rdxUserName"),
                "isModifiable", 1, "timeStamp", Long.parseLong(Json.str(cm, "commentTimestamp")));
    }

    private void addComment(Call c) throws IOException {
        State.Account me = caller(c);
        String id = Json.str(profileOf(c), "id");
        String text = c.required("comment");
        long now = System.currentTimeMillis();
        JsonObject cm = Json.of("commentId", String.valueOf(++commentCounter), "comment", text,
                "commentDateTime", new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(new Date(now)),
                "commentTimestamp", String.valueOf(now), "companyId", me.companyId, "rdxUserId", me.userId,
                "rdxUserName", me.name);
        commentsOf(id).add(cm);
        c.json(200, result(cm, id));
    }

    private JsonObject own(State.Account me, String cvId, String commentId) {
        for (JsonObject cm : commentsOf(cvId)) {
            if (String.valueOf(commentId).equals(Json.str(cm, "commentId"))) {
                if (!me.userId.equals(Json.str(cm, "rdxUserId"))) {
                    throw ApiError.of(403, 403, "Only the author may change this comment.");
                }
                return cm;
            }
        }
        throw ApiError.of(404, 404, "No such comment: " + commentId);
    }

    private void editComment(Call c) throws IOException {
        State.Account me = caller(c);
        String id = Json.str(profileOf(c), "id");
        JsonObject cm = own(me, id, c.required("commentId"));
        cm.addProperty("comment", c.required("comment"));
        c.json(200, result(cm, id));
    }

    private void deleteComment(Call c) throws IOException {
        State.Account me = caller(c);
        String id = Json.str(profileOf(c), "id");
        commentsOf(id).remove(own(me, id, c.var("commentId")));
        c.json(200, Json.of("deleted", c.var("commentId")));
    }

    private void report(Call c) throws IOException {
        State.Account me = caller(c);
        String id = Json.str(profileOf(c), "id");
        JsonArray codes = Json.arr(c.body(), "resumeFeedback");
        if (codes.size() == 0 && c.field("other") == null) throw ApiError.of(400, 400, "Pick a reason.");
        reports.add(Json.of("cvId", id, "userId", me.userId, "resumeFeedback", codes, "other", c.field("other")));
        c.json(200, Json.of("reported", id));
    }

    static String resumeText(JsonObject p) {
        return Json.str(p, "name") + "\n" + Json.str(p, "designation") + ", " + Json.str(p, "company") + "\n"
                + "Experience: " + Json.num(p, "expYears", 0) + " years " + Json.num(p, "expMonths", 0) + " months\n"
                + "Location: " + Json.str(p, "location") + "\n"
                + "Skills: " + skills(p) + "\n"
                + "Education: " + Json.str(p, "education", "") + "\n"
                + "Email: " + Json.str(p, "email") + "\n";
    }

    private void resume(Call c) throws IOException {
        caller(c);
        JsonObject p = profileOf(c);
        downloads.merge(Json.str(p, "id"), 1, Integer::sum);
        byte[] bytes = resumeText(p).getBytes(StandardCharsets.UTF_8);
        String file = Json.str(p, "name").replaceAll("[^A-Za-z0-9]+", "_") + "_" + Json.str(p, "id") + ".txt";
        c.exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        c.exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + file + "\"");
        c.status = 200;
        c.exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = c.exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void htmlCv(Call c) throws IOException {
        caller(c);
        String htmlId = c.var("htmlId");
        JsonObject p = htmlId.startsWith("h") ? find(st, htmlId.substring(1)) : null;
        if (p == null) throw ApiError.of(404, 404, "No such CV: " + htmlId);
        String html = "<html><body>" + resumeText(p).replace("&", "&amp;").replace("<", "&lt;")
                .replace("\n", "<br/>") + "</body></html>";
        c.json(200, Json.of("htmlCV", html));
    }

    private void contactNumber(Call c) throws IOException {
        caller(c);
        JsonObject p = profileOf(c);
        String mobile = Json.str(p, "mobile");
        JsonArray phones = new JsonArray();
        if (mobile != null) phones.add(mobile);
        c.json(200, Json.of("mobileNumber", mobile, "phoneNumber", phones, "phoneStatus", Json.num(p, "phoneStatus", 0)));
    }

    private void similar(Call c) throws IOException {
        State.Account me = caller(c);
        JsonObject p = profileOf(c);
        c.json(200, page(me, similarTo(st, p), c, Json.str(p, "id"), "sim-" + Json.str(p, "id")));
    }

    /** One page (pageNo, resumesPerPage) of profiles as SRPTuples, with what is kept of each CV. */
    JsonObject page(State.Account me, List<JsonObject> all, Call c, String cvId, String sid) {
        int size = (int) Math.max(1, parse(c.query("resumesPerPage"), 20));
        int page = (int) Math.max(1, parse(c.query("pageNo"), 1));
        JsonArray tuples = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) tuples.add(counted(me, tuple(st, all.get(i))));
        return Json.of("tuples", tuples, "totalResults", all.size(), "sid", sid, "uniqueId", cvId);
    }

    static long parse(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
