/*
 * Opens ifchange_znz.db at schema version 1 and, when the file is first created, creates the seven
 * tables the provider maps its URIs to. Each CREATE TABLE uses IF NOT EXISTS and runs through
 * NBSSQLiteInstrumentation for any non-null database. onCreate runs only for a new file and
 * onUpgrade is empty, so an edited CREATE statement is not applied to a database that already
 * exists.
 */
package ai.znz.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class SearchDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "ifchange_znz.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. Raising it calls
     * onUpgrade, which here leaves every table as it is.
     */
    private static final int DATABASE_VERSION = 1;

    public SearchDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //搜索历史记录
        String createSearchHistorySql = "CREATE TABLE IF NOT EXISTS SearchHistory(_id INTEGER PRIMARY KEY, keyword TEXT, location_id TEXT, location_name TEXT, salary_id TEXT, work_year_id TEXT, degree_id TEXT, company_size_id TEXT, company_industry_id TEXT, create_time LONG, update_time LONG );";

        // db is a non-null SQLiteDatabase here, so the instanceof test passes and the else branch
        // runs; the same holds for every table below.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createSearchHistorySql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, createSearchHistorySql);
        }

        //筛选条件
        String createFiltersSql = "CREATE TABLE IF NOT EXISTS Filters(_id INTEGER PRIMARY KEY, filter_id TEXT, filter_name TEXT, filter_type INTEGER);";

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createFiltersSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, createFiltersSql);
        }

        //搜索推荐关键词
        String createSearchRecommendKeywordSql = "CREATE TABLE IF NOT EXISTS SearchRecommendKeyword(_id INTEGER PRIMARY KEY, keyword TEXT, type INTEGER);";

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createSearchRecommendKeywordSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, createSearchRecommendKeywordSql);
        }
        //首页推荐职位(存入本地)
        String createHomeRecommendPositionSql = "CREATE TABLE IF NOT EXISTS HomeRecommendPosition(_id INTEGER PRIMARY KEY, position_id TEXT, position_name TEXT, salary TEXT, location TEXT, work_year INTEGER, degree TEXT, update_time LONG, is_external INTEGER, has_interview_rate INTEGER, interview_probability INTEGER, company_id TEXT, company_name TEXT, company_logo TEXT, company_size TEXT, industry TEXT, company_pre_name TEXT);";

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createHomeRecommendPositionSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, createHomeRecommendPositionSql);
        }

        //首页推荐公司
        String createHomeRecommendCompanySql = "CREATE TABLE IF NOT EXISTS HomeRecommendCompany(_id INTEGER PRIMARY KEY, company_id TEXT, company_name TEXT, company_logo TEXT, size TEXT, industry TEXT, tob_user_id TEXT, pre_name TEXT);";


        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createHomeRecommendCompanySql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, createHomeRecommendCompanySql);
        }

        //首页职业说
        String createCareerTalkSql = "CREATE TABLE IF NOT EXISTS HomeCareerTalk(_id INTEGER PRIMARY KEY, title TEXT, article_id TEXT);";


        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createCareerTalkSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, createCareerTalkSql);
        }

        //用户信息
        String createUserAccountInfoSql = "CREATE TABLE IF NOT EXISTS UserAccountInfo(_id INTEGER PRIMARY KEY, user_id TEXT, user_name TEXT, resume_id TEXT, phone TEXT, photo TEXT, age INTEGER, gender TEXT, work_year TEXT, resume_score INTEGER, basic_complete INTEGER, expect_complete INTEGER, education_complete INTEGER, work_complete INTEGER, project_complete INTEGER, skill_complete INTEGER, self_remark_complete INTEGER, has_modify_resume INTEGER, recent_job TEXT, current_location TEXT);";


        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createUserAccountInfoSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, createUserAccountInfoSql);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
