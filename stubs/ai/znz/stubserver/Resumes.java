/*
 * Stand-in for the ZNZ job-site backend, which can't be had here; this file keeps each user's
 * resume in memory in the app's CvResume shape and answers /resumes/* and /ucenter/index.
 *
 * Stored forms: dates "yyyy-MM" (the app's "yyyy.M" and other common forms are accepted), salaries
 * in thousands as plain numbers ("15.000" -> "15"), so_far "Y"/"N" (end_time "" when "Y"). Any
 * save creates the resume (contact.phone defaults to the account's phone).
 * User centre: section flags are basic = name, gender, birth, address, current_status, contact
 * phone and email all filled; expect = position, cities and salary filled; education, work,
 * project, skill = at least one entry; self_remark = filled. Score = basic 25 (by share of its 7
 * fields) + expect 15 (by share of its 3) + education 15 + work 20 + project 10 + skill 5 +
 * self_remark 10. A resume is complete enough to apply (deliver_info.is_completed) when it has a
 * name, gender, birth and at least one education entry.
 */
package ai.znz.stubserver;

import ai.znz.stubserver.StubServer.Fail;
import ai.znz.stubserver.StubServer.Req;
import ai.znz.stubserver.StubServer.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static ai.znz.stubserver.StubServer.BAD_PARAM;
import static ai.znz.stubserver.StubServer.NOT_FOUND;
import static ai.znz.stubserver.StubServer.obj;
import static ai.znz.stubserver.StubServer.str;

final class Resumes {

    static final String[] BASIC = {"birth", "name", "address", "gender", "current_status"}, CONTACT = {"email", "phone"},
            EXPECT = {"expect_position_name", "expect_city_ids", "expect_salary_from", "expect_salary_month"},
            WORK = {"corporation_name", "start_time", "end_time", "position_name", "so_far", "responsibilities"},
            EDUCATION = {"school_name", "start_time", "end_time", "degree", "discipline_name", "so_far"},
            PROJECT = {"name", "start_time", "end_time", "so_far", "describe"};
    static final Map<String, String[]> FIELDS = new HashMap<>();
    static final Map<String, String> KEY = new HashMap<>();

    static {
        FIELDS.put("basic", BASIC); FIELDS.put("contact", CONTACT); FIELDS.put("expect", EXPECT);
        FIELDS.put("work", WORK); FIELDS.put("education", EDUCATION); FIELDS.put("project", PROJECT);
        KEY.put("work", "corporation_name"); KEY.put("education", "school_name"); KEY.put("project", "name");
    }

    interface Edit { Object apply(JSONObject resume) throws Exception; }

    static Object route(Req r, String p) throws Exception {
        switch (p) {
            case "/ucenter/index": return ucenter(r);
            case "/resumes/index": return obj("resume", out(r, r.need()));
            case "/resumes/doGetRecommendPosition": {
                r.need();
                List<JSONObject> ranked = Jobs.rank(r.user);
                return obj("list", Jobs.pageOf(r, ranked, r.num("page", 1, 1, 100000), r.num("count", 3, 1, 50), 0, 0).get("list"));
            }
            case "/resumes/doSaveAll": return edit(r, res -> {
                for (String sec : new String[]{"basic", "contact", "expect"}) {
                    if (r.has(sec)) apply(map((JSONObject) json(r.get(sec), sec, true)), res.getJSONObject(sec), FIELDS.get(sec));
                }
                for (String sec : new String[]{"work", "education", "project"}) {
                    if (!r.has(sec)) continue;
                    List<JSONObject> list = new ArrayList<>();
                    for (JSONObject o : Jobs.items((JSONArray) json(r.get(sec), sec, false))) {
                        JSONObject e = entry(sec, map(o));
                        if (!str(e, KEY.get(sec)).isEmpty()) list.add(e);
                    }
                    res.put(sec, sorted(list));
                }
                return null;
            });
            case "/resumes/doSaveBasic": return edit(r, res -> {
                apply(r.p, res.getJSONObject("basic"), BASIC);
                apply(r.p, res.getJSONObject("contact"), CONTACT);
                return null;
            });
            case "/resumes/doSaveEducation": return save(r, "education");
            case "/resumes/doSaveExperience": return save(r, "work");
            case "/resumes/doSaveProject": return save(r, "project");
            case "/resumes/doDeleteEducation": return delete(r, "education");
            case "/resumes/doDeleteExperience": return delete(r, "work");
            case "/resumes/doDeleteProject": return delete(r, "project");
            case "/resumes/doSaveSkillAll": return edit(r, res -> {
                List<String> del = Arrays.asList(r.get("del").split("\\s*[,，]\\s*"));
                List<JSONObject> skills = new ArrayList<>();
                List<String> have = new ArrayList<>();
                for (JSONObject s : Jobs.items(res.optJSONArray("skill"))) {
                    if (!del.contains(str(s, "_id"))) { skills.add(s); have.add(str(s, "name").toLowerCase()); }
                }
                for (String n : r.get("add").split("\\s*[,，]\\s*")) {
                    if (!n.isEmpty() && !have.contains(n.toLowerCase())) {
                        skills.add(obj("_id", StubServer.nextId("s"), "name", n));
                        have.add(n.toLowerCase());
                    }
                }
                res.put("skill", new JSONArray(skills));
                return null;
            });
            case "/resumes/doSaveSalary": return edit(r, res -> {
                apply(r.p, res.getJSONObject("expect"), EXPECT);
                apply(r.p, res.getJSONObject("basic"), new String[]{"basic_salary_from"});
                if (r.has("salary_is_visible")) res.getJSONObject("setting").put("salary_is_visible", r.get("salary_is_visible"));
                return null;
            });
            case "/resumes/doSaveDescribe": return edit(r, res -> {
                res.getJSONObject("basic").put("self_remark", r.get("self_remark"));
                return null;
            });
            default: return StubServer.UNKNOWN;
        }
    }

    static boolean has(User u) { return u != null && u.resume != null; }

    static boolean deliverable(User u) {
        if (!has(u)) return false;
        JSONObject b = u.resume.optJSONObject("basic");
        return !str(b, "name").isEmpty() && !str(b, "gender").isEmpty() && !str(b, "birth").isEmpty()
                && u.resume.optJSONArray("education").length() > 0;
    }

    static JSONObject skeleton(User u, String id) throws Exception {
        return obj("_id", id,
                "basic", obj("name", "", "gender", "", "birth", "", "address", "", "current_status", "", "app_photo", "",
                        "basic_salary_from", "", "self_remark", ""),
                "contact", obj("email", "", "phone", u.phone),
                "expect", obj("expect_position_name", "", "expect_city_ids", "", "expect_salary_from", "", "expect_salary_month", ""),
                "work", new JSONArray(), "project", new JSONArray(), "education", new JSONArray(), "skill", new JSONArray(),
                "setting", obj("salary_is_visible", "1"));
    }

    /** Runs a change on a copy of the user's resume (a new one if none) and keeps it only if nothing failed. */
    static Object edit(Req r, Edit e) throws Exception {
        User u = r.need();
        JSONObject res = u.resume == null ? skeleton(u, StubServer.nextId("r")) : new JSONObject(u.resume.toString());
        Object out = e.apply(res);
        u.resume = res;
        return out;
    }

    /** The resume as /resumes/index sends it; {_id:""} and empty sections when there is none. */
    static JSONObject out(Req r, User u) throws Exception {
        JSONObject res = u.resume == null ? skeleton(u, "") : new JSONObject(u.resume.toString());
        res.getJSONObject("basic").put("app_photo", u.photo.isEmpty() ? "" : r.base + u.photo);
        return res;
    }

    static Object json(String s, String param, boolean object) {
        try {
            return object ? new JSONObject(s) : new JSONArray(s);
        } catch (Exception e) {
            throw new Fail(BAD_PARAM, param + " 应为 JSON " + (object ? "对象" : "数组"));
        }
    }

    static Map<String, String> map(JSONObject o) {
        Map<String, String> m = new HashMap<>();
        for (Iterator<?> it = o.keys(); it.hasNext(); ) {
            String k = String.valueOf(it.next());
            m.put(k, str(o, k));
        }
        return m;
    }

    static JSONObject entry(String sec, Map<String, String> in) throws Exception {
        JSONObject e = obj("_id", StubServer.nextId("e"));
        for (String f : FIELDS.get(sec)) e.put(f, "");
        apply(in, e, FIELDS.get(sec));
        return e;
    }

    static Object save(Req r, String sec) throws Exception {
        return edit(r, res -> {
            String id = r.get("id");
            List<JSONObject> list = Jobs.items(res.optJSONArray(sec));
            JSONObject old = find(list, id), e;
            if (!id.isEmpty() && old == null) throw new Fail(NOT_FOUND, "记录不存在");
            if (old == null) {
                e = entry(sec, r.p);
            } else {
                e = new JSONObject(old.toString());
                apply(r.p, e, FIELDS.get(sec));
                list.remove(old);
            }
            if (str(e, KEY.get(sec)).isEmpty()) throw new Fail(BAD_PARAM, KEY.get(sec) + " 不能为空");
            list.add(e);
            res.put(sec, sorted(list));
            return str(e, "_id");
        });
    }

    static Object delete(Req r, String sec) throws Exception {
        User u = r.need();
        JSONObject old = u.resume == null ? null : find(Jobs.items(u.resume.optJSONArray(sec)), r.get("id"));
        if (old == null) throw new Fail(NOT_FOUND, "记录不存在");
        return edit(r, res -> {
            List<JSONObject> list = Jobs.items(res.optJSONArray(sec));
            list.remove(find(list, r.get("id")));
            res.put(sec, new JSONArray(list));
            return null;
        });
    }

    static JSONObject find(List<JSONObject> list, String id) {
        for (JSONObject o : list) if (!id.isEmpty() && str(o, "_id").equals(id)) return o;
        return null;
    }

    static JSONArray sorted(List<JSONObject> list) {
        list.sort((a, b) -> str(b, "start_time").compareTo(str(a, "start_time")));
        return new JSONArray(list);
    }

    /** Copies the given fields that are present in `in` into `to`, normalised; "至今" or so_far Y clears end_time. */
    static void apply(Map<String, String> in, JSONObject to, String[] fields) throws Exception {
        for (String f : fields) {
            if (!in.containsKey(f)) continue;
            String v = in.get(f) == null ? "" : in.get(f).trim();
            if (f.equals("end_time") && v.equals("至今")) { to.put("so_far", "Y"); v = ""; }
            else if (f.equals("birth") || f.endsWith("_time")) v = date(v);
            else if (f.endsWith("salary_from")) v = v.isEmpty() ? "" : new BigDecimal(String.valueOf(number(v))).stripTrailingZeros().toPlainString();
            else if (f.equals("so_far")) v = v.matches("(?i)y|1|true") ? "Y" : "N";
            else if (f.equals("expect_city_ids")) v = v.replaceAll("\\s", "");
            to.put(f, v);
        }
        if ("Y".equals(to.optString("so_far"))) to.put("end_time", "");
    }

    static final Pattern DATE = Pattern.compile("(\\d{4})(?:\\s*[.\\-/年]?\\s*(\\d{1,2}))?.*");

    static String date(String v) {
        if (v.isEmpty()) return v;
        Matcher m = DATE.matcher(v);
        int month = m.matches() && m.group(2) != null ? Integer.parseInt(m.group(2)) : m.matches() ? 1 : 0;
        if (month < 1 || month > 12) throw new Fail(BAD_PARAM, "日期格式不正确: " + v);
        return m.group(1) + "-" + (month < 10 ? "0" : "") + month;
    }

    static double number(String v) {
        if (v.isEmpty()) return 0;
        try {
            double d = Double.parseDouble(v);
            if (d >= 0 && !Double.isInfinite(d)) return d;
        } catch (NumberFormatException ignored) {
            // fall through
        }
        throw new Fail(BAD_PARAM, "金额应为以千元计的数字: " + v);
    }

    static Object ucenter(Req r) throws Exception {
        User u = r.need();
        JSONObject res = u.resume, b = res == null ? null : res.optJSONObject("basic");
        JSONObject ct = res == null ? null : res.optJSONObject("contact"), ex = res == null ? null : res.optJSONObject("expect");
        int basicN = 0, expectN = 0;
        for (String f : BASIC) if (!str(b, f).isEmpty()) basicN++;
        for (String f : CONTACT) if (!str(ct, f).isEmpty()) basicN++;
        for (String f : new String[]{"expect_position_name", "expect_city_ids", "expect_salary_from"}) if (!str(ex, f).isEmpty()) expectN++;
        boolean edu = count(res, "education") > 0, work = count(res, "work") > 0, proj = count(res, "project") > 0,
                skill = count(res, "skill") > 0, remark = !str(b, "self_remark").isEmpty();
        int score = Math.round(25f * basicN / 7 + 15f * expectN / 3) + (edu ? 15 : 0) + (work ? 20 : 0) + (proj ? 10 : 0)
                + (skill ? 5 : 0) + (remark ? 10 : 0);
        List<JSONObject> works = Jobs.items(res == null ? null : res.optJSONArray("work")); // newest first
        JSONObject recent = works.isEmpty() ? null : works.get(0);
        String workYear = "6".equals(str(b, "current_status")) ? "应届生" : "", earliest = works.isEmpty() ? "" : str(works.get(works.size() - 1), "start_time");
        if (earliest.matches("\\d{4}-\\d{2}")) {
            int years = Period.between(LocalDate.parse(earliest + "-01"), LocalDate.now()).getYears();
            workYear = years < 1 ? "1年以内" : years + "年工作经验";
        }
        return obj("resume", obj("_id", res == null ? "" : str(res, "_id"), "user_id", u.id, "recent_job", str(recent, "position_name"),
                "basic", b == null ? null : obj("name", str(b, "name"), "gender", str(b, "gender"), "birth", str(b, "birth"),
                        "address", str(b, "address"), "app_photo", u.photo.isEmpty() ? "" : r.base + u.photo),
                "algorithm", obj("cv_workyear", workYear),
                "relation", obj("score", obj("value", score, "complete", obj("basic", basicN == 7, "expect", expectN == 3,
                        "education", edu, "work", work, "project", proj, "skill", skill, "self_remark", remark)))));
    }

    static int count(JSONObject res, String sec) {
        return res == null || res.optJSONArray(sec) == null ? 0 : res.optJSONArray(sec).length();
    }
}
