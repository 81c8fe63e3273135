// Stand-in for the app's servers (the *.example hosts, which are the maker's and can't be had).
// Resume search (search/service/SearchService, SavedSearchService, SharedSearchService,
// RecentSearchRequest, SetAlertRequest), the suggest service (network/SuggestHelper) and the
// location drop-down refresh (workmanager/LocationManager). The candidates are the seed's
// "profiles"; the location catalog is the seed's "locations" (a group or state id stands for its
// cities). Searches, saved searches and recent searches live in memory until the next reset.
//    4 POST /resdex/v3/profiles {SearchPojo}            -> {sid,totalResults,tuples[20],keywordAny,...}
//    5 GET  /resdex/v1/searches/{sid}/profiles?pageNo=N  -> that page (404: no such page)
//   21 GET  /resdex/v1/searchagents/{agentId}/profiles   -> the saved search run again, page 1
//   61 GET  /resdex/v1/dashboardsearchagents/{agentId}/profiles  (same)
//   15 GET  /resdex/v3/dashboardsavedsearches?range=[offset,count] -> {savedSearches} (own, newest
//      first; 404 "No saved searches" past the end)
//   20 GET  /resdex/v1/sharedsearches?range=[offset,count] -> {sharedSearches} (by colleagues)
//   16 GET  /resdex/v3/dashboardrecentsearches?range=[offset,count] -> {recentSearches}
//   22 PUT  /resdex/v1/savedsearch/alert/{agentId} {period}
//   23 PUT  /resdex/v1/searchagents/{agentId} {action: share|unshare}
//   26 POST /resdex/v1/searchagents {sid,searchName,period} -> {agentId}
//   28 GET  /resdex/v3/search/modifySearch?agentId=X     -> the saved SearchPojo
//   80 POST /resdex/v1/searchagents/newcvs {agentIds}     -> [{agentId,searchName,newCvCount,...}]
//   GET /suggest/autosuggest?query=&category=skill|company|institute -> {resultList:{category:[..]}}
//   GET /suggest/autoconcepts?query=&category=skill -> {resultConcepts:{skill:[..]}} (co-occurring)
//   GET /suggest/prefetch?keywords=a,b -> {segments, rc:{keyword:{skill:[..]}}}
//   GET /recruiter/central-entity-services/v0/version, .../group/location,
//       /recruiter/dropdown-services/v0/version, .../city_entity,country_entity
// Resdex calls go through Auth.resdex (185 for a super user, 180, 183); a search beyond the
// user's quota (side door /_standin/search-quota) answers 122. Side doors for tests also add
// profiles (/_standin/profiles) and list the queries of the searches run (/_standin/searches).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Serves resume search, the saved, shared and recent search lists, keyword suggestions and the
 * location drop-downs from the seed held in State, with each handler registered on the Router in
 * the constructor. Handlers that read or change the in-memory maps call sync() first, directly or
 * through resdexUser, so that a replaced st.seed clears runs, saved searches, recent lists, quotas
 * and added profiles. A search filters and ranks the profiles in run(), keeps the result as a Run
 * under a sid "s" plus the shared counter, and answers with page 1 of at most 20 tuples. Asking
 * for page 1 again re-runs the query. Saving copies a run's query into an Agent whose id is 7000
 * plus the same counter.
 */
final class SearchEndpoints {
    static final int PAGE = 20;

    /** A search as run: its query, owner and the ids of the matching profiles, in order. */
    static final class Run {
        String sid, userId;
        JsonObject query;
        List<JsonObject> results;
        long time;
    }

    static final class Agent {
        String agentId, ownerId, name, period;
        JsonObject query;
        boolean shared;
        long created;
    }

    private final State st;
    private final CvEndpoints cvs;
    private JsonObject loadedSeed;
    private final List<JsonObject> extraProfiles = new ArrayList<>();
    private final Map<String, Run> runs = new HashMap<>();
    private final Map<String, Agent> agents = new LinkedHashMap<>();
    private final Map<String, List<String>> recent = new HashMap<>(); // userId -> sids, newest first
    private final Map<String, Integer> quota = new HashMap<>();      // userId -> searches left
    private int counter;

    SearchEndpoints(State st, Router r, CvEndpoints cvs) {
        this.st = st;
        this.cvs = cvs;
        r.add("POST", "/resdex/v3/profiles", this::search);
        r.add("GET", "/resdex/v1/searches/{sid}/profiles", this::page);
        r.add("GET", "/resdex/v1/searchagents/{agentId}/profiles", this::agentProfiles);
        r.add("GET", "/resdex/v1/dashboardsearchagents/{agentId}/profiles", this::agentProfiles);
        r.add("GET", "/resdex/v3/dashboardsavedsearches", this::savedSearches);
        r.add("GET", "/resdex/v1/sharedsearches", this::sharedSearches);
        r.add("GET", "/resdex/v3/dashboardrecentsearches", this::recentSearches);
        r.add("PUT", "/resdex/v1/savedsearch/alert/{agentId}", this::alert);
        r.add("PUT", "/resdex/v1/searchagents/{agentId}", this::share);
        r.add("POST", "/resdex/v1/searchagents", this::save);
        r.add("GET", "/resdex/v3/search/modifySearch", this::modify);
        r.add("POST", "/resdex/v1/searchagents/newcvs", this::newCvs);
        r.add("GET", "/suggest/autosuggest", this::autosuggest);
        r.add("GET", "/suggest/autoconcepts", this::autoconcepts);
        r.add("GET", "/suggest/prefetch", this::prefetch);
        r.add("GET", "/recruiter/central-entity-services/v0/version", this::groupVersion);
        r.add("GET", "/recruiter/central-entity-services/v0/group/location", this::groups);
        r.add("GET", "/recruiter/dropdown-services/v0/version", this::cityVersion);
        r.add("GET", "/recruiter/dropdown-services/v0/city_entity,country_entity", this::cities);
        r.add("POST", "/_standin/search-quota", this::setQuota);
        r.add("POST", "/_standin/profiles", this::addProfile);
        r.add("GET", "/_standin/saved-searches", this::listAgents);
        r.add("GET", "/_standin/searches", this::listSearches);
    }

    /** Forgets everything held here when the state has read its seed again (a reset). */
    private void sync() {
        if (loadedSeed == st.seed) return;
        loadedSeed = st.seed;
        extraProfiles.clear();
        runs.clear();
        agents.clear();
        recent.clear();
        quota.clear();
    }

    private List<JsonObject> profiles() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : Json.arr(st.seed, "profiles")) all.add(e.getAsJsonObject());
        all.addAll(extraProfiles);
        return all;
    }

    private State.Account resdexUser(Call c) {
        sync();
        State.Session s = Auth.session(st, c, true);
        Auth.resdex(st, s);
        return Auth.acting(st, s);
    }

    private void spendSearch(State.Account a) {
        Integer left = quota.get(a.userId);
        if (left == null) return;
        if (left <= 0) throw ApiError.of(403, 122, "You have used up your resume search limit for today.");
        quota.put(a.userId, left - 1);
    }

    // ---- searching ----

    private static List<String> terms(String keywords) {
        List<String> list = new ArrayList<>();
        if (keywords == null) return list;
        for (String t : keywords.split(",")) {
            String s = t.replace("\"", "").trim().toLowerCase(Locale.ROOT);
            if (!s.isEmpty()) list.add(s);
        }
        return list;
    }

    private static String text(JsonObject p) {
        StringBuilder sb = new StringBuilder();
        for (String k : new String[]{"name", "designation", "company", "education"}) {
            sb.append(Json.str(p, k, "")).append(' ');
        }
        for (String s : Json.strings(p, "skills")) sb.append(s).append(' ');
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    private static double number(String s, double fallback) {
        try {
            return s == null || s.trim().isEmpty() ? fallback : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double lakhs(JsonObject salary) {
        if (salary == null || salary.size() == 0) return -1;
        double l = number(Json.str(salary, "lacs"), -1);
        if (l < 0) return -1;
        return l + number(Json.str(salary, "thousands"), 0) / 100.0;
    }

    /** The city ids a location id stands for: itself, or a group's or state's cities. */
    private Set<String> cities(List<String> ids) {
        Set<String> out = new LinkedHashSet<>();
        JsonObject loc = Json.obj(st.seed, "locations");
        for (String id : ids) {
            out.add(id);
            for (JsonElement g : Json.arr(loc, "groups")) {
                JsonObject go = g.getAsJsonObject();
                if (id.equals(Json.str(go, "id"))) {
                    for (JsonElement cty : Json.arr(go, "city")) out.add(Json.str(cty.getAsJsonObject(), "id"));
                }
            }
            String state = null;
            for (JsonElement e : Json.arr(loc, "cityEntity")) {
                JsonObject row = e.getAsJsonObject();
                if ("S".equals(Json.str(row, "labelType"))) state = Json.str(row, "value");
                else if (id.equals(state)) out.add(Json.str(row, "value"));
            }
        }
        return out;
    }

    /** The profile's employers in the scope (C current, P previous, CP both), lower case. */
    private static String employers(JsonObject p, String scope) {
        StringBuilder sb = new StringBuilder();
        if (scope.contains("C")) sb.append(Json.str(p, "company", "")).append('\n');
        if (scope.contains("P")) for (String s : Json.strings(p, "previousCompanies")) sb.append(s).append('\n');
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    private static int activeDays(String id) {
        switch (id == null ? "" : id) {
            case "23": return 15;
            case "63": return 30;
            case "39": return 90;
            case "93": return 180;
            case "": return Integer.MAX_VALUE;
            default: return (int) number(id, Integer.MAX_VALUE);
        }
    }

    private static boolean noticeMatches(List<String> codes, int days) {
        if (codes.isEmpty() || codes.contains("0")) return true;
        for (String code : codes) {
            switch (code) {
                case "1": if (days <= 15) return true; break;
                case "2": if (days > 15 && days <= 30) return true; break;
                case "3": if (days > 30 && days <= 60) return true; break;
                case "4": if (days > 60 && days <= 90) return true; break;
                case "5": if (days > 90) return true; break;
                case "6": if (days == 0) return true; break;
                default: break;
            }
        }
        return false;
    }

    /** Whether a level of the education filter holds any criterion. */
    private static boolean chosen(JsonObject course) {
        return !Json.strings(course, "courseIds").isEmpty() || !Json.strings(course, "specilizationIds").isEmpty()
                || Json.str(course, "instituteName") != null || Json.str(course, "fromYear") != null;
    }

    /** The institute of the profile's degree, from its education line ("Course, Institute 2014"). */
    private static String institute(JsonObject p) {
        String institute = CvEndpoints.education(Json.str(p, "education", ""))[1];
        return institute.isEmpty() ? null : institute;
    }

    /** The year the profile's degree was taken (the education line's last number), or -1. */
    private static int degreeYear(JsonObject p) {
        String year = CvEndpoints.education(Json.str(p, "education", ""))[2];
        return year == null ? -1 : Integer.parseInt(year);
    }

    /** A level's courses and specialisations against the profile's course of that level; its
     *  colleges (instituteName, ", "-joined) and years against the profile's degree. */
    private static boolean courseMatches(JsonObject course, String profileCourse, String profileSpec, JsonObject p) {
        if (course == null || course.size() == 0) return true;
        String colleges = Json.str(course, "instituteName");
        if (colleges != null && !java.util.Arrays.asList(colleges.split(", ")).contains(institute(p))) return false;
        double from = number(Json.str(course, "fromYear"), -1), to = number(Json.str(course, "toYear"), -1);
        if (from >= 0 && degreeYear(p) < from || to >= 0 && degreeYear(p) > to) return false;
        List<String> ids = Json.strings(course, "courseIds");
        List<String> specs = Json.strings(course, "specilizationIds");
        if (!ids.isEmpty() && !ids.contains(profileCourse)) return false;
        if (!specs.isEmpty()) {
            boolean any = false;
            for (String s : specs) any |= s.equals(profileSpec) || s.endsWith(".0") && s.startsWith(profileCourse + ".");
            if (!any) return false;
        }
        return true;
    }

    private List<JsonObject> run(JsonObject q) {
        List<String> any = terms(Json.str(q, "keywordAny"));
        List<String> all = terms(Json.str(q, "keywordAll"));
        List<String> exclude = terms(Json.str(q, "keywordExclude"));
        // company names; srchEmpInc/Exc say where to look: C current, P previous, CP both
        List<String> empInc = terms(Json.str(q, "empKeywordInc"));
        List<String> empExc = terms(Json.str(q, "empKeywordExc"));
        String incScope = Json.str(q, "srchEmpInc", "C"), excScope = Json.str(q, "srchEmpExc", "C");
        double minExp = number(Json.str(q, "minimumExperience"), -1);
        double maxExp = number(Json.str(q, "maximumExperience"), -1);
        double minSal = lakhs(Json.obj(q, "minimumSalary"));
        double maxSal = lakhs(Json.obj(q, "maximumSalary"));
        boolean zeroSalary = Json.bool(q, "includeZeroSalary");
        List<String> locs = Json.strings(q, "currentLocations");
        locs.addAll(Json.strings(q, "preferredLocations"));
        locs.removeIf(l -> "0".equals(l));
        Set<String> cities = locs.isEmpty() ? null : cities(locs);
        List<String> industries = Json.strings(q, "industry");
        industries.removeIf(i -> "0".equals(i)); // "Any"
        List<String> fareas = Json.strings(q, "functionalAreaRoles");
        int days = activeDays(Json.str(q, "activeIn"));
        List<String> notice = Json.strings(q, "noticePeriod");
        String gender = Json.str(q, "diversity");
        JsonObject edu = Json.obj(q, "education");

        List<JsonObject> out = new ArrayList<>();
        Map<JsonObject, Integer> hits = new HashMap<>();
        for (JsonObject p : profiles()) {
            String text = text(p);
            int score = 0;
            boolean ok = true;
            if (!any.isEmpty()) {
                for (String t : any) if (text.contains(t)) score++;
                ok = score > 0;
            }
            for (String t : all) {
                if (text.contains(t)) score++;
                else ok = false;
            }
            for (String t : exclude) if (text.contains(t)) ok = false;
            String incCompanies = employers(p, incScope), excCompanies = employers(p, excScope);
            if (!empInc.isEmpty() && empInc.stream().noneMatch(incCompanies::contains)) ok = false;
            if (empExc.stream().anyMatch(excCompanies::contains)) ok = false;
            double exp = Json.num(p, "expYears", 0) + Json.num(p, "expMonths", 0) / 12.0;
            if (minExp >= 0 && exp < minExp) ok = false;
            if (maxExp >= 0 && Math.floor(exp) > maxExp) ok = false;
            double sal = p.has("salaryLakhs") ? p.get("salaryLakhs").getAsDouble() : 0;
            if (!(zeroSalary && sal == 0)) {
                if (minSal >= 0 && sal < minSal) ok = false;
                if (maxSal >= 0 && sal > maxSal) ok = false;
            }
            if (cities != null && !cities.contains(Json.str(p, "locationId"))) ok = false;
            if (!industries.isEmpty() && !industries.contains(Json.str(p, "industryId"))) ok = false;
            if (!fareas.isEmpty()) {
                boolean f = false;
                for (String fa : fareas) f |= fa.split("\\.")[0].equals(Json.str(p, "functionalAreaId"));
                if (!f) ok = false;
            }
            if (Json.num(p, "lastActiveDaysAgo", 0) > days) ok = false;
            if (!noticeMatches(notice, (int) Json.num(p, "noticeDays", 0))) ok = false;
            if (gender != null && !gender.equalsIgnoreCase(Json.str(p, "gender", ""))) ok = false;
            // the display filters: a verified phone (phoneStatus 3), an email, a premium CV
            if (Json.bool(q, "mobileVerified") && Json.num(p, "phoneStatus", 0) != 3) ok = false;
            if (Json.bool(q, "emailVerified") && Json.str(p, "email") == null) ok = false;
            if (Json.bool(q, "premiumResume") && !Json.bool(p, "premium")) ok = false;
            boolean ug = courseMatches(Json.obj(edu, "ug"), Json.str(p, "ugCourse"), Json.str(p, "ugSpec"), p);
            boolean pg = courseMatches(Json.obj(edu, "pg"), Json.str(p, "pgCourse"), Json.str(p, "pgSpec"), p);
            // UG and PG criteria both hold, or either when the search joins them with OR
            if ("OR".equals(Json.str(edu, "ugPgSearchRelation")) && chosen(Json.obj(edu, "ug")) && chosen(Json.obj(edu, "pg"))
                    ? !(ug || pg) : !(ug && pg)) ok = false;
            if (ok) {
                out.add(p);
                hits.put(p, score);
            }
        }
        String sort = Json.str(q, "sortType", "1");
        if ("2".equals(sort) || "3".equals(sort)) {
            out.sort(Comparator.comparingLong(p -> Json.num(p, "lastActiveDaysAgo", 0)));
        } else {
            out.sort((a, b) -> hits.get(b) - hits.get(a));
        }
        return out;
    }

    private Run newRun(State.Account a, JsonObject query) {
        Run r = new Run();
        r.sid = "s" + (++counter);
        r.userId = a.userId;
        r.query = query;
        r.results = run(query);
        r.time = System.currentTimeMillis() / 1000;
        runs.put(r.sid, r);
        return r;
    }

    private JsonObject tuple(JsonObject p, State.Account me) {
        String active = String.valueOf(CvEndpoints.lastActive(p) / 1000);
        String edu = Json.str(p, "education", "");
        String[] parts = edu.split(", ", 2);
        return cvs.counted(me, Json.of(
                "uniqueId", Json.str(p, "id"),
                "name", Json.str(p, "name"),
                "title", Json.str(p, "designation") + " at " + Json.str(p, "company"),
                "experience", Json.of("years", String.valueOf(Json.num(p, "expYears", 0)),
                        "months", String.valueOf(Json.num(p, "expMonths", 0))),
                "location", Json.str(p, "location"),
                "preferredLocation", Json.str(p, "location"),
                "salary", CvEndpoints.salary(p),
                "salaryType", "INR",
                "keySkills", String.join(", ", Json.strings(p, "skills")),
                "employement", Json.of("current", Json.of("organization", Json.str(p, "company"),
                        "designation", Json.str(p, "designation"))),
                "education", Json.of("ug", Json.of("course", parts[0],
                        "institute", parts.length > 1 ? parts[1] : "")),
                "activeDate", active,
                "modifyDate", active,
                "isCVAttached", true,
                "isEmailVerified", Json.str(p, "email") != null,
                "phoneStatus", Json.num(p, "phoneStatus", 0),
                "similarCVsCount", String.valueOf(CvEndpoints.similarTo(st, p).size())));
    }

    private JsonObject page(Run r, int pageNo) {
        int from = (pageNo - 1) * PAGE;
        if (pageNo < 1 || from >= r.results.size()) {
            throw ApiError.of(404, 404, "No profiles match this search.");
        }
        JsonArray tuples = new JsonArray();
        for (JsonObject p : r.results.subList(from, Math.min(from + PAGE, r.results.size()))) tuples.add(tuple(p, st.account(r.userId)));
        List<String> searched = terms(Json.str(r.query, "keywordAny"));
        searched.addAll(terms(Json.str(r.query, "keywordAll")));
        return Json.of("sid", r.sid, "totalResults", r.results.size(), "tuples", tuples,
                "keywordAny", Json.str(r.query, "keywordAny", ""),
                "keywordAll", Json.str(r.query, "keywordAll", ""),
                "highlightKeywords", Json.of("KEYWORDS", Json.of("SEARCHED", Json.array(searched))));
    }

    // 4
    private void search(Call c) throws IOException {
        State.Account a = resdexUser(c);
        spendSearch(a);
        JsonObject query = c.body().deepCopy();
        Run r = newRun(a, query);
        List<String> mine = recent.computeIfAbsent(a.userId, k -> new ArrayList<>());
        mine.add(0, r.sid);
        c.json(200, page(r, 1));
    }

    // 5
    private void page(Call c) throws IOException {
        State.Account a = resdexUser(c);
        Run r = runs.get(c.var("sid"));
        if (r == null || !r.userId.equals(a.userId)) throw ApiError.of(404, 404, "No such search.");
        int pageNo = (int) number(c.query("pageNo"), 1);
        if (pageNo == 1) r.results = run(r.query);
        c.json(200, page(r, pageNo));
    }

    private Agent visibleAgent(State.Account a, String agentId) {
        Agent g = agentId == null ? null : agents.get(agentId);
        if (g == null) throw ApiError.of(404, 404, "No such saved search.");
        if (!g.ownerId.equals(a.userId) && !sharedByColleague(g, a)) throw ApiError.of(403, 403, "This saved search is not yours.");
        return g;
    }

    /** Shared by another recruiter of a's company. */
    private boolean sharedByColleague(Agent g, State.Account a) {
        State.Account owner = st.account(g.ownerId);
        return !g.ownerId.equals(a.userId) && g.shared && owner != null && owner.companyId != null
                && owner.companyId.equals(a.companyId);
    }

    // 21, 61
    private void agentProfiles(Call c) throws IOException {
        State.Account a = resdexUser(c);
        Agent g = visibleAgent(a, c.var("agentId"));
        spendSearch(a);
        c.json(200, page(newRun(a, g.query), 1));
    }

    /** "[offset,count]" of the range query (the lists send (rows held, page size)). */
    private static int[] range(Call c) {
        String r = c.query("range");
        if (r == null) return new int[]{0, Integer.MAX_VALUE};
        String[] parts = r.replace("[", "").replace("]", "").split(",");
        return new int[]{(int) number(parts[0], 0), parts.length > 1 ? (int) number(parts[1], 0) : 0};
    }

    /** Days of an alert period: d(aily), w(eekly), m(onthly); n (none) or unknown: 0. */
    private static long periodDays(String period) {
        if ("d".equals(period)) return 1;
        if ("w".equals(period)) return 7;
        if ("m".equals(period)) return 30;
        return 0;
    }

    private JsonObject agentJson(Agent g) {
        State.Account owner = st.account(g.ownerId);
        return Json.of("agentId", g.agentId, "searchName", g.name, "creationDate", String.valueOf(g.created),
                "shared", g.shared, "owner", owner == null ? "" : owner.name, "alertPeriod", g.period,
                "nextAlertDate", periodDays(g.period) == 0 ? "" : String.valueOf(
                        g.created + 86400L * periodDays(g.period)));
    }

    private List<Agent> newestFirst(java.util.function.Predicate<Agent> which) {
        List<Agent> list = new ArrayList<>();
        for (Agent g : agents.values()) if (which.test(g)) list.add(0, g);
        return list;
    }

    private static JsonArray slice(List<JsonObject> list, int from, int to) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, from); i <= to && i < list.size(); i++) out.add(list.get(i));
        return out;
    }

    // 15
    private void savedSearches(Call c) throws IOException {
        State.Account a = resdexUser(c);
        int[] r = range(c);
        List<JsonObject> list = new ArrayList<>();
        for (Agent g : newestFirst(g -> g.ownerId.equals(a.userId))) list.add(agentJson(g));
        JsonArray page = slice(list, r[0], r[0] + r[1] - 1);
        // past the end: 404 with the message the list screen takes as its end
        if (page.size() == 0) throw ApiError.of(404, 404, "No saved searches");
        c.json(200, Json.of("savedSearches", page));
    }

    // 20
    private void sharedSearches(Call c) throws IOException {
        State.Account a = resdexUser(c);
        int[] r = range(c);
        List<JsonObject> list = new ArrayList<>();
        for (Agent g : newestFirst(g -> sharedByColleague(g, a))) list.add(agentJson(g));
        JsonArray page = slice(list, r[0], r[0] + r[1] - 1);
        if (page.size() == 0) throw ApiError.of(404, 404, "No shared searches");
        c.json(200, Json.of("sharedSearches", page));
    }

    // 16
    private void recentSearches(Call c) throws IOException {
        State.Account a = resdexUser(c);
        int[] r = range(c);
        int offset = r[0], count = r[1]; // RecentSearchFragment sends (offset, page size)
        List<JsonObject> list = new ArrayList<>();
        for (String sid : recent.getOrDefault(a.userId, new ArrayList<>())) {
            Run run = runs.get(sid);
            if (run == null) continue;
            JsonObject q = run.query;
            JsonObject exp = new JsonObject();
            if (Json.str(q, "minimumExperience") != null) exp.add("min", Json.of("years", Json.str(q, "minimumExperience")));
            if (Json.str(q, "maximumExperience") != null) exp.add("max", Json.of("years", Json.str(q, "maximumExperience")));
            list.add(Json.of("sid", sid, "keywordAny", Json.str(q, "keywordAny"), "keywordAll", Json.str(q, "keywordAll"),
                    "keywordExclude", Json.str(q, "keywordExclude"),
                    "currentLocation", Json.array(Json.strings(q, "currentLocations")),
                    "experience", exp, "salaryType", Json.str(q, "salaryType"),
                    // always objects (the app sets their type), empty when the search had none
                    "minimumSalary", Json.obj(q, "minimumSalary"),
                    "maximumSalary", Json.obj(q, "maximumSalary"),
                    "time", String.valueOf(run.time), "pageNo", 1));
        }
        c.json(200, Json.of("recentSearches", slice(list, offset, offset + count - 1)));
    }

    private Agent ownAgent(State.Account a, String agentId) {
        Agent g = agentId == null ? null : agents.get(agentId);
        if (g == null) throw ApiError.of(404, 404, "No such saved search.");
        if (!g.ownerId.equals(a.userId)) throw ApiError.of(403, 403, "Only the owner may change this saved search.");
        return g;
    }

    // 22
    private void alert(Call c) throws IOException {
        State.Account a = resdexUser(c);
        Agent g = ownAgent(a, c.var("agentId"));
        g.period = c.required("period");
        c.json(200, agentJson(g));
    }

    // 23
    private void share(Call c) throws IOException {
        State.Account a = resdexUser(c);
        Agent g = ownAgent(a, c.var("agentId"));
        String action = c.required("action");
        if (!"share".equals(action) && !"unshare".equals(action)) throw ApiError.of(400, 400, "Unknown action: " + action);
        g.shared = "share".equals(action);
        c.json(200, agentJson(g));
    }

    // 26
    private void save(Call c) throws IOException {
        State.Account a = resdexUser(c);
        String sid = c.required("sid");
        String name = c.required("searchName");
        Run r = runs.get(sid);
        if (r == null || !r.userId.equals(a.userId)) throw ApiError.of(404, 404, "No such search to save.");
        for (Agent g : agents.values()) {
            if (g.ownerId.equals(a.userId) && g.name.equalsIgnoreCase(name)) {
                throw ApiError.of(400, 400, "A saved search with this name exists.");
            }
        }
        Agent g = new Agent();
        g.agentId = String.valueOf(7000 + (++counter));
        g.ownerId = a.userId;
        g.name = name;
        g.period = c.field("period");
        g.query = r.query;
        g.created = System.currentTimeMillis() / 1000;
        agents.put(g.agentId, g);
        c.json(200, Json.of("agentId", g.agentId));
    }

    // 28
    private void modify(Call c) throws IOException {
        State.Account a = resdexUser(c);
        c.json(200, visibleAgent(a, c.query("agentId")).query);
    }

    // 80: the profiles of each search active within its alert period (default 7 days)
    private void newCvs(Call c) throws IOException {
        State.Account a = resdexUser(c);
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.arr(c.body(), "agentIds")) {
            Agent g = agents.get(e.getAsString());
            // own searches, and those a colleague of the same company shared
            if (g == null || !g.ownerId.equals(a.userId) && !sharedByColleague(g, a)) continue;
            long days = periodDays(g.period);
            if (days <= 0) days = 7;
            int n = 0;
            for (JsonObject p : run(g.query)) if (Json.num(p, "lastActiveDaysAgo", 0) <= days) n++;
            JsonObject o = agentJson(g);
            o.addProperty("newCvCount", String.valueOf(n));
            out.add(o);
        }
        c.json(200, out);
    }

    // ---- suggestions ----

    private List<String> vocabulary(String category) {
        Set<String> words = new LinkedHashSet<>();
        for (JsonObject p : profiles()) {
            if ("company".equals(category)) {
                words.add(Json.str(p, "company"));
            } else if ("institute".equals(category)) {
                words.add(institute(p));
            } else {
                words.addAll(Json.strings(p, "skills"));
                words.add(Json.str(p, "designation"));
            }
        }
        words.remove(null);
        return new ArrayList<>(words);
    }

    private static JsonArray display(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) a.add(Json.of("displayTextEn", s));
        return a;
    }

    private void autosuggest(Call c) throws IOException {
        sync();
        String q = c.query("query") == null ? "" : c.query("query").trim().toLowerCase(Locale.ROOT);
        String category = c.query("category") == null ? "skill" : c.query("category");
        List<String> starts = new ArrayList<>(), inside = new ArrayList<>();
        for (String w : vocabulary(category)) {
            String lw = w.toLowerCase(Locale.ROOT);
            if (q.isEmpty()) continue;
            if (lw.startsWith(q)) starts.add(w);
            else if (lw.contains(q)) inside.add(w);
        }
        starts.addAll(inside);
        c.json(200, Json.of("resultList", Json.of(category, display(starts.subList(0, Math.min(10, starts.size()))))));
    }

    /** Skills found together with the keyword, most frequent first. */
    private List<String> related(String keyword) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        Map<String, Integer> count = new LinkedHashMap<>();
        for (JsonObject p : profiles()) {
            if (!text(p).contains(k)) continue;
            for (String s : Json.strings(p, "skills")) {
                if (!s.equalsIgnoreCase(k)) count.merge(s, 1, Integer::sum);
            }
        }
        List<String> list = new ArrayList<>(count.keySet());
        list.sort((x, y) -> count.get(y) - count.get(x));
        return list.subList(0, Math.min(8, list.size()));
    }

    private void autoconcepts(Call c) throws IOException {
        sync();
        String q = c.query("query") == null ? "" : c.query("query");
        c.json(200, Json.of("resultConcepts", Json.of("skill", display(related(q)))));
    }

    private void prefetch(Call c) throws IOException {
        sync();
        JsonObject rc = new JsonObject();
        for (String k : terms(c.query("keywords"))) rc.add(k, Json.of("skill", display(related(k))));
        c.json(200, Json.of("segments", "recruiter", "rc", rc));
    }

    // ---- location drop-down (LocationManager) ----

    private JsonObject locations() {
        return Json.obj(st.seed, "locations");
    }

    private void groupVersion(Call c) throws IOException {
        JsonArray a = new JsonArray();
        a.add(Json.of("id", 1, "entity", "group_location",
                "version", Json.str(Json.obj(locations(), "versions"), "group_location", "1")));
        c.json(200, a);
    }

    private void groups(Call c) throws IOException {
        List<String> wanted = new ArrayList<>();
        if (c.query("groupIds") != null) for (String id : c.query("groupIds").split(",")) wanted.add(id.trim());
        JsonArray out = new JsonArray();
        for (JsonElement g : Json.arr(locations(), "groups")) {
            if (wanted.isEmpty() || wanted.contains(Json.str(g.getAsJsonObject(), "id"))) out.add(g);
        }
        c.json(200, out);
    }

    private void cityVersion(Call c) throws IOException {
        JsonObject v = Json.obj(locations(), "versions");
        c.json(200, Json.of("CITY_ENTITY", Json.str(v, "CITY_ENTITY", "1"),
                "COUNTRY_ENTITY", Json.str(v, "COUNTRY_ENTITY", "1")));
    }

    private void cities(Call c) throws IOException {
        c.json(200, Json.of("CITY_ENTITY", Json.arr(locations(), "cityEntity"),
                "COUNTRY_ENTITY", Json.arr(locations(), "countryEntity")));
    }

    // ---- side doors for tests ----

    private void setQuota(Call c) throws IOException {
        sync();
        State.Account a = st.findAccount(c.required("username"));
        if (a == null) throw ApiError.of(404, 404, "No such user.");
        quota.put(a.userId, (int) number(c.required("searches"), 0));
        c.json(200, Json.of("userId", a.userId));
    }

    private void addProfile(Call c) throws IOException {
        sync();
        extraProfiles.add(c.body().deepCopy());
        c.json(200, Json.of("profiles", profiles().size()));
    }

    /** The queries of the searches run [4], newest first. */
    private void listSearches(Call c) throws IOException {
        sync();
        List<Run> list = new ArrayList<>(runs.values());
        list.sort(Comparator.comparingInt((Run r) -> Integer.parseInt(r.sid.substring(1))).reversed());
        JsonArray out = new JsonArray();
        for (Run r : list) out.add(r.query);
        c.json(200, out);
    }

    private void listAgents(Call c) throws IOException {
        sync();
        JsonArray out = new JsonArray();
        for (Agent g : agents.values()) {
            JsonObject o = agentJson(g);
            o.addProperty("ownerId", g.ownerId);
            o.add("query", g.query);
            out.add(o);
        }
        c.json(200, out);
    }
}
