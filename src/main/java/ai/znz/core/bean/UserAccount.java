/*
 * Builds a locally cached profile of the signed-in user from two sources and writes it back
 * through the app's content provider. fromServer maps a UserCenterResume and fills any gaps with
 * the login phone number, empty strings or -1. fromDatabase reads one row of the user account
 * table. save turns the object into ContentValues through buildUserAccount, then either updates
 * the row with the same user_id or inserts a new one. For that reason the column names used in
 * fromDatabase and buildUserAccount must stay identical.
 */
package ai.znz.core.bean;

import ai.znz.core.api.ApiConfig;
import ai.znz.core.navigation.CommonUtils;
import ai.znz.core.database.ProviderContract;
import ai.znz.core.modules.location.ProvinceRepository;
import ai.znz.core.modules.account.LoginManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

public class UserAccount {
    public String id;
    public String name;
    public String photo;
    public String resumeId;
    public String phone;
    /**
     * Set to -1 when the server resume has no basic section; otherwise it is the number of years
     * since the birth value.
     */
    public int age;
    public String workYear;
    public String currentLocation;
    public String recentJob;
    public String gender;
    /**
     * Stays 0 when the server resume has no relation score.
     */
    public int resumeScore;
    // 1 是否基本信息填写完成
    public boolean isBasicComplete;
    // 2 是否求职意向填写完成
    public boolean isExpectComplete;
    // 3 是否教育经历填写完成
    public boolean isEducationComplete;
    // 4 是否工作经历填写完成
    public boolean isWorkComplete;
    // 5 是否项目经验填写完成
    public boolean isProjectComplete;
    // 6 是否技能标签填写完成
    public boolean isSkillComplete;
    // 7 自我描述填写完成
    public boolean isSelfRemarkComplete;
    // 是否修改过简历
    public boolean hasModifyResume;

    /**
     * Expects a non-null resume, and checks each nested part (basic, algorithm, relation, score,
     * complete) for null before using it. resumeId and hasModifyResume are never set here, so they
     * keep their default values.
     */
    public static UserAccount fromServer(UserCenterResume resume) {
        UserAccount userAccount = new UserAccount();
        userAccount.id = resume.user_id;
        // 描述 name 来自简历
        if (resume.basic != null) {
            userAccount.name = resume.basic.name;
            if (!TextUtils.isEmpty(resume.basic.app_photo)) {
                // Values that begin with http, which includes https, are kept as absolute URLs;
                // anything else, for example "/img/a.png", becomes ApiConfig.SCHEME followed by
                // "/img/a.png".
                if (resume.basic.app_photo.startsWith("http") || resume.basic.app_photo.startsWith("https")) {
                    userAccount.photo = resume.basic.app_photo;
                } else {
                    // relative path, prefix with the server address
                    userAccount.photo = ApiConfig.SCHEME + resume.basic.app_photo;
                }
            }
            // Age is derived from the birth string by CommonUtils.getYearsSince.
            userAccount.age = CommonUtils.getYearsSince(resume.basic.birth);

            // address holds a city id, which is resolved to the city's display name; an unknown id
            // yields an empty string rather than null.
            City city = ProvinceRepository.getInstance().findCityById(resume.basic.address);
            if (city != null) {
                userAccount.currentLocation = city.name;
            } else {
                userAccount.currentLocation = "";
            }
            userAccount.gender = resume.basic.gender;
        } else {
            // Without a basic section, the login phone number stands in as the display name.
            userAccount.name = LoginManager.getInstance().getPhone();
            // 无简历无图片
            userAccount.photo = "";
            userAccount.age = -1;
            userAccount.currentLocation = "";
            userAccount.gender = "";
        }
        // phone always comes from the login session, never from the resume.
        userAccount.phone = LoginManager.getInstance().getPhone();
        if (resume.algorithm != null) {
            userAccount.workYear = resume.algorithm.cv_workyear;
        } else {
            userAccount.workYear = "";
        }
        userAccount.recentJob = resume.recent_job;
        // The completion flags are copied only when both score and complete exist; otherwise all
        // seven stay false.
        if (resume.relation != null && resume.relation.score != null) {
            userAccount.resumeScore = resume.relation.score.value;
            if (resume.relation.score.complete != null) {
                userAccount.isBasicComplete = resume.relation.score.complete.basic;
                userAccount.isExpectComplete = resume.relation.score.complete.expect;
                userAccount.isEducationComplete = resume.relation.score.complete.education;
                userAccount.isWorkComplete = resume.relation.score.complete.work;
                userAccount.isProjectComplete = resume.relation.score.complete.project;
                userAccount.isSkillComplete = resume.relation.score.complete.skill;
                userAccount.isSelfRemarkComplete = resume.relation.score.complete.self_remark;
            }
        }
        return userAccount;
    }

    /**
     * Reads the row the cursor currently points at; the caller must position the cursor and close
     * it. Integer flag columns count as true when greater than zero, matching the 1 or 0 that
     * buildUserAccount writes.
     */
    public static UserAccount fromDatabase(Cursor cursor) {
        UserAccount userAccount = new UserAccount();
        userAccount.id = cursor.getString(cursor.getColumnIndex("user_id"));
        userAccount.name = cursor.getString(cursor.getColumnIndex("user_name"));

        userAccount.photo = cursor.getString(cursor.getColumnIndex("photo"));
        userAccount.resumeId = cursor.getString(cursor.getColumnIndex("resume_id"));
        userAccount.phone = cursor.getString(cursor.getColumnIndex("phone"));
        userAccount.age = cursor.getInt(cursor.getColumnIndex("age"));
        userAccount.workYear = cursor.getString(cursor.getColumnIndex("work_year"));
        userAccount.currentLocation = cursor.getString(cursor.getColumnIndex("current_location"));
        userAccount.recentJob = cursor.getString(cursor.getColumnIndex("recent_job"));
        userAccount.gender = cursor.getString(cursor.getColumnIndex("gender"));

        userAccount.resumeScore = cursor.getInt(cursor.getColumnIndex("resume_score"));

        userAccount.isBasicComplete = cursor.getInt(cursor.getColumnIndex("basic_complete")) > 0;
        userAccount.isExpectComplete = cursor.getInt(cursor.getColumnIndex("expect_complete")) > 0;
        userAccount.isEducationComplete = cursor.getInt(cursor.getColumnIndex("education_complete")) > 0;
        userAccount.isWorkComplete = cursor.getInt(cursor.getColumnIndex("work_complete")) > 0;
        userAccount.isProjectComplete = cursor.getInt(cursor.getColumnIndex("project_complete")) > 0;
        userAccount.isSkillComplete = cursor.getInt(cursor.getColumnIndex("skill_complete")) > 0;
        userAccount.isSelfRemarkComplete = cursor.getInt(cursor.getColumnIndex("self_remark_complete")) > 0;

        userAccount.hasModifyResume = cursor.getInt(cursor.getColumnIndex("has_modify_resume")) > 0;

        return userAccount;
    }


    /**
     * Upserts by user_id: a lookup query decides between update and insert, and the lookup cursor
     * is closed afterwards. id must be set, because it is the only key the match uses.
     */
    public void save(Context context) {
        ContentValues cv = buildUserAccount(this);

        // exists
        Cursor cursor = context.getContentResolver().query(
                ProviderContract.UserAccountTable.contentUri,
                null, "user_id=?", new String[]{this.id}, null);
        if (cursor.getCount() > 0) {
            // update
            context.getContentResolver().update(ProviderContract.UserAccountTable.contentUri, cv,
                    "user_id=?", new String[]{this.id});
        } else {
            // insert
            context.getContentResolver().insert(ProviderContract.UserAccountTable.contentUri, cv);
        }
        cursor.close();
    }

    /**
     * Maps every field to its column name and stores booleans as 1 or 0. resume_id is left out
     * when empty, so updating from a server-built account, which has no resumeId, keeps the resume
     * id already stored in that row.
     */
    private ContentValues buildUserAccount(UserAccount userAccount) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", userAccount.id);
        cv.put("user_name", userAccount.name);
        if (!TextUtils.isEmpty(userAccount.resumeId)) {
            cv.put("resume_id", userAccount.resumeId);
        }
        cv.put("photo", userAccount.photo);
        cv.put("phone", userAccount.phone);
        cv.put("age", userAccount.age);
        cv.put("work_year", userAccount.workYear);
        cv.put("current_location", userAccount.currentLocation);
        cv.put("recent_job", userAccount.recentJob);
        cv.put("gender", userAccount.gender);

        cv.put("resume_score", userAccount.resumeScore);

        cv.put("basic_complete", userAccount.isBasicComplete ? 1 : 0);
        cv.put("expect_complete", userAccount.isExpectComplete ? 1 : 0);
        cv.put("education_complete", userAccount.isEducationComplete ? 1 : 0);
        cv.put("work_complete", userAccount.isWorkComplete ? 1 : 0);
        cv.put("project_complete", userAccount.isProjectComplete ? 1 : 0);
        cv.put("skill_complete", userAccount.isSkillComplete ? 1 : 0);
        cv.put("self_remark_complete", userAccount.isSelfRemarkComplete ? 1 : 0);

        cv.put("has_modify_resume", userAccount.hasModifyResume ? 1 : 0);
        return cv;
    }
}
