/*
 * Holds the backend base URLs and picks one, with its scheme, for each build; request builders
 * append the path constants from the implemented interfaces to BASE_URL.
 */
package ai.znz.core.api;

import com.obrodor.lib.BuildConfig;

public class ApiConfig implements ApiPaths, ServerPaths {

    public static final String PROD_BASE_URL = "https://www.jobsite.example";

    public static final String TEST_BASE_URL = "http://testing.jobsite.example";

    public static final String LOCAL_BASE_URL = System.getProperty("znz.backend.url", "http://127.0.0.1:1337");

    public static final String HTTPS_SCHEME = "https:";

    public static final String HTTP_SCHEME = "http:";

    public static final String COMPANIES_INDEX_PATH = "/companies/index/";

    public static final String PROTOCOL_PATH = "/protocol?app=true";

    private static final String[] BASE_URLS = new String[]{PROD_BASE_URL, TEST_BASE_URL, LOCAL_BASE_URL};

    private static final String[] SCHEMES = new String[]{HTTPS_SCHEME, HTTP_SCHEME, HTTP_SCHEME};

    /**
     * ENVIRONMENT indexes both parallel arrays. For example, 1 gives the testing URL with http:,
     * and 2 gives the local URL from the znz.backend.url property with http:. Any value outside 0
     * to 2 fails class initialization.
     */
    public static final String BASE_URL = BASE_URLS[BuildConfig.ENVIRONMENT];

    public static final String SCHEME = SCHEMES[BuildConfig.ENVIRONMENT];
}
