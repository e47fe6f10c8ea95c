/*
 * Shared string keys for intent extras and broadcast actions, plus int codes for picker modes and
 * activity requests. The interface is package-private, so only code in ai.znz.core can refer to
 * these constants directly. Within the shown code, AppZnz uses EXTRA_LOCATED_ID and
 * EXTRA_LOCATED_NAME as preference keys and sends ACTION_LOCATION_GOT with the matched city under
 * EXTRA_LOCATION.
 */
package ai.znz.core;

interface IntentKeys {

    String EXTRA_CHOSEN_IDS = "location_chosen_ids";
    String EXTRA_NEED_ALL = "location_need_all";
    String EXTRA_LOCATION = "location";
    String EXTRA_LOCATION_ID = "location_id";
    String EXTRA_FILTER_TYPE = "filter_type";
    String EXTRA_FILTER_WORK_YEAR = "filter_work_year";
    String EXTRA_FILTER_DEGREE = "filter_degree";
    String EXTRA_FILTER_SALARY = "filter_salary";
    String EXTRA_FILTER_SIZE = "filter_size";
    String EXTRA_FILTER_INDUSTRY = "filter_industry";
    String EXTRA_POSITION = "position";
    String EXTRA_POSITION_ID = "position_id";
    String EXTRA_URL = "url";
    String EXTRA_IS_FROM_SETTING = "is_from_setting";
    String EXTRA_BLUE_TITLE = "blue_title";
    String EXTRA_WEB_TITLE = "web_title";
    String EXTRA_LAST_SEARCH = "last_search";
    /**
     * AppZnz stores the last located city's name and id in preferences under these two keys, not
     * as intent extras.
     */
    String EXTRA_LOCATED_NAME = "located_name";
    String EXTRA_LOCATED_ID = "located_id";
    String EXTRA_USER_ID = "user_id";
    String EXTRA_USER_NAME = "user_name";
    String EXTRA_HAS_RESUME = "has_resume";

    /**
     * AppZnz broadcasts this action, limited to its own package, after a successful city match.
     */
    String ACTION_LOCATION_GOT = "ai.znz.LOCATION_GOT";
    String ACTION_LOGOUT = "ai.znz.LOGOUT";
    String ACTION_LOGIN = "ai.znz.LOGIN";
    String ACTION_APPLY_POSITION = "ai.znz.APPLY_POSITION";

    String SOURCE_LIN = "lin";
    String ACTION_UPDATE = "ai.znz.UPDATE";
    String ACTION_SPEED_RESUME_SUCCESS = "ai.znz.ACTION_SPEED_RESUME_SUCCESS";
    String ACTION_RESUME_MODIFY = "ai.znz.ACTION_RESUME_MODIFY";
    String ACTION_UPLOAD_HEAD_SUCCESS = "ai.znz.ACTION_UPLOAD_HEAD_SUC";

    String SOURCE_REG="reg";
    String SOURCE_RST="rst";
    String SOURCE_UDP="udp";

    /**
     * Picker mode codes: 1 for single, 2 for multiple and 3 for tree.
     */
    int PICK_TYPE_SINGLE = 1;
    int PICK_TYPE_MULTIPLE = 2;
    int PICK_TYPE_TREE = 3;

    /**
     * Request codes are consecutive from 0x1000: location is 4096, filter is 4097 and position is
     * 4098.
     */
    int REQUEST_LOCATION = 0x1000;
    int REQUEST_FILTER = REQUEST_LOCATION + 1;
    int REQUEST_POSITION = REQUEST_LOCATION + 2;

    String EXTRA_LOCATION_TITLE = "location_title";
    String EXTRA_LOCATION_PICK_TYPE = "location_pick_type";
    String EXTRA_LOCATION_CHOSEN = "location_chosen";
}
