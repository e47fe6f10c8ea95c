package ai.znz.core.api;

/**
 * These paths are appended to ApiConfig.BASE_URL. ApiConfig implements this interface, so callers
 * reach them as ApiConfig constants. Some paths already carry a query string.
 */
interface ApiPaths {

    // Resume module
    String RESUME_INDEX_PATH = "/resumes/index?format=json&array=1";

    // Auto complete
    String AUTO_COMPLETE_PATH = "/public/getAutoCompleteList?format=json";

    // Get recommended positions for speed resume
    String RECOMMEND_POSITION_PATH = "/resumes/doGetRecommendPosition";

    // Basic info
    String SAVE_BASIC_PATH = "/resumes/doSaveBasic";

    // Education info
    String SAVE_EDUCATION_PATH = "/resumes/doSaveEducation";
    /**
     * Delete endpoints are sent a single "id" parameter and nothing else.
     */
    String DELETE_EDUCATION_PATH = "/resumes/doDeleteEducation";

    // Work info
    String SAVE_EXPERIENCE_PATH = "/resumes/doSaveExperience";
    String DELETE_EXPERIENCE_PATH = "/resumes/doDeleteExperience";

    // Project info
    String SAVE_PROJECT_PATH = "/resumes/doSaveProject";
    String DELETE_PROJECT_PATH = "/resumes/doDeleteProject";

    // Skill info
    String SAVE_SKILL_PATH = "/resumes/doSaveSkillAll";

    // Salary
    String SAVE_SALARY_PATH = "/resumes/doSaveSalary";

    // Describe
    String SAVE_DESCRIBE_PATH = "/resumes/doSaveDescribe";

    // Save all
    String SAVE_ALL_PATH = "/resumes/doSaveAll";
}
