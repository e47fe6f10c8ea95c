/*
 * Checks BeanConverter.toParams, which turns a bean into a string map for a request, keeping only
 * the fields marked for the given flag and dropping null ones. For flag 1 on a resume, nested
 * beans and lists are written as JSON strings, each holding only the fields that flag marks.
 */
package com.obrodor.lib.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.bean.cv.CvWork;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Map;

public class BeanConverterTest {

    @Test
    public void takesTheFieldsMarkedForTheFlagAndSkipsNulls() throws Exception {
        CvBasic basic = new CvBasic();
        basic.name = "张三";
        basic.basic_salary_from = "15000";
        basic.app_photo = "//img/a.png";

        // Flag 2 keeps only "name"; basic_salary_from and app_photo are set but not marked for it,
        // so they are left out.
        Map<String, String> save = BeanConverter.toParams(2, basic);
        assertEquals(1, save.size());
        assertEquals("张三", save.get("name"));
        // Flag 32 picks a different single field from the same bean, so each flag selects its own
        // set of fields.
        Map<String, String> salary = BeanConverter.toParams(32, basic);
        assertEquals(1, salary.size());
        assertEquals("15000", salary.get("basic_salary_from"));
        // A null bean gives an empty map, not an exception.
        assertTrue(BeanConverter.toParams(2, null).isEmpty());

        CvResume resume = new CvResume();
        resume.basic = basic;
        resume.work = new ArrayList<>();
        CvWork work = new CvWork();
        work.corporation_name = "示例科技";
        work.responsibilities = "only sent by doSaveExperience";
        resume.work.add(work);
        resume.project = new ArrayList<>();
        // Two entries come out: basic and work as JSON text; project is an empty list and adds no
        // entry.
        Map<String, String> all = BeanConverter.toParams(1, resume);
        assertEquals(2, all.size());
        JSONObject basicJson = new JSONObject(all.get("basic"));
        assertEquals(1, basicJson.length());
        assertEquals("张三", basicJson.getString("name"));
        JSONArray workJson = new JSONArray(all.get("work"));
        // Only corporation_name is written, so responsibilities is not marked for flag 1.
        assertEquals(1, workJson.getJSONObject(0).length());
        assertEquals("示例科技", workJson.getJSONObject(0).getString("corporation_name"));
    }
}
