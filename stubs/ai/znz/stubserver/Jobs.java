/*
 * Stand-in for the ZNZ job-site backend, which can't be had here; this file answers the job side
 * (/jobs/*, /public/index, getAppConfig, getAutoCompleteList) and the web pages the app opens
 * (/protocol, /companies/index/{id}, /articles/view/{id}, /jobs/view/{id} without format=json,
 * company logos) from seed.json, in the JSON shapes of the app's beans (ai.znz.core.bean).
 *
 * Search filters (ids from getAppConfig): site_id = company city id ("0" or empty: all);
 * corp_size = company size id; industry_id = one of the company's industry ids; degree = the
 * position's required degree id (exact); work and salary: the position falls in the bucket
 * [min, max) that holds its lower bound (experience_begin, salary_begin; negotiable salaries match
 * no salary bucket). The keyword (words split on spaces, all must match, case-insensitive) matches
 * strictly on position or company name (num_s) and loosely on description, requirement, function,
 * industry and city (num_r); strict hits come first, each group newest first.
 */
package ai.znz.stubserver;

import ai.znz.stubserver.StubServer.Fail;
import ai.znz.stubserver.StubServer.Raw;
import ai.znz.stubserver.StubServer.Req;
import ai.znz.stubserver.StubServer.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static ai.znz.stubserver.StubServer.obj;
import static ai.znz.stubserver.StubServer.str;
import static ai.znz.stubserver.StubServer.sub;

final class Jobs {

    static final String[] FILTERS = {"filter_workexperience", "filter_monthly", "filter_degree",
            "filter_corporation_size", "filter_industry"};
    static JSONObject seed;
    static final Map<String, JSONObject> companies = new LinkedHashMap<>(), byId = new HashMap<>();
    static final List<JSONObject> positions = new ArrayList<>(); // newest first
    static final Map<String, String> names = new HashMap<>();   // "city:110100" -> 北京, "f1", "filter_degree:4", ...
    static long seededAt;
    static int pageSize; // set by /stub/pagesize, 0 = no cap

    static synchronized void seed() throws Exception {
        if (seed != null) return;
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) throw new IllegalStateException("seed.json is not on the classpath next to StubServer");
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        in.close();
        JSONObject s = new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
        seededAt = StubServer.now() / 1000;
        for (String k : new String[]{"cities", "functions"}) {
            for (int i = 0; i < s.getJSONArray(k).length(); i++) {
                List<String> e = strs(s.getJSONArray(k).getJSONArray(i));
                names.put(k.equals("cities") ? "city:" + e.get(0) : e.get(0), e.get(1));
            }
        }
        for (String f : FILTERS) for (JSONObject o : items(s.getJSONObject("filters").getJSONArray(f))) names.put(f + ":" + str(o, "id"), str(o, "title"));
        for (JSONObject c : items(s.getJSONArray("companies"))) companies.put(str(c, "id"), c);
        for (JSONObject p : items(s.getJSONArray("positions"))) { positions.add(p); byId.put(str(p, "id"), p); }
        positions.sort((x, y) -> Integer.compare(x.optInt("age"), y.optInt("age")));
        seed = s;
    }

    static List<JSONObject> items(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) l.add(a.optJSONObject(i));
        return l;
    }

    static List<String> strs(JSONArray a) {
        List<String> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optString(i));
        return l;
    }

    static List<String> strings(String key) { return strs(seed.optJSONArray(key)); }

    static Object route(Req r, String p) throws Exception {
        switch (p) {
            case "/jobs/search": return search(r);
            case "/jobs/doGetTipList": return tips(r);
            case "/jobs/doGetRecommend": return recommend(r);
            case "/jobs/deliver": return deliver(r);
            case "/public/index": return home(r);
            case "/public/getAppConfig": return config();
            case "/public/getAutoCompleteList": return autoComplete(r);
            case "/protocol": {
                List<String> t = strings("protocol");
                return page(200, t.get(0), paragraphs(t.subList(1, t.size())));
            }
            default:
        }
        String id = p.substring(p.lastIndexOf('/') + 1);
        if (p.startsWith("/jobs/view/")) return view(r, id);
        if (p.startsWith("/companies/index/")) return companyPage(r, companies.get(id));
        if (p.startsWith("/articles/view/")) return articlePage(id);
        if (p.startsWith("/public/logo/") && companies.containsKey(id.replace(".png", ""))) return logo(id);
        return StubServer.UNKNOWN;
    }

    // ---- JSON in the app's shapes ----

    static JSONObject company(Req r, JSONObject c) throws Exception {
        JSONArray industry = new JSONArray();
        for (String i : industryIds(c)) industry.put(obj("id", i, "name", names.get("filter_industry:" + i)));
        return obj("id", str(c, "id"), "name", str(c, "name"), "shortName", str(c, "shortName"),
                "logo", r.base + "/public/logo/" + str(c, "id") + ".png",
                "scale", names.get("filter_corporation_size:" + str(c, "size")), "pre_corporation_name", str(c, "pre"),
                "address", str(c, "address"), "industry", industry, "uid", str(c, "uid"));
    }

    static List<String> industryIds(JSONObject c) { return strs(c.optJSONArray("industry")); }

    static String industryText(JSONObject c) {
        StringBuilder sb = new StringBuilder();
        for (String i : industryIds(c)) sb.append(sb.length() > 0 ? "、" : "").append(names.get("filter_industry:" + i));
        return sb.toString();
    }

    static JSONObject corp(JSONObject s) { return companies.get(str(s, "corp")); }

    static String city(JSONObject s) { return str(corp(s), "city"); }

    static String degreeText(JSONObject s) {
        String d = names.get("filter_degree:" + str(s, "deg"));
        return d == null ? "学历不限" : d + "及以上";
    }

    static JSONObject position(Req r, JSONObject s) throws Exception {
        JSONObject c = corp(s);
        JSONArray sal = s.optJSONArray("sal"), exp = s.optJSONArray("exp");
        String id = str(s, "id"), cityName = names.get("city:" + city(s));
        long t = seededAt - s.optInt("age") * 3600L;
        boolean ext = s.optInt("ext") == 1;
        User u = r.user;
        return obj("id", id, "name", str(s, "name"), "corporation_id", str(c, "id"), "corporation_info", company(r, c),
                "workplace", new JSONArray().put(obj("id", city(s), "name", cityName)),
                "info", obj("workplace", cityName + "·" + str(s, "area"), "industry", industryText(c)),
                "salary_begin", sal.optInt(0), "salary_end", sal.optInt(1),
                "experience_begin", exp.optInt(0), "experience_end", Math.max(0, exp.optInt(1)),
                "experience_above", exp.optInt(1) < 0 ? "Y" : "N", "degrees_detail", degreeText(s),
                "refreshed_at", t, "is_external_position", ext ? 1 : 0, "source_name", ext ? "合作招聘站" : "ZNZ",
                "source_url", ext ? r.base + "/jobs/view/" + id : "", "user_id", str(c, "uid"),
                "interview_rate", obj("rate", s.optDouble("rate", 0), "is_completed", s.has("rate")),
                "description", str(s, "desc"), "requirement", str(s, "req"),
                "deliver_info", obj("deliver", u != null && u.delivered.contains(id), "has_resume", Resumes.has(u),
                        "is_completed", Resumes.deliverable(u)));
    }

    /** PositionListResults: {list, params:{count,page,total_page>=1}, search_result:{num,num_s,num_r}}. */
    static JSONObject pageOf(Req r, List<JSONObject> all, int page, int count, int strict, int loose) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) list.put(position(r, all.get(i)));
        return obj("list", list, "params", obj("count", count, "page", page, "total_page", Math.max(1, (all.size() + count - 1) / count)),
                "search_result", obj("num", all.size(), "num_s", strict, "num_r", loose));
    }

    // ---- endpoints ----

    static Object search(Req r) throws Exception {
        List<String> words = new ArrayList<>();
        for (String w : r.get("keyword").toLowerCase().split("\\s+")) if (!w.isEmpty()) words.add(w);
        String site = r.get("site_id");
        List<JSONObject> strict = new ArrayList<>(), loose = new ArrayList<>();
        for (JSONObject s : positions) {
            JSONObject c = corp(s);
            int exp = s.optJSONArray("exp").optInt(0), sal0 = s.optJSONArray("sal").optInt(0), sal1 = s.optJSONArray("sal").optInt(1);
            if (!site.isEmpty() && !"0".equals(site) && !site.equals(city(s)) // any city id is fine
                    || !pass(r, "corp_size", "filter_corporation_size", b -> str(b, "id").equals(str(c, "size")))
                    || !pass(r, "industry_id", "filter_industry", b -> industryIds(c).contains(str(b, "id")))
                    || !pass(r, "degree", "filter_degree", b -> str(b, "id").equals(str(s, "deg")))
                    || !pass(r, "work", "filter_workexperience", b -> inBucket(b, exp))
                    || !pass(r, "salary", "filter_monthly", b -> sal1 > 0 && inBucket(b, sal0))) {
                continue;
            }
            String name = (str(s, "name") + " " + str(c, "name") + " " + str(c, "shortName")).toLowerCase();
            String all = (name + " " + str(s, "desc") + " " + str(s, "req") + " " + names.get(str(s, "func")) + " "
                    + industryText(c) + " " + names.get("city:" + city(s)) + str(s, "area")).toLowerCase();
            if (containsAll(name, words)) strict.add(s);
            else if (containsAll(all, words)) loose.add(s);
        }
        List<JSONObject> found = new ArrayList<>(strict);
        found.addAll(loose);
        JSONObject list = pageOf(r, found, r.num("page", 1, 1, 100000), r.num("count", 20, 1, pageSize > 0 ? pageSize : 100), strict.size(), loose.size());
        Map<String, Integer> funcs = new LinkedHashMap<>();
        for (JSONObject s : found) funcs.merge(str(s, "func"), 1, Integer::sum);
        JSONArray fl = new JSONArray();
        for (Map.Entry<String, Integer> f : funcs.entrySet()) fl.put(obj("id", f.getKey(), "name", names.get(f.getKey()), "is_latest", 0, "score", f.getValue()));
        // both shapes: SearchBean (search, recommendFunction) and Search (list, params, search_result)
        return obj("search", sub(list), "recommendFunction", sub(obj("list", fl)),
                "list", list.get("list"), "params", list.get("params"), "search_result", list.get("search_result"));
    }

    static boolean containsAll(String text, List<String> words) {
        for (String w : words) if (!text.contains(w)) return false;
        return true;
    }

    /** Passes when the parameter is unset or "0"; else the id must be one of the filter's (or it is an error) and test decides. */
    static boolean pass(Req r, String param, String filter, Predicate<JSONObject> test) {
        String v = r.get(param);
        if (v.isEmpty() || "0".equals(v)) return true;
        for (JSONObject b : items(seed.optJSONObject("filters").optJSONArray(filter))) if (str(b, "id").equals(v)) return test.test(b);
        throw new Fail(StubServer.BAD_PARAM, "未知的筛选条件 " + param + "=" + v);
    }

    static boolean inBucket(JSONObject b, int value) {
        return value >= b.optInt("min") && (b.optInt("max") < 0 || value < b.optInt("max"));
    }

    static Object tips(Req r) throws Exception {
        String k = r.get("keyword").toLowerCase();
        Map<String, String> types = new LinkedHashMap<>();
        Set<String> list = new LinkedHashSet<>();
        for (int pass = 0; pass < 2 && !k.isEmpty(); pass++) {
            for (JSONObject s : positions) if (hit(str(s, "name"), k, pass)) types.putIfAbsent(str(s, "name"), "1");
            for (JSONObject c : companies.values()) {
                if (hit(str(c, "shortName"), k, pass) || hit(str(c, "name"), k, pass)) types.putIfAbsent(str(c, "shortName"), "2");
            }
            for (String w : strings("keywords")) if (hit(w, k, pass) && !types.containsKey(w)) list.add(w);
        }
        if (k.isEmpty()) list.addAll(strings("keywords"));
        JSONArray kt = new JSONArray(), l = new JSONArray();
        for (Map.Entry<String, String> e : types.entrySet()) if (kt.length() < 8) kt.put(obj("word", e.getKey(), "type", e.getValue()));
        for (String w : list) if (l.length() < 8) l.put(w);
        return obj("keyword_types", kt, "list", l);
    }

    static boolean hit(String s, String k, int pass) {
        String t = s.toLowerCase();
        return pass == 0 ? t.startsWith(k) : t.contains(k);
    }

    static Object autoComplete(Req r) throws Exception {
        String type = r.get("type"), k = r.get("keyword").toLowerCase();
        List<String> from = "50".equals(type) ? strings("schools") : "10".equals(type) ? strings("majors") : new ArrayList<String>();
        if (from.isEmpty()) {
            for (JSONObject s : positions) from.add(str(s, "name"));
            from.addAll(strings("keywords"));
        }
        Set<String> out = new LinkedHashSet<>();
        for (int pass = 0; pass < 2; pass++) for (String s : from) if (out.size() < 20 && hit(s, k, pass)) out.add(s);
        return obj("list", new JSONArray(out));
    }

    /** Positions ordered for the user's resume (expected position, cities, salary); newest first otherwise. */
    static List<JSONObject> rank(User u) {
        JSONObject res = u == null ? null : u.resume, ex = res == null ? null : res.optJSONObject("expect");
        String want = str(ex, "expect_position_name").toLowerCase();
        List<String> cities = new ArrayList<>();
        for (String c : str(ex, "expect_city_ids").split(",")) cities.add(c.trim());
        double salary = Resumes.number(str(ex, "expect_salary_from"));
        Map<JSONObject, Integer> score = new HashMap<>();
        for (JSONObject s : positions) {
            String name = str(s, "name").toLowerCase();
            int n = 0;
            if (!want.isEmpty() && (name.contains(want) || want.contains(name))) n += 4;
            for (String kw : strings("keywords")) if (!want.isEmpty() && want.contains(kw.toLowerCase()) && name.contains(kw.toLowerCase())) n += 2;
            if (cities.contains(city(s))) n += 2;
            JSONArray sal = s.optJSONArray("sal");
            if (salary > 0 && salary >= sal.optInt(0) && salary <= sal.optInt(1)) n += 1;
            score.put(s, n);
        }
        List<JSONObject> l = new ArrayList<>(positions);
        l.sort((x, y) -> score.get(y) - score.get(x));
        return l;
    }

    static Object recommend(Req r) throws Exception {
        int count = r.num("count", 5, 1, 20);
        Set<String> posNames = new LinkedHashSet<>();
        Set<JSONObject> comps = new LinkedHashSet<>();
        for (JSONObject s : rank(r.user)) {
            if (posNames.size() < count) posNames.add(str(s, "name"));
            if (comps.size() < count) comps.add(corp(s));
        }
        JSONArray pl = new JSONArray(), cl = new JSONArray();
        for (String n : posNames) pl.put(obj("name", n));
        for (JSONObject c : comps) cl.put(company(r, c));
        return obj("company", sub(obj("list", cl)), "position", sub(obj("list", pl)));
    }

    static Object deliver(Req r) {
        User u = r.need();
        JSONObject s = byId.get(r.get("id"));
        if (s == null) throw new Fail(StubServer.NOT_FOUND, "职位不存在");
        if (s.optInt("ext") == 1) throw new Fail(StubServer.BAD_PARAM, "该职位请到来源网站投递");
        if (!Resumes.has(u)) throw new Fail(StubServer.NO_RESUME, "请先创建简历");
        u.delivered.add(str(s, "id"));
        return null;
    }

    static Object home(Req r) throws Exception {
        JSONArray arts = new JSONArray(), comps = new JSONArray();
        for (JSONObject a : items(seed.getJSONArray("articles"))) arts.put(obj("id", str(a, "id"), "title", str(a, "title")));
        for (JSONObject c : companies.values()) comps.put(company(r, c));
        return obj("article", sub(arts), "company", sub(obj("list", comps)),
                "position", sub(pageOf(r, positions, r.num("page", 1, 1, 100000), r.num("count", 30, 1, 100), positions.size(), 0)));
    }

    static Object config() throws Exception {
        JSONObject f = new JSONObject();
        for (String k : FILTERS) {
            JSONArray l = new JSONArray();
            for (JSONObject o : items(seed.getJSONObject("filters").getJSONArray(k))) l.put(obj("id", str(o, "id"), "title", str(o, "title")));
            f.put(k, l);
        }
        return obj("search_filter", f, "latest_version", obj("android", StubServer.latestVersion));
    }

    static Object view(Req r, String id) throws Exception {
        JSONObject s = byId.get(id);
        boolean json = "json".equals(r.get("format"));
        if (s == null) {
            if (json) throw new Fail(StubServer.NOT_FOUND, "职位不存在");
            return missing();
        }
        if (!json) {
            JSONObject c = corp(s);
            JSONArray sal = s.optJSONArray("sal");
            return page(200, str(s, "name"), "<p><a href=\"/companies/index/" + esc(str(c, "id")) + "\">" + esc(str(c, "name")) + "</a></p>"
                    + paragraphs(Arrays.asList(salary(sal.optInt(0), sal.optInt(1)) + " · " + names.get("city:" + city(s))
                    + str(s, "area") + " · " + degreeText(s), str(s, "desc"), str(s, "req"))));
        }
        List<JSONObject> related = new ArrayList<>();
        for (int want = 3; want > 0; want--) {
            for (JSONObject o : positions) {
                int n = (str(o, "func").equals(str(s, "func")) ? 2 : 0) + (str(o, "corp").equals(str(s, "corp")) ? 1 : 0)
                        + (city(o).equals(city(s)) ? 1 : 0);
                if (o != s && Math.min(n, 3) == want && related.size() < 3) related.add(o);
            }
        }
        return obj("view", sub(position(r, s)), "recommend", sub(pageOf(r, related, 1, 3, related.size(), 0)));
    }

    // ---- web pages ----

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String salary(int b, int e) {
        return b <= 0 && e <= 0 ? "面议" : b <= 0 ? e + "K" : e <= 0 || e == b ? b + "K" : b + "-" + e + "K";
    }

    static String paragraphs(List<String> l) {
        StringBuilder sb = new StringBuilder();
        for (String s : l) sb.append("<p>").append(esc(s)).append("</p>");
        return sb.toString();
    }

    static Raw page(int status, String title, String body) {
        return new Raw(status, StubServer.HTML, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>"
                + body + "</body></html>");
    }

    static Raw missing() { return page(404, "页面不存在", ""); }

    static Object companyPage(Req r, JSONObject c) throws Exception {
        if (c == null) return missing();
        StringBuilder jobs = new StringBuilder("<h2>在招职位</h2><ul>");
        for (JSONObject s : positions) {
            if (s.optString("corp").equals(str(c, "id"))) {
                JSONArray sal = s.optJSONArray("sal");
                jobs.append("<li><a href=\"/jobs/view/").append(esc(str(s, "id"))).append("\">").append(esc(str(s, "name")))
                        .append("</a> ").append(salary(sal.optInt(0), sal.optInt(1))).append("</li>");
            }
        }
        return page(200, str(c, "name"), "<p><img src=\"/public/logo/" + esc(str(c, "id")) + ".png\" width=\"48\" height=\"48\" alt=\"\"></p>"
                + paragraphs(Arrays.asList(str(c, "shortName") + " · " + names.get("filter_corporation_size:" + str(c, "size"))
                + " · " + str(c, "financing") + " · " + industryText(c), str(c, "address"), str(c, "description"))) + jobs + "</ul>");
    }

    static Object articlePage(String id) {
        for (JSONObject a : items(seed.optJSONArray("articles"))) {
            if (str(a, "id").equals(id)) return page(200, str(a, "title"), paragraphs(strs(a.optJSONArray("body"))));
        }
        return missing();
    }

    static Raw logo(String file) throws Exception {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((file.hashCode() & 255) / 255f, 0.55f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.fillOval(28, 28, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw(200, "image/png", out.toByteArray());
    }
}
