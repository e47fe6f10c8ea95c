/*
 * Extends ResumeApi with request builders for accounts, the home feed, job search, user info,
 * photo upload, job delivery and app config, so every endpoint, the resume ones included, can be
 * reached through ServerApi's static methods. Each method joins ApiConfig.BASE_URL with an inline
 * path and fills either parameters or a raw body. It then hands these, together with the listeners
 * and CommonUtils.getHeaders(), to an ApiRequest factory. Password arguments are put in parameters
 * only as Md5Utils digests. Search adds X-PJAX for paged requests, and uploadPhoto assembles its
 * multipart body byte by byte.
 */
package ai.znz.core.api;

import ai.znz.core.bean.ConfigBean;
import ai.znz.core.bean.HomeIndexBean;
import ai.znz.core.bean.LoginBean;
import ai.znz.core.bean.LoginCheckUserBean;
import ai.znz.core.bean.LoginVCodeBean;
import ai.znz.core.bean.PositionDetailBean;
import ai.znz.core.bean.Search;
import ai.znz.core.bean.SearchBean;
import ai.znz.core.bean.SearchRecommendBean;
import ai.znz.core.bean.SearchSugggestBean;
import ai.znz.core.bean.UpLoadPhotoBean;
import ai.znz.core.bean.UserCenterBean;
import ai.znz.core.bean.UserInfoBean;
import ai.znz.core.modules.search.SearchParams;

import ai.znz.core.navigation.CommonUtils;

import android.text.TextUtils;

import com.android.volley.Response;
import com.obrodor.lib.LogUtils;
import com.obrodor.lib.collection.MapFactory;
import com.obrodor.lib.net.ApiRequest;
import com.obrodor.lib.network.BaseResponse;
import com.obrodor.lib.util.Md5Utils;

import java.io.File;
import java.util.Map;
import java.util.UUID;

public class ServerApi extends ResumeApi {

    /**
     * This is the multipart/form-data delimiter prefix; the closing delimiter also repeats it
     * after the boundary.
     */
    private static final String BOUNDARY_PREFIX = "--";

    private static final String CRLF = "\r\n";

    private static final String CHARSET_UTF8 = "UTF-8";

    // Check whether the username exists
    public static ApiRequest<LoginCheckUserBean> checkUserName(
            String userName, Response.Listener<LoginCheckUserBean> listener, Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + "/accounts/doCheckUserName";

        Map<String, String> params = MapFactory.create();
        params.put("name", userName);

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), LoginCheckUserBean.class);

    }

    // Send verify code
    public static ApiRequest<LoginVCodeBean> sendVerifyCode(
            String userName, String purpose, Response.Listener<LoginVCodeBean> listener,
            Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + "/accounts/doSendVcode";

        Map<String, String> params = MapFactory.create();
        params.put("name", userName);
        // The purpose string is sent as given, under the key for.
        params.put("for", purpose);

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), LoginVCodeBean.class);

    }

    // Login with username and password
    public static ApiRequest<LoginBean> login(
            String userName, String password, Response.Listener<LoginBean> listener,
            Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + "/accounts/doLogin";

        // The password is hashed with Md5Utils before it enters the map, so the typed text is not
        // put in the parameters.
        String md5Pwd = Md5Utils.stringToMd5(password);

        Map<String, String> params = MapFactory.create();
        params.put("name", userName);
        params.put("pwd", md5Pwd);

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), LoginBean.class);

    }

    // Login with username and verify code
    public static ApiRequest<LoginBean> loginWithVcode(
            String userName, String verifyCode, Response.Listener<LoginBean> listener,
            Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + "/accounts/doLoginVcode";

        Map<String, String> params = MapFactory.create();
        params.put("name", userName);
        params.put("vcode", verifyCode);

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), LoginBean.class);

    }

    // Set password for user
    public static ApiRequest<BaseResponse> setPassword(
            String password, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + "/accounts/doSetPwd";

        // The same digest goes under both n_pwd and r_pwd, so the two fields always match.
        String md5Pwd = Md5Utils.stringToMd5(password);

        Map<String, String> params = MapFactory.create();
        params.put("n_pwd", md5Pwd);
        params.put("r_pwd", md5Pwd);

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), BaseResponse.class);

    }

    // Reset password by verify code
    public static ApiRequest<BaseResponse> resetPassword(
            String userName, String verifyCode, String password,
            Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + "/accounts/doResetPwd";

        // The password is hashed as in login; name, pwd and vcode are then sent together in one
        // request.
        String md5Pwd = Md5Utils.stringToMd5(password);

        Map<String, String> params = MapFactory.create();
        params.put("name", userName);
        params.put("pwd", md5Pwd);
        params.put("vcode", verifyCode);

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), BaseResponse.class);

    }

    // Update password by old password
    public static ApiRequest<BaseResponse> updatePassword(
            String oldPassword, String newPassword,
            Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + "/accounts/doUpdatePwd";

        // The old and new passwords are hashed separately. The new digest fills both n_pwd and
        // r_pwd, as in setPassword.
        String oMd5Pwd = Md5Utils.stringToMd5(oldPassword);
        String nMd5Pwd = Md5Utils.stringToMd5(newPassword);

        Map<String, String> params = MapFactory.create();
        params.put("o_pwd", oMd5Pwd);
        params.put("n_pwd", nMd5Pwd);
        params.put("r_pwd", nMd5Pwd);

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), BaseResponse.class);

    }

    /**
     * 获取首页推荐职位
     *
     * @param page 页数
     */
    public static ApiRequest<HomeIndexBean> getHomeIndex(
            int page, Response.Listener<HomeIndexBean> listener, Response.ErrorListener errorListener) {
        // page is appended to the query string and count is fixed at 30. No parameter map is
        // built, which is why createWithoutParams is used.
        String url = ApiConfig.BASE_URL + "/public/index?format=json&count=30&page=" + page;

        return ApiRequest.createWithoutParams(url, listener, errorListener, CommonUtils.getHeaders(),
                HomeIndexBean.class);
    }

    // Get user center info
    public static ApiRequest<UserCenterBean> getUserCenter(
            Response.Listener<UserCenterBean> listener, Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + "/ucenter/index?format=json";

        // An empty map is passed; format=json rides in the path.
        Map<String, String> params = MapFactory.create();

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), UserCenterBean.class);

    }

    // Search job suggestion
    public static ApiRequest<SearchSugggestBean> getSearchTips(
            String keyword, Response.Listener<SearchSugggestBean> listener, Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + "/jobs/doGetTipList";

        Map<String, String> params = MapFactory.create();
        params.put("keyword", keyword);

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), SearchSugggestBean.class);

    }

    // Get recommended jobs for user
    public static ApiRequest<SearchRecommendBean> getRecommendSearch(
            Response.Listener<SearchRecommendBean> listener, Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + "/jobs/doGetRecommend";

        Map<String, String> params = MapFactory.create();
        // A fixed count of 5 is requested, as a string.
        params.put("count", "5");

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), SearchRecommendBean.class);

    }

    // Get position detail
    public static ApiRequest<PositionDetailBean> getPositionDetail(
            String id, Response.Listener<PositionDetailBean> listener, Response.ErrorListener errorListener) {

        // The id goes straight into the path. For example, id 42 gives /jobs/view/42?format=json.
        String url = ApiConfig.BASE_URL + "/jobs/view/" + id
                + "?format=json";

        return ApiRequest.createWithoutParams(url, listener, errorListener,
                CommonUtils.getHeaders(), PositionDetailBean.class);

    }

    // Search position
    public static ApiRequest<SearchBean> searchPositions(
            SearchParams searchParams, int page, int count,
            Response.Listener<SearchBean> listener, Response.ErrorListener errorListener) {

        // Paging rides in the URL here. For example, page 3 with count 20 appends
        // &page=3&count=20, whereas searchPositionList sends both values as parameters.
        String url = ApiConfig.BASE_URL + "/jobs/search?format=json"
                + "&page=" + page + "&count=" + count;

        // keyword is always put, even when empty. Each filter below is added only when
        // TextUtils.isEmpty is false for it, which also skips null values.
        Map<String, String> params = MapFactory.create();
        params.put("keyword", searchParams.keyword);
        if (!TextUtils.isEmpty(searchParams.siteId)) {
            params.put("site_id", searchParams.siteId);
        }
        if (!TextUtils.isEmpty(searchParams.corpSize)) {
            params.put("corp_size", searchParams.corpSize);
        }
        if (!TextUtils.isEmpty(searchParams.industryId)) {
            params.put("industry_id", searchParams.industryId);
        }
        if (!TextUtils.isEmpty(searchParams.work)) {
            params.put("work", searchParams.work);
        }
        if (!TextUtils.isEmpty(searchParams.degree)) {
            params.put("degree", searchParams.degree);
        }
        if (!TextUtils.isEmpty(searchParams.salary)) {
            params.put("salary", searchParams.salary);
        }

        Map<String, String> headers = CommonUtils.getHeaders();
        // X-PJAX is added only from page 2 on, so page 1 is requested without it. The header is
        // put into the map returned by getHeaders(), which then goes into the request.
        if (page > 1) {
            headers.put("X-PJAX", "true");
        }

        return ApiRequest.create(url, params, listener, errorListener,
                headers, SearchBean.class);

    }

    // Search positions as list type
    public static ApiRequest<Search> searchPositionList(
            SearchParams searchParams, int page, int count,
            Response.Listener<Search> listener, Response.ErrorListener errorListener) {

        // Unlike searchPositions, page and count go into the parameter map, X-PJAX is sent for
        // every page, and the reply is parsed as Search.
        String url = ApiConfig.BASE_URL + "/jobs/search?format=json";

        Map<String, String> params = MapFactory.create();
        params.put("keyword", searchParams.keyword);
        if (!TextUtils.isEmpty(searchParams.siteId)) {
            params.put("site_id", searchParams.siteId);
        }
        if (!TextUtils.isEmpty(searchParams.corpSize)) {
            params.put("corp_size", searchParams.corpSize);
        }
        if (!TextUtils.isEmpty(searchParams.industryId)) {
            params.put("industry_id", searchParams.industryId);
        }
        if (!TextUtils.isEmpty(searchParams.work)) {
            params.put("work", searchParams.work);
        }
        if (!TextUtils.isEmpty(searchParams.degree)) {
            params.put("degree", searchParams.degree);
        }
        if (!TextUtils.isEmpty(searchParams.salary)) {
            params.put("salary", searchParams.salary);
        }

        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));

        Map<String, String> headers = CommonUtils.getHeaders();
        headers.put("X-PJAX", "true");

        return ApiRequest.create(url, params, listener, errorListener,
                headers, Search.class);

    }

    // Get user info
    public static ApiRequest<UserInfoBean> getUserInfo(Response.Listener<UserInfoBean> listener,
            Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + "/accounts/doGetUserInfo";

        // Built without a parameter map; only the URL and the headers go out.
        return ApiRequest.createWithoutParams(url, listener, errorListener, CommonUtils.getHeaders(),
                UserInfoBean.class);

    }

    /**
     * Sends data as the single file part named photo. file supplies only the name written into
     * filename, and its contents are never read here.
     */
    public static ApiRequest<UpLoadPhotoBean> uploadPhoto(
            File file, byte[] data, Response.Listener<UpLoadPhotoBean> listener,
            Response.ErrorListener errorListener) {

        LogUtils.debug("fileName:" + file.getName());

        // A random UUID string of 36 characters serves as the boundary; the same value must appear
        // in the header and in every delimiter.
        String BOUNDARY = UUID.randomUUID().toString();

        String url = ApiConfig.BASE_URL + "/public/uploadPhoto";

        Map<String, String> headers = CommonUtils.getHeaders();
        String contentType = "multipart/form-data;boundary=" + BOUNDARY;
        // The header must name the same boundary that delimits the body below, or the parts cannot
        // be split apart.
        headers.put("Content-Type", contentType);

        StringBuffer filesb = new StringBuffer();
        // The part header is the opening delimiter line, then the disposition with field photo and
        // the file name, then the content type. An empty line follows, and the raw bytes begin
        // after it.
        filesb.append(BOUNDARY_PREFIX).append(BOUNDARY).append(CRLF);
        filesb.append("Content-Disposition: form-data; name=\"photo\"; filename=\"" + file.getName() + "\"" + CRLF);
        filesb.append("Content-Type: application/octet-stream; charset=" + CHARSET_UTF8 + CRLF);
        filesb.append(CRLF);
        // getBytes() with no argument encodes with the platform default charset, and that includes
        // the file name.
        byte[] fileBytes = filesb.toString().getBytes();

        StringBuffer endsb = new StringBuffer();
        // The closing delimiter is the CRLF that ends the data, then --boundary-- and a CRLF. With
        // a 36-character UUID this comes to 2+2+36+2+2 = 44 bytes.
        endsb.append(CRLF);
        endsb.append(BOUNDARY_PREFIX + BOUNDARY + BOUNDARY_PREFIX + CRLF);
        byte[] endBytes = endsb.toString().getBytes();

        // The body is the three arrays back to back: the header at offset 0, the data at
        // fileBytes.length and the trailer at fileBytes.length + data.length. For example, a
        // 150-byte header and a 1000-byte photo put the 44-byte trailer at 1150, for 1194 bytes in
        // total.
        byte[] multipart = new byte[fileBytes.length + data.length + endBytes.length];
        System.arraycopy(fileBytes, 0, multipart, 0, fileBytes.length);
        System.arraycopy(data, 0, multipart, fileBytes.length, data.length);
        System.arraycopy(endBytes, 0, multipart, fileBytes.length + data.length, endBytes.length);

        // Sent as a raw body through createWithBody, not as form parameters, so the Content-Type
        // header set above describes the whole payload.
        return ApiRequest.createWithBody(url, multipart, listener, errorListener,
                headers, UpLoadPhotoBean.class);
    }

    // Delivery position
    public static ApiRequest<BaseResponse> deliverPosition(
            String id, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + "/jobs/deliver";

        Map<String, String> params = MapFactory.create();
        // Only the job id is sent; the reply is parsed as a plain BaseResponse.
        params.put("id", id);

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), BaseResponse.class);

    }

    // Get app config information
    public static ApiRequest<ConfigBean> getAppConfig(
            Response.Listener<ConfigBean> listener, Response.ErrorListener errorListener) {

        String url = ApiConfig.BASE_URL + "/public/getAppConfig";

        // An empty parameter map is passed; the reply is parsed as ConfigBean.
        Map<String, String> params = MapFactory.create();

        return ApiRequest.create(url, params, listener, errorListener,
                CommonUtils.getHeaders(), ConfigBean.class);

    }

}
