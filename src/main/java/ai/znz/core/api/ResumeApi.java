/*
 * Builds Volley requests for the resume endpoints. Each static method joins ApiConfig.BASE_URL
 * with a path constant and fills a string parameter map, either by hand or through
 * BeanConverter.toParams. It returns an ApiRequest that carries the caller's listeners, the
 * headers from CommonUtils.getHeaders() and the class the response is parsed into. Salary fields
 * are divided by 1000 on objects returned by clone() before saving. The add-or-edit methods send
 * an id only when editing.
 */
package ai.znz.core.api;

import ai.znz.core.bean.AutoCompleteBean;
import ai.znz.core.bean.SaveExpSucBean;
import ai.znz.core.bean.SpeedResumeRecommendBean;
import ai.znz.core.bean.cv.CvBasic;
import ai.znz.core.bean.cv.CvBean;
import ai.znz.core.bean.cv.CvContact;
import ai.znz.core.bean.cv.CvEducation;
import ai.znz.core.bean.cv.CvExpect;
import ai.znz.core.bean.cv.CvProject;
import ai.znz.core.bean.cv.CvResume;
import ai.znz.core.bean.cv.CvSetting;
import ai.znz.core.bean.cv.CvWork;

import ai.znz.core.navigation.CommonUtils;

import com.android.volley.Response;
import com.obrodor.lib.convert.BeanConverter;
import com.obrodor.lib.collection.MapFactory;
import com.obrodor.lib.net.ApiRequest;
import com.obrodor.lib.network.BaseResponse;
import com.obrodor.lib.util.FormatUtils;

import java.util.Map;

public class ResumeApi {

    // Get the user's resume
    public static ApiRequest<CvBean> getResumes(
            Response.Listener<CvBean> listener, Response.ErrorListener errorListener) {

        // An empty parameter map is still passed; format=json and array=1 already sit in the path
        // constant's query string.
        String url = ApiConfig.BASE_URL + ApiConfig.RESUME_INDEX_PATH;

        Map<String, String> params = MapFactory.create();

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), CvBean.class);

    }

    // Save resume
    public static ApiRequest<BaseResponse> saveResume(
            CvResume resume, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + ApiConfig.SAVE_ALL_PATH;

        // Starts as null. If clone() throws CloneNotSupportedException, the exception is swallowed
        // and null is what reaches BeanConverter.toParams.
        CvResume newResume = null;
        try {
            // The salary rewrite below is applied through the object returned here, not through
            // the resume argument.
            newResume = resume.clone();
        } catch (CloneNotSupportedException e) {
            // Ignore
        }

        // The rewrite is skipped when there is no clone, no expect section or an empty salary, so
        // those values go out unchanged.
        if (newResume != null && newResume.expect != null
                && !com.obrodor.lib.util.CommonUtils.isEmptyOrNull(newResume.expect.expect_salary_from)) {
            // Parses the salary as a double and scales it down by 1000. For example, "15000"
            // becomes 15.0 before FormatUtils.formatDecimal turns it back into text. A non-numeric
            // value throws NumberFormatException.
            double expectSalary = Double.valueOf(newResume.expect.expect_salary_from);
            expectSalary = expectSalary / 1000d;
            newResume.expect.expect_salary_from = FormatUtils.formatDecimal(expectSalary);
        }

        // Each save method passes its own constant as the first argument: 1 here, and 2, 4, 8, 16
        // and 32 in the section methods below.
        Map<String, String> params = BeanConverter.toParams(1, newResume);

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), BaseResponse.class);

    }

    // Auto-complete suggestions as you type
    public static ApiRequest<AutoCompleteBean> getAutoComplete(
            String query, String type, Response.Listener<AutoCompleteBean> listener,
            Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + ApiConfig.AUTO_COMPLETE_PATH;

        Map<String, String> params = MapFactory.create();
        // Both values are put exactly as given: the typed text under keyword and the category
        // under type.
        params.put("keyword", query);
        params.put("type", type);

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), AutoCompleteBean.class);

    }

    // Get positions that recommended for user
    public static ApiRequest<SpeedResumeRecommendBean> getRecommendPositions(
            int page, int size, Response.Listener<SpeedResumeRecommendBean> listener,
            Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + ApiConfig.RECOMMEND_POSITION_PATH;

        Map<String, String> params = MapFactory.create();
        // page and size are sent as decimal strings under page and count. For example, page 2 with
        // size 20 gives page=2 and count=20.
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(size));

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), SpeedResumeRecommendBean.class);
    }

    // Save skills of resume
    public static ApiRequest<BaseResponse> saveSkills(
            String addedNames, String removedIds, Response.Listener<BaseResponse> listener,
            Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + ApiConfig.SAVE_SKILL_PATH;

        Map<String, String> params = MapFactory.create();
        // Skill changes go out as a delta: names to add under add, and ids to remove under del,
        // both as prebuilt strings.
        params.put("add", addedNames);
        params.put("del", removedIds);

        return ApiRequest.create(url, params, listener, errorListener, CommonUtils.getHeaders(), BaseResponse.class);
    }

    // Save basic(include contact info)
    public static ApiRequest<BaseResponse> saveBasic(
            CvBasic updateBasic, CvContact updateContact, Response.Listener<BaseResponse> listener,
            Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + ApiConfig.SAVE_BASIC_PATH;

        Map<String, String> params = MapFactory.create();

        // Basic and contact fields are flattened separately and then merged into one map. On a
        // shared key the contact value wins, because it is put last.
        Map<String, String> basicParams = BeanConverter.toParams(2, updateBasic);
        Map<String, String> contactParams = BeanConverter.toParams(2, updateContact);

        params.putAll(basicParams);
        params.putAll(contactParams);

        return ApiRequest.create(url, params, listener, errorListener, CommonUtils.getHeaders(), BaseResponse.class);

    }

    // Save user's education info
    public static ApiRequest<SaveExpSucBean> saveEducation(boolean isAdd,
            CvEducation updateEducation, Response.Listener<SaveExpSucBean> listener,
            Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + ApiConfig.SAVE_EDUCATION_PATH;

        Map<String, String> params = MapFactory.create();
        Map<String, String> educationParams = BeanConverter.toParams(4, updateEducation);
        // Only an edit sends id, taken from the bean's _id; an add leaves it out. The bean's
        // parameters are merged afterwards, so an id key produced by toParams would replace this
        // one.
        if (!isAdd) {
            params.put("id", updateEducation._id);
        }
        params.putAll(educationParams);

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), SaveExpSucBean.class);

    }

    /**
     * Sends only the entry's id. The reply is parsed as a plain BaseResponse, unlike the
     * SaveExpSucBean returned by the save method.
     */
    public static ApiRequest<BaseResponse> deleteEducation(
            String id, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + ApiConfig.DELETE_EDUCATION_PATH;

        Map<String, String> params = MapFactory.create();
        params.put("id", id);

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), BaseResponse.class);

    }

    // Save user's work Experience
    public static ApiRequest<SaveExpSucBean> saveExperience(boolean isAdd,
            CvWork updateWork, Response.Listener<SaveExpSucBean> listener,
            Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + ApiConfig.SAVE_EXPERIENCE_PATH;

        Map<String, String> params = MapFactory.create();
        Map<String, String> workParams = BeanConverter.toParams(8, updateWork);
        // Same add-or-edit rule as saveEducation: id comes from updateWork._id only when isAdd is
        // false.
        if (!isAdd) {
            params.put("id", updateWork._id);
        }
        params.putAll(workParams);

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), SaveExpSucBean.class);

    }

    /**
     * Deletes one work entry by id; nothing else is sent.
     */
    public static ApiRequest<BaseResponse> deleteExperience(
            String id, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + ApiConfig.DELETE_EXPERIENCE_PATH;

        Map<String, String> params = MapFactory.create();
        params.put("id", id);

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), BaseResponse.class);

    }

    // Save user's project info
    public static ApiRequest<SaveExpSucBean> saveProject(boolean isAdd,
            CvProject updateProject, Response.Listener<SaveExpSucBean> listener,
            Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + ApiConfig.SAVE_PROJECT_PATH;

        Map<String, String> params = MapFactory.create();
        Map<String, String> projectParams = BeanConverter.toParams(16, updateProject);
        // Same add-or-edit rule again, with the id taken from updateProject._id.
        if (!isAdd) {
            params.put("id", updateProject._id);
        }
        params.putAll(projectParams);

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), SaveExpSucBean.class);

    }

    /**
     * Deletes one project entry by id; nothing else is sent.
     */
    public static ApiRequest<BaseResponse> deleteProject(
            String id, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + ApiConfig.DELETE_PROJECT_PATH;

        Map<String, String> params = MapFactory.create();
        params.put("id", id);

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), BaseResponse.class);

    }

    // Save salary(include expecting salary, salary, desired position)
    public static ApiRequest<BaseResponse> saveSalary(
            CvExpect updateExpect, CvBasic updateBasic, CvSetting updateSetting,
            Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + ApiConfig.SAVE_SALARY_PATH;

        // Both start as null. If the first clone() throws, the second is never attempted, so
        // newBasic also stays null even when updateBasic could be cloned.
        CvExpect newExpect = null;
        CvBasic newBasic = null;
        try {
            newExpect = updateExpect.clone();
            newBasic = updateBasic.clone();
        } catch (CloneNotSupportedException e) {
            // Ignore
        }

        // The expected salary gets the same divide-by-1000 rewrite as in saveResume. For example,
        // "8000" is sent as the formatted form of 8.0.
        if (newExpect != null && !com.obrodor.lib.util.CommonUtils.isEmptyOrNull(newExpect.expect_salary_from)) {
            double expectSalary = Double.valueOf(newExpect.expect_salary_from);
            expectSalary = expectSalary / 1000d;
            newExpect.expect_salary_from = FormatUtils.formatDecimal(expectSalary);
        }

        // basic_salary_from is scaled the same way. Each field is left alone when its object is
        // null or the value is empty.
        if (newBasic != null && !com.obrodor.lib.util.CommonUtils.isEmptyOrNull(newBasic.basic_salary_from)) {
            double basicSalary = Double.valueOf(newBasic.basic_salary_from);
            basicSalary = basicSalary / 1000d;
            newBasic.basic_salary_from = FormatUtils.formatDecimal(basicSalary);
        }

        Map<String, String> params = MapFactory.create();

        Map<String, String> expectParams = BeanConverter.toParams(32, newExpect);
        Map<String, String> basicParams = BeanConverter.toParams(32, newBasic);
        // updateSetting is neither cloned nor rewritten; it goes to BeanConverter as passed.
        Map<String, String> settingParams = BeanConverter.toParams(32, updateSetting);

        // The merge order is expect, basic, setting. On duplicate keys, setting values override
        // the other two and basic overrides expect.
        params.putAll(expectParams);
        params.putAll(basicParams);
        params.putAll(settingParams);

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), BaseResponse.class);

    }

    // Save evaluation
    public static ApiRequest<BaseResponse> saveDescribe(
            String describe, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + ApiConfig.SAVE_DESCRIBE_PATH;

        Map<String, String> params = MapFactory.create();
        // The text is sent as given, under self_remark.
        params.put("self_remark", describe);

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), BaseResponse.class);

    }

}
