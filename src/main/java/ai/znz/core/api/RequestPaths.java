/*
 * Holds the relative endpoint paths of the app's API as constants, grouped by area: jobs,
 * accounts, user centre and public data.
 */
package ai.znz.core.api;

/**
 * Because the interface is package-private, only types in ai.znz.core.api can read these
 * constants. Interface fields are implicitly public, static and final, so the modifiers written
 * here are redundant. Several paths already carry a query string such as format=json, so any
 * further parameters must be joined with '&' rather than '?'.
 */
interface RequestPaths {

    // jobs
    static final String SEARCH_JOBS_PATH = "/jobs/search?format=json";
    static final String DELIVER_JOB_PATH = "/jobs/deliver";
    /**
     * Ends in '/', so a value appended directly after it forms the full path; JOB_VIEW_PATH below
     * follows the same form.
     */
    static final String ARTICLE_VIEW_PATH = "/articles/view/";

    static final String CHECK_USER_NAME_PATH = "/accounts/doCheckUserName";
    static final String SEND_VCODE_PATH = "/accounts/doSendVcode";
    static final String LOGIN_PATH = "/accounts/doLogin";
    static final String LOGIN_VCODE_PATH = "/accounts/doLoginVcode";
    static final String SET_PWD_PATH = "/accounts/doSetPwd";
    static final String RESET_PWD_PATH = "/accounts/doResetPwd";
    static final String UPDATE_PWD_PATH = "/accounts/doUpdatePwd";

    // ucenter
    static final String UCENTER_INDEX_PATH = "/ucenter/index?format=json";

    // account
    static final String USER_INFO_PATH = "/accounts/doGetUserInfo";

    // public
    static final String PUBLIC_INDEX_PATH = "/public/index?format=json&count=30";
    static final String UPLOAD_PHOTO_PATH = "/public/uploadPhoto";
    static final String APP_CONFIG_PATH = "/public/getAppConfig";

    static final String TIP_LIST_PATH = "/jobs/doGetTipList";
    static final String RECOMMEND_LIST_PATH = "/jobs/doGetRecommend";
    static final String JOB_VIEW_PATH = "/jobs/view/";
}
