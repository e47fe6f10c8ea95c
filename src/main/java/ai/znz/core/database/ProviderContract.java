/*
 * Defines the schema of a local content provider store: one authority plus a nested class per
 * table, each holding the table name, its content URI, column-name constants and the CREATE TABLE
 * statement. Every table gets the BaseColumns _ID column as INTEGER PRIMARY KEY, which in SQLite
 * is an alias for the rowid. Code that builds queries, ContentValues or URI matches reads these
 * constants, so a renamed column constant must still match the SQL string built from it in the
 * same class. The statements use IF NOT EXISTS, so editing them only affects databases where the
 * table does not exist yet.
 */
package ai.znz.core.database;

import android.net.Uri;
import android.provider.BaseColumns;

public class ProviderContract {

    /**
     * Host part of every content URI below; it has to equal the authority the provider is
     * registered under for resolver calls to reach it.
     */
    public static final String AUTHORITY = "ai.znz.provider";

    /**
     * Row shape for the signed-in user's account and resume summary, from identity fields through
     * the per-section completeness values.
     */
    public static class UserAccountTable implements BaseColumns {
        public static final String tableName = "UserAccountInfo";

        public static final Uri contentUri =
                Uri.parse("content://" + AUTHORITY + "/" + tableName);

        public static final String userIdColumn = "user_id";
        public static final String userNameColumn = "user_name";
        public static final String resumeIdColumn = "resume_id";
        public static final String phoneColumn = "phone";
        public static final String photoColumn = "photo";
        public static final String ageColumn = "age";
        public static final String genderColumn = "gender";
        public static final String workYearColumn = "work_year";
        public static final String currentLocationColumn = "current_location";
        //最近工作
        public static final String recentJobColumn = "recent_job";

        /**
         * The score and all the *_complete columns are declared INTEGER in the table SQL, so they
         * hold numbers rather than text.
         */
        public static final String resumeScoreColumn = "resume_score";
        public static final String basicCompleteColumn = "basic_complete";
        public static final String expectCompleteColumn = "expect_complete";
        public static final String educationCompleteColumn = "education_complete";
        public static final String workCompleteColumn = "work_complete";
        public static final String projectCompleteColumn = "project_complete";
        public static final String skillCompleteColumn = "skill_complete";
        public static final String selfRemarkCompleteColumn = "self_remark_complete";

        public static final String hasModifyResumeColumn = "has_modify_resume";

        /**
         * Column order in the SQL differs from the declaration order above, with recent_job and
         * current_location placed last; lookups by name are unaffected, but code reading cursor
         * columns by index must follow this order. work_year is TEXT here, while the position
         * table declares its work_year INTEGER.
         */
        public static final String createTableSql = "CREATE TABLE IF NOT EXISTS "
                + tableName + "("
                + _ID + " INTEGER PRIMARY KEY, "
                + userIdColumn + " TEXT, "
                + userNameColumn + " TEXT, "
                + resumeIdColumn + " TEXT, "
                + phoneColumn + " TEXT, "
                + photoColumn + " TEXT, "
                + ageColumn + " INTEGER, "
                + genderColumn + " TEXT, "
                + workYearColumn + " TEXT, "
                + resumeScoreColumn + " INTEGER, "
                + basicCompleteColumn + " INTEGER, "
                + expectCompleteColumn + " INTEGER, "
                + educationCompleteColumn + " INTEGER, "
                + workCompleteColumn + " INTEGER, "
                + projectCompleteColumn + " INTEGER, "
                + skillCompleteColumn + " INTEGER, "
                + selfRemarkCompleteColumn + " INTEGER, "
                + hasModifyResumeColumn + " INTEGER, "
                + recentJobColumn + " TEXT, "
                + currentLocationColumn + " TEXT" + ");";
    }

    /**
     * Cached home-screen job recommendations, each row carrying both the position fields and the
     * fields of the company behind it, so one row fills one list item without a join.
     */
    public static class HomeRecommendPositionTable implements BaseColumns {
        public static final String tableName = "HomeRecommendPosition";
        public static final Uri contentUri =
                Uri.parse("content://" + AUTHORITY + "/" + tableName);

        public static final String positionIdColumn = "position_id";
        public static final String positionNameColumn = "position_name";
        public static final String salaryColumn = "salary";
        public static final String locationColumn = "location";
        public static final String workYearColumn = "work_year";
        public static final String degreeColumn = "degree";
        public static final String updateTimeColumn = "update_time";
        public static final String isExternalColumn = "is_external";
        //面试率
        public static final String interviewProbabilityColumn = "interview_probability";
        //是否显示面试率
        public static final String hasInterviewRateColumn = "has_interview_rate";

        public static final String companyIdColumn = "company_id";
        public static final String companyNameColumn = "company_name";
        public static final String companyLogoColumn = "company_logo";
        public static final String companySizeColumn = "company_size";
        public static final String industryColumn = "industry";
        public static final String companyPreNameColumn = "company_pre_name";

        /**
         * update_time is declared LONG; SQLite gives that type name NUMERIC affinity, so
         * whole-number timestamps are stored as integers. is_external and has_interview_rate are
         * INTEGER columns.
         */
        public static final String createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName + "("
                + _ID + " INTEGER PRIMARY KEY, "
                + positionIdColumn + " TEXT, "
                + positionNameColumn + " TEXT, "
                + salaryColumn + " TEXT, "
                + locationColumn + " TEXT, "
                + workYearColumn + " INTEGER, "
                + degreeColumn + " TEXT, "
                + updateTimeColumn + " LONG, "
                + isExternalColumn + " INTEGER, "
                + hasInterviewRateColumn + " INTEGER, "
                + interviewProbabilityColumn + " INTEGER, "
                + companyIdColumn + " TEXT, "
                + companyNameColumn + " TEXT, "
                + companyLogoColumn + " TEXT, "
                + companySizeColumn + " TEXT, "
                + industryColumn + " TEXT, "
                + companyPreNameColumn + " TEXT" + ");";
    }

    /**
     * Cached home-screen company recommendations; pre_name and tob_user_id are plain TEXT columns
     * stored beside the company identity fields.
     */
    public static class HomeRecommendCompanyTable implements BaseColumns {
        public static final String tableName = "HomeRecommendCompany";
        public static final Uri contentUri =
                Uri.parse("content://" + AUTHORITY + "/" + tableName);

        public static final String companyIdColumn = "company_id";
        public static final String companyNameColumn = "company_name";
        public static final String companyLogoColumn = "company_logo";
        public static final String sizeColumn = "size";
        public static final String industryColumn = "industry";

        public static final String preNameColumn = "pre_name";
        //人才对标用户id
        public static final String tobUserIdColumn = "tob_user_id";

        public static final String createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName + "("
                + _ID + " INTEGER PRIMARY KEY, "
                + companyIdColumn + " TEXT, "
                + companyNameColumn + " TEXT, "
                + companyLogoColumn + " TEXT, "
                + sizeColumn + " TEXT, "
                + industryColumn + " TEXT, "
                + tobUserIdColumn + " TEXT, "
                + preNameColumn + " TEXT" + ");";
    }

    /**
     * Cached career-talk article list holding only a title and an article id per row;
     * LoginManager.logout calls ProviderBatchHelper.clearCareerTalks on sign-out.
     */
    public static class HomeCareerTalkTable implements BaseColumns {
        public static final String tableName = "HomeCareerTalk";
        public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/" + tableName);
        public static final String titleColumn = "title";
        public static final String articleIdColumn = "article_id";

        public static final String createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName + "("
                + _ID + " INTEGER PRIMARY KEY, "
                + titleColumn + " TEXT, "
                + articleIdColumn + " TEXT" + ");";
    }

    /**
     * Recommended search keywords of two kinds kept in one table and told apart by the integer in
     * typeColumn.
     */
    public static class SearchRecommendKeywordTable implements BaseColumns {
        public static final String tableName = "SearchRecommendKeyword";
        public static final Uri contentUri =
                Uri.parse("content://" + AUTHORITY + "/" + tableName);


        public static final String typeColumn = "type";
        public static final String keywordColumn = "keyword";

        /**
         * Values stored in typeColumn; filtering on one of them, such as type = 1, selects a
         * single kind of keyword from the shared table.
         */
        public static final int typeRecommendPosition = 1;
        public static final int typeRecommendCompany = 2;

        public static final String createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName + "("
                + _ID + " INTEGER PRIMARY KEY, "
                + keywordColumn + " TEXT, "
                + typeColumn + " INTEGER" + ");";
    }

    /**
     * Search filter options, one row per option, with the option id and display name stored as
     * text and the category held in filter_type.
     */
    public static class FiltersTable implements BaseColumns {
        public static final String tableName = "Filters";
        public static final Uri contentUri =
                Uri.parse("content://" + AUTHORITY + "/" + tableName);

        public static final String filterIdColumn = "filter_id";
        public static final String filterNameColumn = "filter_name";
        public static final String filterTypeColumn = "filter_type";

        /**
         * Category codes written to filter_type; the five values 1 to 5 let every category share
         * one table, so loading one category means selecting on a single code, for example
         * filter_type = 3.
         */
        public static final int filterTypeWorkYear = 1;

        public static final int filterTypeDegree = 2;
        public static final int filterTypeSalary = 3;
        public static final int filterTypeCompanySize = 4;
        public static final int filterTypeIndustry = 5;

        public static final String createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName + "("
                + _ID + " INTEGER PRIMARY KEY, "
                + filterIdColumn + " TEXT, "
                + filterNameColumn + " TEXT, "
                + filterTypeColumn + " INTEGER" + ");";
    }

    /**
     * Past searches: each row stores the keyword, the chosen location as both id and name, and the
     * id of each selected filter as TEXT, so the full filter set of one search sits in one row.
     */
    public static class SearchHistoryTable implements BaseColumns {
        public static final String tableName = "SearchHistory";
        public static final Uri contentUri =
                Uri.parse("content://" + AUTHORITY + "/" + tableName);

        public static final String keywordColumn = "keyword";
        public static final String locationIdColumn = "location_id";
        public static final String locationNameColumn = "location_name";
        public static final String salaryIdColumn = "salary_id";
        public static final String workYearIdColumn = "work_year_id";
        public static final String degreeIdColumn = "degree_id";
        public static final String companySizeIdColumn = "company_size_id";
        public static final String companyIndustryIdColumn = "company_industry_id";
        public static final String createTimeColumn = "create_time";
        public static final String updateTimeColumn = "update_time";

        /**
         * As in every table here, there is no UNIQUE constraint, so inserting the same keyword
         * twice yields two rows; any de-duplication has to happen in the code that writes them.
         */
        public static final String createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName + "("
                + _ID + " INTEGER PRIMARY KEY, "
                + keywordColumn + " TEXT, "
                + locationIdColumn + " TEXT, "
                + locationNameColumn + " TEXT, "
                + salaryIdColumn + " TEXT, "
                + workYearIdColumn + " TEXT, "
                + degreeIdColumn + " TEXT, "
                + companySizeIdColumn + " TEXT, "
                + companyIndustryIdColumn + " TEXT, "
                + createTimeColumn + " LONG, "
                + updateTimeColumn + " LONG "
                + ");";
    }
}
