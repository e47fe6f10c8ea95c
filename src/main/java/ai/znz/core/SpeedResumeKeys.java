/*
 * Constants for the quick-resume flow: fragment tags, bundle and cache keys, request codes, gender
 * codes, and enums for edit actions, resume sections and view modes.
 */
package ai.znz.core;

public interface SpeedResumeKeys {
    String FRAGMENT_BASIC = "SpeedResumeBasicFragment";
    String FRAGMENT_EDU = "SpeedResumeEduFragment";
    String KEY_DATA_INDEX = "bundle_key_data_index";
    String KEY_DATA_IS_EMPTY = "bundle_key_data_is_empty";
    String KEY_LAST_EDIT_PAGE = "speed_resume_last_edit_page";
    String CACHE_KEY_CV_RESUME = "cache_key_cv_resume";
    String FRAGMENT_WORK = "SpeedResumeWorkFragment";
    String FRAGMENT_JOB_EXPECT = "SpeedResumeJobExpectFragment";
    String FRAGMENT_CONTACT_INFO = "SpeedResumeContactInfoFragment";
    /**
     * Consecutive request codes from 12305 to 12307; a new code would need a value outside this
     * range to stay distinct.
     */
    int REQUEST_CODE_BASIC = 12305;
    int REQUEST_CODE_EXPECT_CITY = 12306;
    int REQUEST_CODE_ASSOCIATE = 12307;
    String KEY_MY_RESUME_BACK = "my_resume_back_to_str";

    String KEY_GET_LIST_BY_TYPE = "get_list_by_key_type";
    String KEY_GET_LIST_RESULT = "get_list_by_key_result";
    /**
     * Gender is carried as a single letter, "M" or "F".
     */
    String GENDER_MALE = "M";
    String GENDER_FEMALE = "F";

    enum EditAction {
        ADD,
        MODIFY,
        DEL
    }

    enum ResumeSection {
        EDU,
        WORK,
        PROJECT
    }

    enum ViewMode {
        EDIT, PREVIEW
    }
}
